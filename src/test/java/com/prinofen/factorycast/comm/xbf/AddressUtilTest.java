package com.prinofen.factorycast.comm.xbf;

import static org.junit.Assert.*;

import com.prinofen.factorycast.comm.UtilInterface;
import org.junit.Test;

public class AddressUtilTest {
    @Test
    public void xbfUtilTypesSeriesAndNormalizedAddress() {
        UtilInterface u = new Util();
        assertEquals(4, u.getDataTypesFromAddress("%MW10")[0]);
        assertEquals(6, u.getDataTypesFromAddress("%MD10")[0]);
        assertEquals(8, u.getDataTypesFromAddress("%MF4")[0]);
        assertEquals(1, u.getDataTypesFromAddress("%M3")[0]);
        // An address that does not parse gives data type 0.
        assertEquals(0, u.getDataTypesFromAddress("bad")[0]);
        // A %MD spans two words, so the series steps by 2: 10, 12, 14.
        assertArrayEquals(new String[] { "%MD10", "%MD12", "%MD14" }, u.getAddressSeries("%MD10", (short) 6, 3));
        assertEquals("%MW10", u.normalizeAddress("%mw10"));
        assertTrue(u.isDirectAddress("%MW1"));
        assertFalse(u.isDirectAddress("Speed"));
    }

    @Test
    public void umasUtilTypesSeriesAndNormalizedAddress() {
        UtilInterface u = new com.prinofen.factorycast.comm.umas.Util();
        // UMAS offers two data types for a %MW and only type 1 for one of its bits.
        assertArrayEquals(new short[] { 4, 5 }, u.getDataTypesFromAddress("%MW10"));
        assertArrayEquals(new short[] { 1 }, u.getDataTypesFromAddress("%MW10.3"));
        assertArrayEquals(new short[] { 0 }, u.getDataTypesFromAddress("%ZW1"));
        assertArrayEquals(new String[] { "%MD10", "%MD12", "%MD14" }, u.getAddressSeries("%MD10", (short) 6, 3));
        // The index is added to the word number (10 + 2 = 12) and the prefix is upper-cased.
        assertEquals("%MW12", u.normalizeAddress("%mw10[2]"));
        // An address that does not parse comes back unchanged.
        assertEquals("bad", u.normalizeAddress("bad"));
    }
}
