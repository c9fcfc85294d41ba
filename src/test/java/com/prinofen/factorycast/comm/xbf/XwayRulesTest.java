package com.prinofen.factorycast.comm.xbf;

import static org.junit.Assert.*;

import com.prinofen.factorycast.comm.InvalidAddressException;
import org.junit.Test;

public class XwayRulesTest {
    @Test
    public void extendedHeaderIsMappedAndUnmapped() throws Exception {
        // The extended header is 7 bytes with 0xF1 first. map and unmap must agree on that length.
        NetworkProtocolXWAY xway = new NetworkProtocolXWAY(new AddressXWAY(20, 63, 0), new AddressXWAY(1, 1, 0));
        byte[] frame = new byte[16];
        assertEquals(7, xway.map(frame, 0));
        assertEquals((byte) 0xF1, frame[0]);
        assertEquals(20, frame[6]);
        assertEquals(7, xway.unmap(frame, 0));

        frame[0] |= 2; // the error bit: the code follows the header
        frame[8] = 4;
        try {
            xway.unmap(frame, 0);
            fail();
        } catch (XWAYException e) {
        }
    }

    @Test
    public void ioAndAccessPathAddresses() throws Exception {
        // 102 splits into rack 1 and module 2.
        AddressUnite bit = AddressUnite.parse("%I102.3");
        assertEquals(1, bit.rack);
        assertEquals(2, bit.module);
        assertEquals(3, bit.channel);
        assertEquals(AddressUnite.PERIODICAL, bit.access);

        AddressUnite word = AddressUnite.parse("%IW3.2.1");
        assertEquals(AddressUnite.IO, word.access);
        assertEquals(3, word.code);
        assertEquals(1, word.ref);

        // Each backslash part adds its numbers to the access path.
        AddressUnite fipio = AddressUnite.parse("%IW\\102.2.3\\4.5.6");
        assertArrayEquals(new byte[] { 2, 3, 4, 5 }, fipio.accessPath);
        assertEquals("%IW\\102.2.3\\4.5.6", fipio.toString());
        assertEquals("%I\\102.0\\3.1", AddressUnite.parse("%I\\102.0\\3.1").toString());

        // Each of these must throw InvalidAddressException. Any other outcome fails with the
        // address as the message.
        for (String bad : new String[] { "%IW\\102.3.3\\4.5.6", "%I\\102.1\\3.1", "%MF3.2", "%Q3" }) {
            try {
                AddressUnite.parse(bad);
                fail(bad);
            } catch (InvalidAddressException e) {
            }
        }
    }
}
