/*
 * Exceptions whose message text is looked up in XBFExceptionMessages by key and passed on to
 * FCIOException.
 */
package com.prinofen.factorycast.comm;

import java.text.MessageFormat;

public class XBFException extends FCIOException
{
    protected XBFException(String key)
    {
        super(XBFExceptionMessages.get(key));
    }

    protected XBFException(String key, String sup)
    {
        super(XBFExceptionMessages.get(key) + ": " + sup);
    }

    /**
     * Placeholders such as {0} in the looked-up text are filled from arg in order.
     */
    protected XBFException(String key, Object arg[])
    {
        super(MessageFormat.format(XBFExceptionMessages.get(key), arg));
    }
}
