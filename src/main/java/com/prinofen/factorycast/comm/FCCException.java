package com.prinofen.factorycast.comm;

/**
 * Non-exported subclass of FCIOException for programmatic errors with FactoryCast.
 */
class FCCException extends FCIOException
{
    FCCException(String key)
    {
        super(FCCExceptionMessages.get(key));
    }

    FCCException(String key, String desc)
    {
        super(FCCExceptionMessages.get(key) + ": " + desc);
    }
}
