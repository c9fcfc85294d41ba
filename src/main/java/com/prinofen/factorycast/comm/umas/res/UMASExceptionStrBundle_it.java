/*
 * Italian message texts for the same twelve symbolic UMAS exception keys as the French table,
 * chosen by getBundle for Italian locales.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * UMASExceptionStrBundle_it for Italian language
 */
public class UMASExceptionStrBundle_it extends ListResourceBundle {
    
   /**
    * Keys must match those passed to getString exactly, including case, such as "EOFUMAS"; the
    * values are returned as they stand.
    */
   private static final Object[][] strings = {
        {"MBAPRead", "Errore di lettura MBAP/TCP"},
        {"EOFMBAP", "Lettura EOF imprevista nell'intestazione MBAP"},
        {"IncompleteMBAP", "Intestazione MBAP incompleta"},
        {"EOFUMAS", "Lettura EOF imprevista nella risposta UMAS"},
        {"IncompleteUMAS", "Risposta UMAS incompleta"},
        {"IllegalReferenceType", "Tipo di oggetto non valido"},
        {"MismatchDT", "Incompatibile con il tipo di dati"},
        {"IllegalWrite", "Non valido per l'operazione di scrittura"},
        {"UnknownType", "Tipo sconosciuto"},
        {"InvalidSize", "Dimensione oggetto non valida"},
        {"UnsupportedAddress", "Indirizzo non supportato per richiesta UMAS"},
        {"OffsetAddress", "Indirizzo non allineato alle parole"}   
    };
    
    /**
     * Returns the static table for ListResourceBundle to load.
     */
    public Object[][] getContents() {
        return strings;
    }
}
