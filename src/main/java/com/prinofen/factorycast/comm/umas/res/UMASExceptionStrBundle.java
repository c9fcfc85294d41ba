/*
 * Supplies the default texts for the MBAP and UMAS exception keys. ResourceBundle.getBundle falls
 * back to this class when neither the requested locale nor the default locale has its own variant
 * class. It is also the parent that the _de, _en and _es classes search for any key they lack.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

public class UMASExceptionStrBundle extends ListResourceBundle {
    
    /**
     * The German, English and Spanish variants each hold the same twelve keys, so lookups through
     * them are answered without reaching this parent.
     */
    private static final Object[][] strings = {
        {"MBAPRead", "MBAP/TCP read error"},
        {"EOFMBAP", "Connection closed : IP filtering may be activated"},
        {"IncompleteMBAP", "Incomplete MBAP header"},
        {"EOFUMAS", "Unexpected EOF reading UMAS response"},
        {"IncompleteUMAS", "Incomplete UMAS response"},
        {"IllegalReferenceType", "Illegal object type"},
        {"MismatchDT", "Incompatible with data type"},
        {"IllegalWrite", "Illegal for write operation"},
        {"UnknownType", "Unknown type"},
        {"InvalidSize", "Invalid object size"},
        {"UnsupportedAddress", "Unsupported address for UMAS request"},
	{"OffsetAddress", "Address not word-aligned"}	
    };
    
    public Object[][] getContents() {
		return strings;
	}
}
