/*
 * Supplies French texts for the comm exception keys as key and value pairs.
 * ResourceBundle.getBundle takes this class for French locales by its _fr suffix, and the
 * InvalidSymbolTable text keeps the ::::RELOAD suffix appended as in the other bundles.
 */
package com.prinofen.factorycast.comm.res;

import java.util.ListResourceBundle;

/**
 * French resource bundle for com.prinofen.factorycast.comm exception strings.
 * 
 */
public class FCCExceptionStrBundle_fr extends ListResourceBundle {
	// ===================================================
	// Public methods
	// ===================================================
	public Object[][] getContents() {
		// ListResourceBundle builds its lookup table from this array lazily, on the first
		// getString or getObject call, and throws NullPointerException for a null key or value.
		return strings;
	}

	// ===================================================
	// Private members
	// ===================================================
	static private final Object[][] strings =
	{
		// ===================================================
		// com.prinofen.factorycast.comm.FCIOException
		// ===================================================
		{"InvalidSymbolTable", "Tableau des symboles non valide" + "::::RELOAD"},
		{"UnsupportedDataType", "Type de données inconnu ou non supporté"},
		{"UnsupportedOperation", "Opération non supportée"},
		{"BadDataType", "Type de données incorrect pour la variable"},
		{"InvalidAddress", "Adresse non valide"},
		{"NotFound", "Variable non trouvée"},
		{"InvalidAccess", "Accès en écriture illégal à une adresse en lecture seule"},
	};
}
