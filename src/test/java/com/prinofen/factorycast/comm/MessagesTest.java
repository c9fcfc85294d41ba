package com.prinofen.factorycast.comm;

import static org.junit.Assert.*;

import java.util.Locale;
import org.junit.Test;

public class MessagesTest {
    @Test
    public void statusTextsFallBackOnTheDefaultMessage() {
        // The texts follow the default locale, so it is pinned here and restored in finally for
        // the tests that run after.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            assertEquals("object is read only", StatusMessages.get(1));
            // A code with no text of its own gives "Error " and the code.
            assertEquals("Error 65536", StatusMessages.get(65536));
            assertEquals("Variable not found: Speed", new NotFoundException("Speed").getMessage());
            assertEquals("Invalid address", new InvalidAddressException().getMessage());
            Locale.setDefault(Locale.FRENCH);
            assertFalse(new NotFoundException("Speed").getMessage().startsWith("Variable not found"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
