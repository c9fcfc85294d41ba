/*
 * Italian translations of the status-code messages, picked by ResourceBundle.getBundle for an
 * Italian locale, with the base StatusStrBundle linked as parent for any key absent here.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class StatusStrBundle_it extends ListResourceBundle
{
	/**
	 * A code with no row in this table or its parents, for example 510, makes getString throw
	 * MissingResourceException rather than return null. A caller must therefore catch it or check
	 * containsKey first. The message for code 0 stays "OK", as in the base table.
	 */
	private static final Object[][] strings=
	{
		{"defStatusMsg", "Errore {0}"},

		/*PLC software error codes:*/
		  {"1","oggetto per sola lettura"},
		  {"2","oggetto vietato"},
		  {"3","Numero di bit da leggere non un multiplo di 8"},
		  {"4","Oggetto PL7 non esistente"},
		  {"5","Sovraccarico del buffer di risposta"},
		  {"6","Valore non valido per la scrittura"},
		  {"7","Accesso all'oggetto non valido"},
		  {"8","Accesso temporaneamente rifiutato"},
		  {"9","Nessun oggetto richiesto"},


		/*network error codes:*/
		  {"102","Errore di scambio"},
		  {"104","Oggetto inaccessibile"},
		  {"106","Oggetto inaccessibile per modulo TOR"},
		  {"107","Altro scambio in corso"},
		  {"108","Oggetto non esistente"},
		  {"109","Errore di lettura"},
		  {"111","SALVA non autorizzato"},

		 /*communication errors codes:*/
		  {"501","Risorse di processore minime"},
		  {"502","Risorse di linea minime"},
		  {"504","Errore di linea"},
		  {"505","Errore di lunghezza"},
		  {"506","Errore del canale di comunicazione"},
		  {"507","Indirizzo non valido"},
		  {"508","Errore di applicazione"},
		  {"511","Assenza di risorse sistema"},
		  {"514","Destinazione assente"},
		  {"515","Errore di routing o canale non configurato"},
		  {"517","Formato indirizzo non sopportato"},
		  {"518","Risorse di destinazione minime"},
		  {"520","Collegamento non valido"},
		  {"521","Risorse canale locale minime"},
		  {"522","Accesso non autorizzato"},
		  {"523","Configurazione di rete non valida"},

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
		// Returns the static table to ListResourceBundle, which reads it when building its key
		// map.
		return strings;
	}
}
