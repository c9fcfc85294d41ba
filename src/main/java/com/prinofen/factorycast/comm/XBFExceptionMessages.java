/*
 * Looks up a message by key in XBFExceptionStrBundle for the configured locale.
 */
package com.prinofen.factorycast.comm;

import com.prinofen.misc.GlobalConfig;

public class XBFExceptionMessages
{
    public static String get(String key)
    {
        return new FCIOExceptionMessages("com.prinofen.factorycast.comm.xbf.res", "XBFExceptionStrBundle", GlobalConfig.getLocale()).getString(key);
    }
}
