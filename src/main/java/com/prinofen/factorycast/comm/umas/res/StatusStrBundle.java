/*
 * Supplies English message text for numeric status codes as a ListResourceBundle, and acts as the
 * base of the StatusStrBundle family, so getBundle uses it as the parent of the language-suffixed
 * classes and a key they lack resolves here.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * StatusStrBundle for language English
 */
public class StatusStrBundle extends ListResourceBundle {
    
    /**
     * Keys are decimal strings from 128 to 255 with gaps, so a lookup must pass the code in
     * decimal; an unlisted code such as 139 makes getString throw MissingResourceException.
     */
    private static final Object[][] strings = {
        {"128", "Generic communication error"},
		{"129", "PLC is reserved by someone else"},
		{"130", "PLC must be reserved"},
		{"131", "Unknown request code"},
		{"132", "Unknown object"},
		{"133", "Response could not be built"},
		{"134", "Request has invalid parameters"},
		{"135", "Bad sequence"},
		{"136", "Response too big for available response buffer"},
		{"137", "Module is not configured"},
		{"138", "Action is not permitted on the object"},
		{"144", "Memory error"},
		{"145", "Access error (read only)"},
		{"146", "Object in use (not accessible)"},
		{"147", "Out of bounds"},
		{"148", "Invalid length"},
		{"149", "Not existing"},
		{"150", "In-use error"},
		{"151", "Invalid data"},
		{"152", "Object not initialized"},
		{"160", "Application/PLC compatibility error::::RELOAD"},
		{"161", "Application/PLC compatibility error::::RELOAD"},
		{"176", "Wrong PLC mode"},
		{"177", "Mode locked"},
		{"178", "Internal timeout"},
		{"179", "Watchdog timer elapsed"},
		{"240", "Diagnostic buffer error"},
		{"241", "Trace buffer error"},
		{"242", "OS problem"},
		{"255", "General error"}
    };
    
    /**
     * ListResourceBundle calls this to fill its lookup map, receiving the static array itself.
     */
    public Object[][] getContents() {
        return strings;
    }
}
