package com.prinofen.factorycast.comm;

/**
 * Address utilities of a protocol.
 */
public interface UtilInterface
{
    /**
     * The UMAS handler returns a new instance on every getUtil call.
     */
    boolean isDirectAddress(String address);
    short[] getDataTypesFromAddress(String address);
    String[] getAddressSeries(String address, short type, int qty);
    String normalizeAddress(String address);
}
