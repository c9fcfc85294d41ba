package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

class CPUException
    extends
        UniteException
{
    /**
     * Constructor for CPUException.
     */
    CPUException()
    {
        super ("ReadCPU");
    }
    /**
     * Constructor for CPUException.
     * @param key String
     */
    CPUException(String key)
    {
        super ("ReadCPU", XBFExceptionMessages.get(key));
    }
}
