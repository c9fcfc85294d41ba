package com.prinofen.ftpsession;

import static org.junit.Assert.*;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.PlcDevice;

public class FTPSessionTest {
    static PlcDevice device;

    @BeforeClass
    public static void start() throws Exception {
        device = new PlcDevice(true);
        device.start("127.0.0.1");
    }

    @AfterClass
    public static void stop() {
        device.stop();
    }

    @Test
    public void moduleFilesOverFtp() throws Exception {
        FTPSession ftp = new FTPSession(Locale.ENGLISH);
        ftp.connectHost("127.0.0.1");
        ftp.login(PlcDevice.FTP_USER, PlcDevice.FTP_PASSWORD);
        assertEquals("/", ftp.getPWD());
        assertTrue(ftp.changeDir("/wwwroot/conf"));
        assertEquals("/wwwroot/conf", ftp.getPWD());

        // The stream is closed before writeComplete. The content is then checked on the device's
        // own disk.
        BufferedOutputStream out = ftp.putFile("new.txt");
        out.write("hello".getBytes());
        out.close();
        ftp.writeComplete();
        assertEquals("hello", new String(Files.readAllBytes(device.root.resolve("wwwroot/conf/new.txt"))));

        BufferedInputStream in = ftp.getFile("xway.txt");
        assertEquals("DEST = 1.1", new String(in.readAllBytes()).split("\n")[0]);
        in.close();
        ftp.readComplete();

        assertTrue(ftp.renameFile("new.txt", "old.txt"));
        Vector list = ftp.getFileList();
        assertTrue(list.toString(), list.toString().contains("old.txt"));
        assertTrue(ftp.deleteFile("old.txt"));
        assertTrue(ftp.makeDIR("logs"));
        assertTrue(Files.isDirectory(device.root.resolve("wwwroot/conf/logs")));
        assertTrue(ftp.deleteDir("logs"));
        // The answer to "free" is a number of bytes, parsed here.
        assertTrue(Long.parseLong(ftp.literalCommand("free")) > 0);
        ftp.quit();
    }

    @Test
    public void listingLinesOfEachLayout() {
        // a numeric group id, a size past 2 GB, and a time instead of the year
        FileInfo unix = new FileInfo("-rw-r--r--   1 root     0     3000000000 Mar 15 10:20 big.dat");
        assertEquals("big.dat", unix.getName());
        assertEquals(3000000000L, unix.getSize());
        // A time in place of the year means the current year, so the year is taken from the clock.
        assertEquals(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.MARCH, 15, 10, 20).getTime(), unix.getDate());
        FileInfo noGroup = new FileInfo("-rw-r--r--   1 root  1234 Mar 15  2024 old.txt");
        assertEquals("old.txt", noGroup.getName());
        assertEquals(1234, noGroup.getSize());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 15).getTime(), noGroup.getDate());
        // The two-digit year 24 is read as 2024.
        FileInfo windows = new FileInfo("03-15-24  10:20AM                 5 new.txt");
        assertEquals("new.txt", windows.getName());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 20).getTime(), windows.getDate());
    }

    @Test
    public void wrongPasswordFailsWithItsCode() throws Exception {
        // A null locale is accepted.
        FTPSession ftp = new FTPSession(null);
        ftp.connectHost("127.0.0.1");
        try {
            ftp.login(PlcDevice.FTP_USER, "wrong");
            fail();
        } catch (FtpSessionException e) {
            assertEquals(609, e.getCode());
            assertEquals("Communication failure", e.getMessage());
        }
        ftp.quit();
    }
}
