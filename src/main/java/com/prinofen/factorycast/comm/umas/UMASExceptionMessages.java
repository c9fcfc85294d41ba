package com.prinofen.factorycast.comm.umas;

import com.prinofen.misc.GlobalConfig;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * UMASExceptionMsg: stores and initializes all the UMAS error messages
 */
class UMASExceptionMessages
{
    private static final String BUNDLE = "com.prinofen.factorycast.comm.umas.res.UMASExceptionStrBundle";

    // the message resources according to the user locale
    private static ResourceBundle messages;

    /**
     * initialize language strings according to a given locale
     * 
     * @param locale
     *            current locale
     */
    static void init(Locale locale)
    {
        messages = ResourceBundle.getBundle(BUNDLE, locale);
    }

    /**
     * get a UMAS message according to its key
     * 
     * @param key
     *            the UMAS message key
     * @return error message string, or the key itself (inside < >) if not found
     *         in the list
     */
    static String get(String key)
    {
        // The bundle is reloaded on every lookup, so a locale change in GlobalConfig applies to
        // the very next message. ResourceBundle caches loaded bundles, so repeated loads stay
        // cheap.
        try
        {
            // reload the bundle with the currently configured locale
            init(GlobalConfig.getLocale());
            return (messages.getString(key));
        }
        catch (MissingResourceException e)
        {
            // A missing key still yields a message that names the key.
            return "<" + key + ">";
        }
        catch (Exception e)
        {
            // Any other failure, for example a missing bundle, is printed and yields "?". Callers
            // always get a non-null string.
            e.printStackTrace();
            return "?";
        }
    }
}
