/*
 * German status-code texts, chosen by ResourceBundle.getBundle when the requested locale's
 * language is German; getContents hands ListResourceBundle the pair table, and any key absent here
 * is resolved through the parent bundle.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * StatusStrBundle for language German
 */
public class StatusStrBundle_de extends ListResourceBundle {
    
    /**
     * Holds the same thirty keys as the English table, each mapping a decimal status code to
     * German text; codes 160 and 161 share one message, and the trailing ::::RELOAD marker is part
     * of the stored value, kept unchanged from the English entry.
     */
    private static final Object[][] strings = {       
        {"128", "Allgemeiner Kommunikationsfehler"},
        {"129", "SPS ist von jemand anderem reserviert"},
        {"130", "SPS muss reserviert sein"},
        {"131", "Unbekannter Anforderungscode"},
        {"132", "Unbekanntes Objekt"},
        {"133", "Antwort konnte nicht aufgebaut werden"},
        {"134", "Anforderung hat ungültige Parameter"},
        {"135", "Ungültige Folge"},
        {"136", "Antwort zu groß für verfügbaren Antwort-Puffer"},
        {"137", "Modul ist nicht konfiguriert"},
        {"138", "Aktion ist für das Objekt nicht zulässig"},
        {"144", "Speicherfehler"},
        {"145", "Zugriffsfehler (schreibgeschützt)"},
        {"146", "Objekt wird verwendet (nicht zugreifbar)"},
        {"147", "Außerhalb des Grenzbereichs"},
        {"148", "Ungültige Länge"},
        {"149", "Nicht vorhanden"},
        {"150", "In-Verwendung-Fehler"},
        {"151", "Ungültige Daten"},
        {"152", "Objekt nicht initialisiert"},
        {"160", "Anwendungs-/SPS-Kompatibilitätsfehler::::RELOAD"},
        {"161", "Anwendungs-/SPS-Kompatibilitätsfehler::::RELOAD"},
        {"176", "Ungültiger SPS-Modus"},
        {"177", "Modus gesperrt"},
        {"178", "Internes Timeout"},
        {"179", "Watchdog-Timer abgelaufen"},
        {"240", "Diagnosepufferfehler"},
        {"241", "Ablaufverfolgungspufferfehler"},
        {"242", "OS-Problem"},
        {"255", "Allgemeiner Fehler"}
    }; 
    
    /**
     * ListResourceBundle calls this when it first builds its lookup map; the static array itself
     * is returned, so every instance shares one table.
     */
    public Object[][] getContents() {
       return strings;
    }
}
