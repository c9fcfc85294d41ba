/*
 * Gives German texts for the same twelve exception keys as the base bundle. getBundle picks this
 * class for German locales, and a key missing here would be looked up in the base bundle instead.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * UMASExceptionStrBundle for language German
 */
public class UMASExceptionStrBundle_de extends ListResourceBundle {
    
    private static final Object[][] strings = {
        {"MBAPRead", "MBAP/TCP-Lesefehler"},
        {"EOFMBAP", "Unerwartetes EOF beim Lesen der MBAP-Kopfzeile"},
        {"IncompleteMBAP", "Unvollständige MBAP-Kopfzeile"},
        {"EOFUMAS", "Unerwartetes EOF beim Lesen der UMAS-Antwort"},
        {"IncompleteUMAS", "Unvollständige UMAS-Antwort"},
        {"IllegalReferenceType", "Ungültiger Objekttyp"},
        {"MismatchDT", "Nicht kompatibel mit Datentyp"},
        {"IllegalWrite", "Für Schreibvorgang unzulässig"},
        {"UnknownType", "Unbekannter Typ"},
        {"InvalidSize", "Ungültige Objektgröße"},
        {"UnsupportedAddress", "Nicht unterstü. Adr. für UMAS-Anford."},
        {"OffsetAddress", "Adresse nicht wortausgerichtet"}
    };
    
    /**
     * ListResourceBundle reads this array to build its lookup table, and a null key or value in it
     * makes that load throw NullPointerException.
     */
    public Object[][] getContents() {
        return strings;
    }
}
