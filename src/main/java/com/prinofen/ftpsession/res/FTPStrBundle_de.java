/*
 * German-locale message table for the session error codes: each row pairs a code, written as its
 * decimal string, with the text shown to the user. FtpSessionException builds its message by
 * calling getString(Integer.toString(code)) on the bundle it is given, so a row here is what it
 * finds when this German bundle is passed in. The class holds no state beyond the static table.
 */
package com.prinofen.ftpsession.res;

import java.util.ListResourceBundle;

// German
public class FTPStrBundle_de extends ListResourceBundle {
    /**
     * Keys must be the exact output of Integer.toString, with no padding or spaces; for example
     * code 601 becomes "601" and yields the connection-failure text. No row uses 616, so asking
     * for it here falls back to a parent bundle, and without one getString throws
     * MissingResourceException.
     */
    static final Object[][] contents= {
				{ "500", "Syntaxfehler, unbekannter Befehl"},
				{ "501", "Syntaxfehler in Parameter oder Argument"},
				{ "502", "Befehl nicht implementiert"},
				{ "503", "Fehlerhafte Befehlssequenz"},
				{ "504", "Befehl für diesen Parameter nicht implementiert"},
				{ "530", "Nicht angemeldet"},
				{ "532", "Konto zum Aufbewahren von Dateien erforderlich"},
				{ "550", "Angeforderter Dienst nicht ausgeführt"},
				{ "551", "Angeforderter Dienst abgebrochen: Seitentyp unbekannt"},
				{ "552", "Angeforderte Dateifunktion abgebrochen"},
				{ "553", "Angeforderter Dienst nicht ausgeführt"},
				{ "600", "Unbekannter Host"},
				{ "601", "Verbindung mit Host fehlgeschlagen"},
				{ "602", "Einstellung des Data-Streams für Ein- bzw. Ausgabe fehlgeschlagen"},
				{ "603", "Befehl fehlgeschlagen, kann nicht aus Input-Stream lesen"},
				{ "604", "Befehl fehlgeschlagen, fehlerhaftes Nummernformat"},
				{ "605", "Befehl fehlgeschlagen, String-Index außerhalb der Begrenzung"},
				{ "606", "Ungültige Antwort"},
				{ "607", "Es muß ein Benutzername eingegeben werden"},
				{ "608", "Benutzernamen überprüfen "},
				{ "609", "Kommunikationsfehler"},
				{ "610", "PWD-Befehl fehlgeschlagen"},
				{ "611", "Löschen der Dateiliste fehlgeschlagen"},
				{ "612", "Kann Verzeichnis nicht löschen"},
				{ "613", "Kann Verzeichnis nicht erstellen"},
				{ "614", "Kann Verzeichnis nicht wechseln"},
				{ "615", "Konnte Übertragungsmodus nicht ändern"},
				{ "617", "Kann Datei nicht löschen"},
				{ "618", "Kann Datenverbindung nicht öffnen"},
				{ "619", "Benutzerbefehl fehlgeschlagen"},
				{ "620", "Erwarte Anwort vom Server auf Verbindungsabbau-Telegramm"},
				{ "621", "Kann keinen 'Buffered Input Stream' erstellen"},
				{ "622", "Kann keinen 'Buffered Output Stream' erstellen"},
				{ "623", "Befehl zum Löschen der Datei fehlgeschlagen"},
				{ "624", "Kann kein Server-Socket erstellen"},
				{ "625", "Kann keinen Buffered Reader erstellen"},
				{ "626", "Kann Server-Socket nicht schließen"},
				{ "627", "Zeitüberschreitung bei Leseanforderung, Hardware oder Protokollstapel überprüfen"},
				{ "628", "Literalbefehl fehlgeschlagen"},
				{ "629", "Kann Datei nicht umbenennen"}
	};

    /**
     * Returns the shared static array itself, not a copy.
     */
    public Object[][] getContents() { return contents; }
}
