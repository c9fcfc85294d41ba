package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

class ADBException
    extends
        UniteException
{
    /**
     * Constructor for ADBException.
     */
    ADBException()
    {
        super ("AckDiagBuffer");
    }
    /**
     * Constructor for ADBException.
     * @param key String
     */
    ADBException(String key)
    {
        super ("AckDiagBuffer", XBFExceptionMessages.get(key));
    }
}
