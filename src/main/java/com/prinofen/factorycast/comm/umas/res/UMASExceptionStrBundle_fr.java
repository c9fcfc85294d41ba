/*
 * French message texts for UMAS exception keys, looked up by symbolic names rather than numeric
 * codes; getBundle picks this class for French locales within the UMASExceptionStrBundle family.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * UMASExceptionStrBundle_fr for French language
 */
public class UMASExceptionStrBundle_fr extends ListResourceBundle {
    
     /**
      * Twelve named keys whose texts describe MBAP header and UMAS response read failures, plus
      * data type, size and address problems; a key not listed here goes to the parent bundle, if
      * one is set.
      */
     private static final Object[][] strings = {
        {"MBAPRead", "Erreur de lecture de MBAP/TCP"},
        {"EOFMBAP", "Fin de fichier inattendue pendant la lecture de l'en-tête MBAP"},
        {"IncompleteMBAP", "En-tête MBAP incomplète"},
        {"EOFUMAS", "Fin de fichier inattendue pendant la lecture de la réponse UMAS"},
        {"IncompleteUMAS", "Réponse UMAS incomplète"},
        {"IllegalReferenceType", "Type d'objet incorrect"},
        {"MismatchDT", "Incompatible avec le type de données"},
        {"IllegalWrite", "Illégal pour une opération d'écriture"},
        {"UnknownType", "Type inconnu"},
        {"InvalidSize", "Taille d'objet non valide"},
        {"UnsupportedAddress", "Adresse pour requête UMAS non gérée"},
        {"OffsetAddress", "Mots de l'adresse non alignés"}        
    };
    
    public Object[][] getContents() {
        return strings;
    }
}
