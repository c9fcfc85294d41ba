/*
 * Spanish translations of the status-code messages, chosen by ResourceBundle.getBundle for a
 * Spanish locale, with the base StatusStrBundle as parent for any key this table lacks.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class StatusStrBundle_es extends ListResourceBundle
{
	/**
	 * Rows cover the same keys as the base table: PLC software codes 1 to 9, network codes in the
	 * 100s and communication codes in the 500s. Each key is the code as a plain decimal string, so
	 * 515 must be looked up as "515". Code 0 maps to "Aceptar" here rather than "OK".
	 */
	private static final Object[][] strings=
	{
		{"defStatusMsg", "Error {0}"},

		/*PLC software error codes:*/
		  {"1","el objeto es de sólo lectura"},
		  {"2","el objeto está fuera de los límites"},
		  {"3","La cantidad de bits a leer no es un múltiplo de 8"},
		  {"4","No existe el objeto PL7"},
		  {"5","Se desbordó el búfer de respuesta"},
		  {"6","El valor a escribir no es válido "},
		  {"7","Acceso de objeto no válido"},
		  {"8","Acceso denegado temporalmente "},
		  {"9","No se solicitaron objetos"},

		/*network error codes:*/
		  {"102","Error de intercambio"},
		  {"104","Objeto inaccesible"},
		  {"106"," Objeto inaccesible para el módulo TOR"},
		  {"107","Otro intercambio está en curso"},
		  {"108","No existe el objecto"},
		  {"109","Error de lectura"},
		  {"111","GUARDAR no autorizado"},

		 /*communication errors codes:*/
		  {"501","Recursos de procesador bajos "},
		  {"502","Recursos de línea bajos"},
		  {"504","Error de línea"},
		  {"505","Error de longitud"},
		  {"506","Falla del canal de comunicaciones"},
		  {"507","Dirección no válida"},
		  {"508","Error de aplicación"},
		  {"511","No existen los recursos del sistema"},
		  {"514","No existe un destino"},
		  {"515","Error de encaminamiento o canal no configurado"},
		  {"517","Formato de dirección no compatible"},
		  {"518","Recursos de destino bajos"},
		  {"520","Conexión no válida"},
		  {"521","Recursos de canal local bajos"},
		  {"522","Acceso no autorizado"},
		  {"523","Configuración de red incorrecta"},

		 /*and the 0 (OK) code:*/
		  {"0","Aceptar"}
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
