/*
 * Response to a write, carrying only the transaction id and error code.
 */
package com.prinofen.factorycast.comm;

import java.io.Serializable;

public class SetRefResponse extends Response implements Serializable
{
    public SetRefResponse(int idXact)
    {
        super(idXact);
    }
}
