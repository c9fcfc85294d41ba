/*
 * Spanish texts for the exception keys, chosen by ResourceBundle.getBundle for a Spanish locale.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class XBFExceptionStrBundle_es extends ListResourceBundle
{
	/**
	 * The protocol names MBAP, XWAY and UNITE stay untranslated, and only the message values
	 * differ from the base bundle's.
	 */
	private static final Object[][] strings = 
	{
		{"MBAP","MBAP"},
		{"EOFMBAP","Fin de archivo inesperado al leer el encabezado MBAP" },
		{"IncompleteMBAP","Encabezado MBAP incompleto" },
		{"XWAY","XWAY"},
		{"CPUResource","Recursos bajos del procesador" },
		{"AddressError","Dirección no válida" },
		{"UNITE","UNITE"},
		{"NegativeResponse","Se rechazó la solicitud de UNITE" },
		{"BadResponse","Respuesta inesperada de UNITE" },
		{"IncorrectNumberOfObjects","Cantidad incorrecta de objetos en la respuesta" },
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
