/*
 * Spanish status-code texts for the StatusStrBundle family, selected when getBundle is asked for a
 * locale whose language is Spanish. The pairs are keyed by the same decimal codes as the English
 * base, so a code resolves to Spanish text here and only falls through to the parent when the key
 * is absent.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * StatusStrBundle for language Spanish
 */
public class StatusStrBundle_es extends ListResourceBundle {
    
    /**
     * Each row is a key/value pair, and ListResourceBundle requires the first element to be a
     * String key. Entries 160 and 161 carry the ::::RELOAD marker exactly as the other languages
     * do.
     */
    private static final Object[][] strings = {
        {"128", "Error de comunicaciones genérico"},
        {"129", "El PLC está reservado por otro usuario"},
        {"130", "Se debe reservar el PLC"},
        {"131", "Código de petición desconocido"},
        {"132", "Objeto desconocido"},
        {"133", "No se ha podido generar la respuesta"},
        {"134", "La petición contiene parámetros inválidos"},
        {"135", "Secuencia incorrecta"},
        {"136", "La respuesta es demasiado grande para el búfer de respuestas disponible"},
        {"137", "El módulo no está configurado"},
        {"138", "No se permite la acción sobre el objeto"},
        {"144", "Error de memoria"},
        {"145", "Error de acceso (sólo lectura)"},
        {"146", "Objeto en uso (no accesible)"},
        {"147", "Fuera de límites"},
        {"148", "Longitud inválida"},
        {"149", "No existe"},
        {"150", "Error durante la utilización"},
        {"151", "Datos inválidos"},
        {"152", "Objeto no inicializado"},
        {"160", "Error de compatibilidad de PLC/aplicación::::RELOAD"},
        {"161", "Error de compatibilidad de PLC/aplicación::::RELOAD"},
        {"176", "Modalidad de PLC errónea"},
        {"177", "Modalidad bloqueada"},
        {"178", "Timeout interno"},
        {"179", "Temporizador watchdog superado"},
        {"240", "Error en el búfer de diagnóstico"},
        {"241", "Error en el búfer de seguimiento"},
        {"242", "Problema del SO"},
        {"255", "Error general"}
   };
    
    /**
     * Returns the shared static table for ListResourceBundle to load.
     */
    public Object[][] getContents() {
        return strings;
    }
}
