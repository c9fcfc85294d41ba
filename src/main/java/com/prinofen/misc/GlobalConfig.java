package com.prinofen.misc;

import java.util.Locale;

/**
 * Static settings of the applets and their communications.
 */
public class GlobalConfig
{
    public final static int MIN_POLLING_DELAY = 100;
    public final static int MAX_POLLING_DELAY = 10000;

    private static String ftpRoot = "";

    public static void setFtpRoot(String root)
    {
        ftpRoot = (root != null) ? root : "";
    }

    public static String getFtpRoot() { return ftpRoot; }

    public static Locale getLocale() { return Locale.getDefault(); }

    public static String getNamespaceFile() { return "/wwwroot/conf/namespace.dat"; }

    // no configured override: FTPSession uses the credentials its caller gives
    public static String getFtpUser() { return null; }
    public static String getFtpPassword() { return null; }
}
