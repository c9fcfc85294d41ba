package com.prinofen.dt;

import static org.junit.Assert.*;

import org.junit.Test;

public class FTTest {
    @Test
    public void formatsValuesByFormatAndType() {
        assertEquals("-12", FT.formatValue(new Short((short) -12), FT.DEC, (short) 4));
        // -12 in two's complement is FFF4.
        assertEquals("FFF4", FT.formatValue(new Short((short) -12), FT.HEX, (short) 4));
        assertEquals("00000101", FT.formatValue(new Short((short) 5), FT.BIN, (short) 2));
        assertEquals("0000000000000000000000000000000000000000000000000000000000000101", FT.formatValue(new Long(5), FT.BIN, (short) 16));
        assertEquals("2.5", FT.formatValue(new Float(2.5f), FT.DEC, (short) 8));
        // 3661005 ms is 1 h, 1 min, 1 s and 5 ms.
        assertEquals("1h_1m_1s_5ms", FT.formatValue(new Long(3661005), FT.TIME, (short) 10));
        // Dates are hex digits: 0x20240315 is 2024-03-15.
        assertEquals("2024-03-15", FT.formatValue(new Integer(0x20240315), FT.DATE, (short) 14));
        // High byte first: 0x41 then 0x42.
        assertEquals("AB", FT.formatValue(new Integer(0x4142), FT.ASCII, (short) 4));
    }

    @Test
    public void parsesValuesAndRefusesBadInput() {
        assertEquals(new Integer(65535), FT.parseValue("65535", FT.DEC, (short) 5));
        // At the same size, 65535 fits and 65536 gives null.
        assertNull(FT.parseValue("65536", FT.DEC, (short) 5));
        assertEquals(new Integer(0xFF), FT.parseValue("FF", FT.HEX, (short) 4));
        // A one-digit month is accepted, while an impossible day gives null.
        assertEquals(new Integer(0x20240315), FT.parseValue("2024-3-15", FT.DATE, (short) 14));
        assertNull(FT.parseValue("2024-02-30", FT.DATE, (short) 14));
        assertEquals(new Long(3661005), FT.parseValue("1h_1m_1s_5ms", FT.TIME, (short) 10));
        assertEquals(FT.HEX, FT.toFT("hexa"));
    }

    @Test
    public void dataTypeMappings() {
        assertEquals(5, DT.toDT("uint"));
        // Unknown names map to 0, and unknown codes to "".
        assertEquals(0, DT.toDT("nothing"));
        assertEquals("REAL", DT.toName((short) 8));
        assertEquals("", DT.toName((short) 40));
        assertEquals(1, DT.getNumericDataType((short) 28));
        assertEquals(4, DT.getNumericDataType((short) 22));
        assertEquals(5, DT.getNumericDataType((short) 29));
        assertEquals(7, DT.getNumericDataType((short) 31));
        assertEquals(0, DT.getNumericDataType((short) 40));
        assertEquals(8, DT.getSize((short) 16));
        assertEquals(1, DT.getNumRefs((short) 1));
        assertEquals(2, DT.getNumRefs((short) 8));
    }
}
