/*
 * French status-code texts, selected by getBundle for French locales; the keys match the English
 * base, so the same numeric code yields the French message.
 */
package com.prinofen.factorycast.comm.umas.res;

import java.util.ListResourceBundle;

/**
 * StatusStrBundle for language French
 */
public class StatusStrBundle_fr extends ListResourceBundle {
    
    /**
     * Values are plain strings and keys are decimal text, so a caller holding status 147 must look
     * up "147" to get "Hors limites"; codes such as 153 to 159 appear in none of the status tables
     * here.
     */
    private static final Object[][] strings = {
        {"128", "Erreur de communication générique"},
        {"129", "Automate déjà réservé"},
        {"130", "L'automate doit être réservé"},
        {"131", "Code requête inconnu"},
        {"132", "Objet inconnu"},
        {"133", "Impossible de générer la réponse"},
        {"134", "Paramètres de la requête non valides"},
        {"135", "Séquence erronée"},
        {"136", "Réponse trop volumineuse pour le tampon disponible"},
        {"137", "Le module n'est pas configuré"},
        {"138", "Action non autorisée sur cet objet"},
        {"144", "Erreur mémoire"},
        {"145", "Erreur d'accès (lecture seule)"},
        {"146", "Objet utilisé (non accessible)"},
        {"147", "Hors limites"},
        {"148", "Longueur non valide"},
        {"149", "Non existant"},
        {"150", "Erreur d'utilisation"},
        {"151", "Données non valides"},
        {"152", "Objet non initialisé"},
        {"160", "Erreur de compatibilité application/automate::::RELOAD"},
        {"161", "Erreur de compatibilité application/automate::::RELOAD"},
        {"176", "Mode automate erroné"},
        {"177", "Mode verrouillé"},
        {"178", "Timeout interne"},
        {"179", "Temporisation chien de garde écoulée"},
        {"240", "Erreur du tampon de diagnostic"},
        {"241", "Erreur du tampon de suivi"},
        {"242", "Problème SE"},
        {"255", "Erreur générale"}
   };
    
    /**
     * Returns the shared static array, which ListResourceBundle reads to fill its map.
     */
    public Object[][] getContents() {
        return strings;
    }
}
