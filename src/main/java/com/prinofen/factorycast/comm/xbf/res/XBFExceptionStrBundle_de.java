/*
 * German texts for the same exception keys as the base bundle, selected by
 * ResourceBundle.getBundle for a German locale.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class XBFExceptionStrBundle_de extends ListResourceBundle
{
	/**
	 * Keys must match the base bundle exactly, because a key spelled differently is not found here
	 * and is resolved from the parent bundle instead.
	 */
	private static final Object[][] strings = 
	{
		{"MBAP","MBAP"},
		{"EOFMBAP","Unerwartetes EOF beim Lesen der MBAP-Kopfzeile" },
		{"IncompleteMBAP","Unvollständige MBAP-Kopfzeile" },
		{"XWAY","XWAY"},
		{"CPUResource","Wenig Prozessor-Ressourcen" },
		{"AddressError","Ungültige Adresse" },
		{"UNITE","UNITE"},
		{"NegativeResponse","UNITE-Anforderung wird abgelehnt" },
		{"BadResponse","Unerwartete UNITE-Antwort" },
		{"IncorrectNumberOfObjects","Falsche Nummer des Objekts in der Antwort" },
	};
	/**
	 * Returns the list of strings.
	 *
	 * @return Object[][]
	 */
	public Object[][] getContents() 
	{
		return strings;
	}
}
