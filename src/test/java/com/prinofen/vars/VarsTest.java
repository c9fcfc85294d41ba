package com.prinofen.vars;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VarsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void symbolRecordsAreWrittenAndReadBack() throws Exception {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        // 4 | (12 << 16) packs data type 4 in the low 16 bits and string length 12 in the high
        // ones: 4 + 786432 = 786436.
        new VarInfo("Speed", "%MW10", 0L, 0, 4 | (12 << 16), (short) 0, (short) 1, true, "1.2", "Motors", "rpm", "1").writeData(out);
        new RegisterItem("%MW100", "%MW199").writeData(out);
        out.flush();

        BufferedReader in = new BufferedReader(new StringReader(text.toString()));
        VarInfo v = new VarInfo();
        assertTrue(v.readData(in));
        assertEquals("Speed", v.getName());
        assertEquals("%MW10", v.getAddress());
        assertEquals(4, v.getDataType());
        assertEquals(12, v.getMaxStrLen());
        assertTrue(v.isReadOnly());
        assertEquals("rpm", v.getUnit());

        RegisterItem r = new RegisterItem();
        r.readData(in);
        // The item covers %MW100 to %MW199. 50 words from 150 end at 199 and fit; 51 reach 200 and
        // do not.
        assertTrue(r.contains("MW", 150, 50));
        assertFalse(r.contains("MW", 150, 51));
        // The same range under another prefix does not match.
        assertFalse(r.contains("KW", 150, 1));
        // Nothing is left to read, so readData returns false.
        assertFalse(v.readData(in));
    }

    @Test
    public void securityWritesCredentialFilesAndRot13() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            // main prints its argument in ROT13; the comma and space pass through unchanged.
            Security.main(new String[] { "Hello, Zebra" });
        } finally {
            System.setOut(stdout);
        }
        assertEquals("Uryyb, Mroen", buf.toString().trim());

        String dir = tmp.getRoot().getPath();
        String userDir = System.getProperty("user.dir");
        // The files are written under user.dir, so it points at the temporary folder until finally
        // restores it.
        System.setProperty("user.dir", dir);
        try {
            new Security("admin", "secret", "pw", "config").writeFile();
        } finally {
            System.setProperty("user.dir", userDir);
        }
        // Carriage returns are dropped so the check holds whatever line separator the platform
        // writes.
        assertEquals("admin\nsecret\n", read(dir + File.separator + "userlist.dat").replace("\r", ""));
        assertEquals("pw", read(dir + File.separator + "password.rde"));
        // "pbasvt" is ROT13 of "config".
        assertEquals("pbasvt", read(dir + File.separator + "config.pwd"));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }
}
