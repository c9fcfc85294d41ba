package com.prinofen.factorycast.comm.umas;

import static org.junit.Assert.*;

import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.InvalidAddressException;
import org.junit.Test;

public class AddressUMASTest {
    @Test
    public void unsupportedPrefixOrTypeGivesIllegalReferenceType() throws Exception {
        // An unknown prefix and a prefix that clashes with the data type throw the same class.
        // Only the message tells them apart.
        try {
            AddressUMAS.parse("%QW4");
            fail();
        } catch (IllegalReferenceTypeException e) {
            assertEquals("Illegal object type: Unknown type", e.getMessage());
        }
        try {
            AddressUMAS.parse(new GetRefRequest("", "%MD4", (short) 1, (short) 8, false), null);
            fail();
        } catch (IllegalReferenceTypeException e) {
            assertEquals("Illegal object type: Incompatible with data type", e.getMessage());
        }
        try {
            // Bit 16 lies past the 16 bits of a word, so this is an invalid address, not an
            // illegal type.
            AddressUMAS.parse("%MW4.16");
            fail();
        } catch (InvalidAddressException e) {
            assertEquals("Invalid address: %MW4.16", e.getMessage());
        }
    }
}
