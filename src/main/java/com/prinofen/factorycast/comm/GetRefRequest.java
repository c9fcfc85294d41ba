/*
 * Represents a reference-fetch request built entirely from Request's fields, with duplication and
 * field-by-field comparison.
 */
package com.prinofen.factorycast.comm;

import java.io.Serializable;

public class GetRefRequest extends Request implements Serializable
{

    public GetRefRequest(String netAddr, String address, short cQty, short idDataType, boolean fMultipleRanks)
    {
        super(netAddr, address, cQty, idDataType, fMultipleRanks);
    }

    public GetRefRequest copy()
    {
        GetRefRequest copy = new GetRefRequest(m_netAddr, address, cQty, idDataType, fMultipleRanks);
        // The constructor does not take idXact, so it is set here; without it the copy would fail
        // equals against its source.
        copy.idXact = idXact;
        return copy;
    }

    public boolean equals(GetRefRequest that)
    {
        // A null argument gives false; every listed field must match.
        return that != null &&
               that.idXact == idXact &&
               that.cQty == cQty &&
               that.idDataType == idDataType &&
               that.m_netAddr.equals(m_netAddr) &&
               that.fMultipleRanks == fMultipleRanks &&
               that.address.equals(address);
    }

}
