/*
 * Holds the target of a read or write: network address, address, quantity, data type id and
 * multiple-ranks flag, all fixed at construction. Only the transaction id can be set afterwards,
 * and it stays 0 until setXactID is called.
 */
package com.prinofen.factorycast.comm;

import java.io.Serializable;

/**
 * A request for the values at an address.
 */
public class Request implements Serializable
{
    protected String m_netAddr;
    protected String address;
    protected short cQty;
    protected short idDataType;
    protected boolean fMultipleRanks;
    protected int idXact;

    /**
     * The quantity comes before the data type here, the reverse of the SetRefRequest constructor.
     */
    public Request(String netAddr, String address, short cQty, short idDataType, boolean fMultipleRanks)
    {
        this.m_netAddr = netAddr;
        this.address = address;
        this.cQty = cQty;
        this.idDataType = idDataType;
        this.fMultipleRanks = fMultipleRanks;
    }

    public String getNetAddr() { return m_netAddr; }
    public String getAddress() { return address; }
    public short getQuantity() { return cQty; }
    public short getDatatype() { return idDataType; }
    public boolean isMultipleRanks() { return fMultipleRanks; }
    public int getXactID() { return idXact; }
    public void setXactID(int idXact) { this.idXact = idXact; }
}
