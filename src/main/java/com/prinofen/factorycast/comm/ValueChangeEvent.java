/*
 * Wraps one GetRefResponse, and each getter reads through to it: id, error code, value array and
 * data type.
 */
package com.prinofen.factorycast.comm;

import java.util.EventObject;

/**
 * A new value, or an error, for a subscribed transaction.
 */
public class ValueChangeEvent extends EventObject
{
    private GetRefResponse response;

    public ValueChangeEvent(Object source, GetRefResponse response)
    {
        super(source);
        this.response = response;
    }

    public int getID() { return response.getXactID(); }
    public int getStatus() { return response.getErrorCode(); }
    public Object getValue() { return response.getValues(); }
    public short getDatatype() { return response.getDatatype(); }
}
