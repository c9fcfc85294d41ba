package com.prinofen.namespace;

import com.prinofen.ftpsession.FTPSession;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.vars.RegisterItem;
import com.prinofen.vars.VarInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The symbol table loaded from the module: the program version it belongs to,
 * its access level, the read-only ranges and the variables.
 */
public class NameSpace implements VarLookupInterface
{
    // default account of the module's FTP server
    private static final String FTP_USER = "USER";
    private static final String FTP_PASSWORD = "USER";

    private VerInfo verInfo;
    private int accessLevel;
    private Vector readOnlyRanges = new Vector();
    private Hashtable vars = new Hashtable();

    public void init(InetAddress host) throws Exception
    {
        FTPSession ftp = new FTPSession(GlobalConfig.getLocale(), GlobalConfig.getFtpRoot());
        ftp.connectHost(host.getHostAddress());
        try
        {
            ftp.login(FTP_USER, FTP_PASSWORD);
            ftp.setTransferMode(FTPSession.ASCII);
            // The file is decoded as UTF-8 even though the transfer mode is ASCII.
            BufferedReader in = new BufferedReader(new InputStreamReader(ftp.getFile(GlobalConfig.getNamespaceFile()), "UTF-8"));
            try
            {
                read(in);
            }
            finally
            {
                in.close();
            }
            // Called only after a full read; quit runs in every case.
            ftp.readComplete();
        }
        finally
        {
            ftp.quit();
        }
    }

    private synchronized void read(BufferedReader in) throws Exception
    {
        // Layout: version line, access level line, range count and that many ranges, then
        // variables until readData returns false. A file that ends early throws.
        verInfo = new VerInfo(in.readLine().trim());
        accessLevel = Integer.parseInt(in.readLine().trim());

        // Ranges and variables are cleared before reloading, so nothing from an earlier load
        // survives.
        readOnlyRanges.removeAllElements();
        for (int n = Integer.parseInt(in.readLine().trim()); n > 0; n--)
        {
            RegisterItem item = new RegisterItem();
            item.readData(in);
            readOnlyRanges.addElement(item);
        }

        vars.clear();
        // Each entry needs its own VarInfo because the table keeps the instance. The last one, for
        // which readData returned false, is dropped, and a duplicate name replaces the earlier
        // entry.
        VarInfo var = new VarInfo();
        while (var.readData(in))
        {
            vars.put(var.getName(), var);
            var = new VarInfo();
        }
    }

    public VerInfo getVerInfo() { return verInfo; }

    public int getAccessLevel() { return accessLevel; }

    public VarInfo get(String name)
    {
        return (VarInfo)vars.get(name);
    }

    public synchronized boolean isReadOnly(String address, int length)
    {
        // Null, short or non-% addresses, symbols included, are never read-only here.
        if (address == null || address.length() < 3 || address.charAt(0) != '%')
            return false;

        // split as RegisterItem.contains splits its range start
        int pos2 = (Character.isDigit(address.charAt(2))) ? 2 : 3;
        int offset;
        try
        {
            offset = Integer.parseInt(address.substring(pos2));
        }
        catch (NumberFormatException e)
        {
            // An offset that is not a plain integer, e.g. "%MW12.3", counts as writable.
            return false;
        }

        for (int i = 0; i < readOnlyRanges.size(); i++)
        {
            if (((RegisterItem)readOnlyRanges.elementAt(i)).contains(address.substring(1, pos2), offset, length))
                return true;
        }
        return false;
    }
}
