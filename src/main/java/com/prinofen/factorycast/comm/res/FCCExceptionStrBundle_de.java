/*
 * Supplies German texts for the comm exception keys; ResourceBundle.getBundle picks this class by
 * its _de suffix for German locales. It holds the same seven keys as the other language bundles,
 * and the InvalidSymbolTable text has ::::RELOAD appended.
 */
package com.prinofen.factorycast.comm.res;

import java.util.ListResourceBundle;

/**
 * German resource bundle for com.prinofen.factorycast.comm exception strings.
 * 
 */
public class FCCExceptionStrBundle_de extends ListResourceBundle {
	// ===================================================
	// Public methods
	// ===================================================
	public Object[][] getContents() {
		// ListResourceBundle reads this array on first lookup to build its key map, where a null
		// key or value throws NullPointerException.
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
		{"InvalidSymbolTable", "Ungültige Symboltabelle" + "::::RELOAD"},
		{"UnsupportedDataType", "Datentyp unbekannt oder nicht unterstützt"},
		{"UnsupportedOperation", "Dienst nicht unterstützt"},
		{"BadDataType", "Ungültiger Datentyp der Variable"},
		{"InvalidAddress", "Ungültige Adresse"},
		{"NotFound", "Variable nicht gefunden"},
		{"InvalidAccess", "Ungültiger Schreibzugriff auf Nur-Lese-Adresse"},
	};
}
