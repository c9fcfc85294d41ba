package com.prinofen.factorycast.comm.umas;

import com.prinofen.factorycast.comm.FCIOException;

import java.text.MessageFormat;

/**
 * UMASException: exception thrown by UMAS package
 */
public class UMASException extends FCIOException
{
    /**
     * constructor
     * 
     * @param msgKey
     *            UMAS message key
     */
    protected UMASException(String msgKey)
    {
        super(UMASExceptionMessages.get(msgKey));
    }

    /**
     * constructor
     * 
     * @param msgKey
     *            UMAS message key
     * @param add_msg
     *            additional message
     */
    protected UMASException(String msgKey, String add_msg)
    {
        // The extra text is appended after ": " to the localized message.
        super(UMASExceptionMessages.get(msgKey) + ": " + add_msg);
    }

    /**
     * The subs fill the {0}, {1}… placeholders of the looked-up pattern through MessageFormat. A
     * missing key yields the pattern "<key>".
     */
    protected UMASException(String msgKey, Object subs[])
    {
        super(MessageFormat.format(UMASExceptionMessages.get(msgKey), subs));
    }
}
