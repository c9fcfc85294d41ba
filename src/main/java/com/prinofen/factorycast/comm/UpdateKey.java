package com.prinofen.factorycast.comm;

/**
 * Key of the update queue: a transaction ID, linked in queue order.
 */
final class UpdateKey
{
    int idXact;
    UpdateKey next;

    UpdateKey(int id)
    {
        idXact = id;
    }

    UpdateKey(GetRefResponse r)
    {
        idXact = r.getXactID();
    }

    public int hashCode()
    {
        return idXact;
    }

    public boolean equals(Object o)
    {
        return (o instanceof UpdateKey) && ((UpdateKey)o).idXact == idXact;
    }
}
