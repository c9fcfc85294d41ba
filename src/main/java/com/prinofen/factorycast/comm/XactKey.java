/*
 * Map key for a transaction, built from its integer id, so a request, an event and a raw id with
 * the same id compare equal.
 */
package com.prinofen.factorycast.comm;

final class XactKey
{
    int idXact;

    XactKey(GetRefRequest r)
    {
        idXact = r.getXactID();
    }

    XactKey(int id)
    {
        idXact = id;
    }

    XactKey(ValueChangeEvent e)
    {
        idXact = e.getID();
    }

    public int hashCode()
    {
        return idXact;
    }

    public boolean equals(Object o)
    {
        if(o == null) return false;
        XactKey k = (XactKey)o;
        return k.idXact == idXact;
    }
}
