/*
 * Operations the beans call on a PLC connection: variable lookup, writes, single and list
 * subscriptions, unsubscription by transaction id, and symbol table and debug mode checks.
 */
package com.prinofen.factorycast.comm;

import com.prinofen.namespace.VarLookupInterface;

/**
 * A connection to a PLC, as the beans use it.
 */
public interface ClientHandlerInterface
{
    VarLookupInterface getVarLookup();
    SetRefResponse setRef(SetRefRequest xact) throws Exception;
    UtilInterface getUtil() throws Exception;
    boolean isSymbolTableOK();
    boolean isDebugModeEnabled();
    GetRefResponse[] subscribeList(GetRefRequest[] xactArr) throws Exception;
    GetRefResponse subscribe(GetRefRequest xact) throws Exception;
    boolean unsubscribe(int xid);
}
