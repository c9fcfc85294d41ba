package com.prinofen.factorycast.comm;

import java.io.Serializable;

/**
 * The response to a request, with its error code (0 when good).
 */
public class Response implements Serializable
{
    protected int idXact;
    protected int idError;

    public Response(int idXact)
    {
        this.idXact = idXact;
    }

    public int getXactID() { return idXact; }
    public int getErrorCode() { return idError; }
    public void setErrorCode(int code) { idError = code; }
}
