/*
 * Italian status-code texts in the StatusStrBundle family, picked by getBundle for Italian
 * locales, with English, German, Spanish and French siblings holding the same code set.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * StatusStrBundle for language Italian
 */
public class StatusStrBundle_it extends ListResourceBundle {
    
    /**
     * Thirty code/text pairs in ascending key order; the ordering has no effect on lookup, since
     * ListResourceBundle loads them into a map keyed by the string.
     */
    private static final Object[][] strings = {
        {"128", "Errore di comunicazione generico"},
        {"129", "Il PLC è già riservato"},
        {"130", "Il PLC deve essere riservato"},
        {"131", "Codice di richiesta sconosciuto"},
        {"132", "Oggetto sconosciuto"},
        {"133", "La risposta non può essere creata"},
        {"134", "La richiesta ha parametri non validi"},
        {"135", "Sequenza errata"},
        {"136", "Risposta troppo grande per il buffer di risposta corrente"},
        {"137", "Il modulo non è configurato"},
        {"138", "Azione non ammessa sull'oggetto"},
        {"144", "Errore di memoria"},
        {"145", "Errore d'accesso (solo lettura)"},
        {"146", "Oggetto in uso (non accessibile)"},
        {"147", "Fuori limiti"},
        {"148", "Lunghezza non valida"},
        {"149", "Non esistente"},
        {"150", "Errore In-uso"},
        {"151", "Dati non validi"},
        {"152", "Oggetto non inizializzato"},
        {"160", "Errore di compatibilità Applicazione/PLC::::RELOAD"},
        {"161", "Errore di compatibilità Applicazione/PLC::::RELOAD"},
        {"176", "Modalità del PLC errata"},
        {"177", "Modalità bloccata"},
        {"178", "Timeout interno"},
        {"179", "Temporizzatore watchdog scaduto"},
        {"240", "Errore del buffer di diagnostica"},
        {"241", "Errore del buffer di Traccia"},
        {"242", "Problema del SO"},
        {"255", "Errore generale"}    	
    };
    /**
     * ListResourceBundle invokes this when it builds its lookup table; the array is returned
     * directly rather than a copy, so all instances share it.
     */
    public Object[][] getContents() {
        return strings;
    }
}
