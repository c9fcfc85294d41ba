package com.prinofen.factorycast.comm;

/**
 * Exception of the FactoryCast communications, carrying a localized message.
 */
public class FCIOException extends Exception
{
    public FCIOException(String message)
    {
        super(message);
    }
}
