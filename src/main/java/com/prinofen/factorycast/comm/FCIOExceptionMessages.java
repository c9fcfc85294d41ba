/*
 * Looks up localized message strings in a resource bundle named from a base name and suffix, so a
 * missing key shows up as visible text instead of an error.
 */
package com.prinofen.factorycast.comm;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class FCIOExceptionMessages
{

    private ResourceBundle strings;

    FCIOExceptionMessages(String baseName, String p, Locale defaultLocale)
    {
        // the bundle name is composed as "<baseName>.<p>"
        strings = ResourceBundle.getBundle(baseName + "." + p, defaultLocale);
    }

    String getString(String appName)
    {
        try
        {
            return strings.getString(appName);
        }
        catch(MissingResourceException e)
        {
            // A missing key yields its name in angle brackets, e.g. "<foo>" for "foo".
            return "<" + appName + ">";
        }
    }
}
