/*
 * Maps numeric status codes, written as decimal strings, to English messages for lookup through
 * java.util.ResourceBundle, and acts as the base bundle that the locale variants fall back to.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class StatusStrBundle extends ListResourceBundle
{
	/**
	 * ListResourceBundle reads these key and message rows once into its lookup map, so row order
	 * does not matter. A code must be asked for as its exact string, so 504 is looked up as "504".
	 * A code with no row, such as 503, makes getString throw MissingResourceException.
	 */
	private static final Object[][] strings=
	{
		{"defStatusMsg", "Error {0}"},

		/*PLC software error codes:*/
		  {"1","object is read only"},
		  {"2","object is out of bounds"},
		  {"3","Number of bits to read is no 8 multiple"},
		  {"4","Non existent PL7 object"},
		  {"5","Response buffer overflow"},
		  {"6","Invalid value to write"},
		  {"7","Illegal object access"},
		  {"8","Access denied temporarily"},
		  {"9","Zero object request"},


		/*network error codes:*/
		  {"102","Exchange error"},
		  {"104","Inaccessible object"},
		  {"106","Inaccessible object fot TOR module"},
		  {"107","An other exchange is in progress"},
		  {"108","Non existent object"},
		  {"109","Read error"},
		  {"111","SAVE unauthorized"},

		 /*communication errors codes:*/
		  {"501","Processor resources low"},
		  {"502","Line resources low"},
		  {"504","Line error"},
		  {"505","Length error"},
		  {"506","Communication channel fault"},
		  {"507","Invalid address"},
		  {"508","Application error"},
		  {"511","System resource absent"},
		  {"514","Destination absent"},
		  {"515","Routing error or unconfigured channel"},
		  {"517","Unsupported address format"},
		  {"518","Destination resources low"},
		  {"520","Invalid connection"},
		  {"521","Local channel resources low"},
		  {"522","Unauthorized access"},
		  {"523","Bad network configuration"},

		 /*and the 0 (OK) code:*/
		  {"0","OK"}
	};
	/**
	 * Returns the list of strings.
	 *
	 * @return Object[][]
	 */
	public Object[][] getContents() 
	{
		// Returns the same static array on every call, not a copy.
		return strings;
	}
}
