/*
 * Gives Spanish texts for the exception keys. getBundle chooses this class for Spanish locales,
 * with the base bundle as parent for any key not listed here.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * UMASExceptionStrBundle_es for Spanish language
 */
public class UMASExceptionStrBundle_es extends ListResourceBundle {
    
    /**
     * Each row is a key followed by its message. With a duplicate key only one text would be
     * reachable, and a misspelt key would silently fall back to the base text.
     */
    private static final Object[][] strings = {
        {"MBAPRead", "Error de lectura MBAP/TCP"},
        {"EOFMBAP", "Fin de archivo inesperado al leer el encabezado MBAP"},
        {"IncompleteMBAP", "Encabezado MBAP incompleto"},
        {"EOFUMAS", "Fin de archivo inesperado al leer la respuesta de UMAS"},
        {"IncompleteUMAS", "Respuesta de UMAS incompleta"},
        {"IllegalReferenceType", "Tipo de objeto inválido"},
        {"MismatchDT", "Incompatible con el tipo de datos"},
        {"IllegalWrite", "No válida para la operación de escritura"},
        {"UnknownType", "Tipo desconocido"},
        {"InvalidSize", "Tamaño de objeto inválido"},
        {"UnsupportedAddress", "Dirección no admitida para la petición UMAS"},
        {"OffsetAddress", "La dirección no está alineada con la palabra"}
    };
    
    public Object[][] getContents() {
        return strings;
    }
}
