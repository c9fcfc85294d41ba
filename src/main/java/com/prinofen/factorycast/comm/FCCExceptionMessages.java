/*
 * Looks up a message by key in FCCExceptionStrBundle for the configured locale.
 */
package com.prinofen.factorycast.comm;

import com.prinofen.misc.GlobalConfig;

class FCCExceptionMessages
{
    static String get(String key)
    {
        return new FCIOExceptionMessages("com.prinofen.factorycast.comm.res", "FCCExceptionStrBundle", GlobalConfig.getLocale()).getString(key);
    }
}
