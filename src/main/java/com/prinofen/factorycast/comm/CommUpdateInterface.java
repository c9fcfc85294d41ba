package com.prinofen.factorycast.comm;

import java.util.Vector;

/**
 * Packs requests into PLC requests and reads them.
 */
public interface CommUpdateInterface
{
    Vector createRequests(GetRefRequest[] xactArr) throws Exception;
    GetRefResponse[] getRefs(UpdateRequest updateRequest) throws Exception;
}
