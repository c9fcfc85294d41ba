/*
 * Supplies Italian texts for the comm exception keys, selected by ResourceBundle.getBundle through
 * the _it suffix. It uses the same seven keys as the other bundles so a key resolves in every
 * language, and InvalidSymbolTable carries ::::RELOAD after its text.
 */
package com.prinofen.factorycast.comm.res;

import java.util.ListResourceBundle;

/**
 * Italian resource bundle for com.prinofen.factorycast.comm exception strings.
 * 
 */
public class FCCExceptionStrBundle_it extends ListResourceBundle {
	// ===================================================
	// Public methods
	// ===================================================
	public Object[][] getContents() {
		// The array is static and final, so every instance returns the same pairs; the base class
		// turns them into its key map once and a duplicate key keeps the later value.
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
		{"InvalidSymbolTable", "Tavola simboli non valida" + "::::RELOAD"},
		{"UnsupportedDataType", "Tipo di dati sconosciuto o non supportato"},
		{"UnsupportedOperation", "Operazione non supportata"},
		{"BadDataType", "Tipo di dati incorretto per la variabile"},
		{"InvalidAddress", "Indirizzo non valido"},
		{"NotFound", "Variabile non trovata"},
		{"InvalidAccess", "Accesso di lettura non valido all'indirizzo di sola lettura"},
	};
}
