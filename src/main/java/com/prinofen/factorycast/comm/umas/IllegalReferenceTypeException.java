package com.prinofen.factorycast.comm.umas;

/**
 * IllegalReferenceTypeException: an address whose object type or size is not supported
 */
public class IllegalReferenceTypeException extends UMASException
{
    /**
     * constructor
     * 
     * @param msgKey
     *            UMAS message key of the reason
     */
    public IllegalReferenceTypeException(String msgKey)
    {
        super("IllegalReferenceType", UMASExceptionMessages.get(msgKey));
    }
}
