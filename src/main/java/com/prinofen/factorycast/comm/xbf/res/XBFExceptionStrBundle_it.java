/*
 * Italian messages for protocol exception keys, served through ResourceBundle like the status
 * bundles, with detail keys following each of the MBAP, XWAY and UNITE label keys.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class XBFExceptionStrBundle_it extends ListResourceBundle
{
	/**
	 * Label rows such as "XWAY" map a name to itself. The comma after the last row adds no row.
	 */
	private static final Object[][] strings = 
	{
		{"MBAP","MBAP"},
		{"EOFMBAP","Lettura EOF imprevista nell'intestazione MBAP" },
		{"IncompleteMBAP","Intestazione MBAP incompleta" },
		{"XWAY","XWAY"},
		{"CPUResource","Risorse di processore minime" },
		{"AddressError","Indirizzo non valido" },
		{"UNITE","UNITE"},
		{"NegativeResponse","Richiesta UNITE rifiutata" },
		{"BadResponse","Risposta UNITE imprevista" },
		{"IncorrectNumberOfObjects","Numero incorretto di oggetti nella risposta" },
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
