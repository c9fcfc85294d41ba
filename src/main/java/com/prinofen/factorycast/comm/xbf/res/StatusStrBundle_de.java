/*
 * German translations of the same status-code keys. ResourceBundle.getBundle selects this class
 * for a German locale and links the base StatusStrBundle as its parent, so any key missing here is
 * looked up there.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class StatusStrBundle_de extends ListResourceBundle
{
	/**
	 * Keys must match the base bundle's keys exactly for a translation to replace the English
	 * text. "defStatusMsg" keeps the MessageFormat slot {0}, so an argument still lands in the
	 * German pattern "Fehler {0}". The comma after the last row is legal Java and adds no empty
	 * row.
	 */
	private static final Object[][] strings=
	{
		{"defStatusMsg", "Fehler {0}"},

		/*PLC software error codes:*/
		  {"1","Objekt ist nur-Lesen"},
		  {"2","Objekt ist außerhalb der Begrenzung"},
		  {"3","Anzahl der zu lesenden Bit ist kein Vielfaches von 8"},
		  {"4","Nicht existierendes PL7-Objekt"},
		  {"5","Antwortpufferüberlauf"},
		  {"6","Zu schreibender Wert ist ungültig"},
		  {"7","Unzulässiger Objektzugriff"},
		  {"8","Zugriff vorübergehend verweigert"},
		  {"9","Kein Objekt angefordert"},


		/*network error codes:*/
		  {"102","Austauschfehler"},
		  {"104","Unzugängliches Objekt"},
		  {"106","Unzugängliches Objekt für TOR-Modul"},
		  {"107","Es läuft ein anderer Austausch ab"},
		  {"108","Nicht existierendes Objekt"},
		  {"109","Lesefehler"},
		  {"111","SPEICHERN unbefugt"},

		 /*communication errors codes:*/
		  {"501","Wenig Prozessor-Ressourcen"},
		  {"502","Wenig Leitungsressourcen"},
		  {"504","Leitungsfehler"},
		  {"505","Längenfehler"},
		  {"506","Kommunikationskanalfehler"},
		  {"507","Ungültige Adresse"},
		  {"508","Anwendungsfehler"},
		  {"511","Systemressource abwesend"},
		  {"514","Ziel abwesend"},
		  {"515","Leitwegfehler oder nicht konfigurierter Kanal"},
		  {"517","Nicht unterstütztes Adressenformat"},
		  {"518","Wenig Zielressourcen"},
		  {"520","Ungültige Verbindung"},
		  {"521","Wenig lokale Kanalressourcen"},
		  {"522","Unbefugter Zugriff"},
		  {"523","Fehlerhafte Netzwerkkonfiguration"},

		 /*and the 0 (OK) code:*/
		  {"0","OK"},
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
