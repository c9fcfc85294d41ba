/*
 * Turns a PLC status code into text from StatusStrBundle for the configured locale.
 */
package com.prinofen.factorycast.comm;

import com.prinofen.misc.GlobalConfig;

import java.text.MessageFormat;

/**
 * Texts of the PLC status codes.
 */
public class StatusMessages
{
    public static String get(int code)
    {
        FCIOExceptionMessages messages = new FCIOExceptionMessages("com.prinofen.factorycast.comm.xbf.res", "StatusStrBundle", GlobalConfig.getLocale());
        String s = messages.getString(Integer.toString(code));

        // A result of '<code>', such as '<42>' for code 42, counts as no entry and is replaced by
        // defStatusMsg formatted with the code.
        if (s.equals("<" + code + ">"))
            s = MessageFormat.format(messages.getString("defStatusMsg"), new Object[] { String.valueOf(code) });
        return s;
    }
}
