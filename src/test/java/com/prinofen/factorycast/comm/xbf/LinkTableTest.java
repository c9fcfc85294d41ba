package com.prinofen.factorycast.comm.xbf;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LinkTableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LinkTable load(String text) throws IOException {
        File f = tmp.newFile();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        LinkTable t = new LinkTable(f.getPath());
        t.load();
        return t;
    }

    @Test
    public void loadsCatalogueAndRangeFiles() throws IOException {
        LinkTable cr = load("PBF 1.1.0.CR\n\n1 2 3 4 2 A DDI 16 inputs\n");
        // The version is the middle number of the header: 1.1.0 gives 1 and 1.0.0 gives 0.
        assertEquals(1, cr.getVersion());
        // The first four numbers form the key and the fifth the used slots. The product name is
        // the rest of the line after the letter.
        ModuleData data = (ModuleData) cr.get(new ModuleKey(1, 2, 3, 4));
        assertEquals("DDI 16 inputs", data.getProductName());
        assertEquals(2, data.getUsedSlotsNumber());

        LinkTable pr = load("PBF 1.0.0.PR\n\n1F Premium\n \n"); // a blank line is skipped
        assertEquals(0, pr.getVersion());
        // The range number is read as hex: "1F" is 31.
        assertEquals("Premium", pr.get(new RangeKey(0x1F)));
    }

    @Test(expected = IOException.class)
    public void badNumberFailsTheLoad() throws IOException {
        // "ZZ" is not hex, and one bad line fails the whole load.
        load("PBF 1.0.0.PR\n\nZZ Premium\n");
    }
}
