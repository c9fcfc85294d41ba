package com.prinofen.factorycast.comm;

/**
 * Receives new values of subscribed references.
 */
public interface ClientUpdateInterface
{
    void updateValue(GetRefResponse response);
    void purgeValue(int idXact);
}
