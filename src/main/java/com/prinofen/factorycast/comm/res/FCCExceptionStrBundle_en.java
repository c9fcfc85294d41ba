/*
 * Supplies English texts for the comm exception keys, keyed by the same names as the other
 * language bundles. The InvalidSymbolTable value is built by concatenating ::::RELOAD onto the
 * message, so any reader of that key receives the suffix too.
 */
package com.prinofen.factorycast.comm.res;

import java.util.ListResourceBundle;

/**
 * English resource bundle for com.prinofen.factorycast.comm exception strings.
 * 
 */
public class FCCExceptionStrBundle_en extends ListResourceBundle {
	// ===================================================
	// Public methods
	// ===================================================
	public Object[][] getContents() {
		// The shared static array is handed to the base class, which copies its pairs into a map
		// on first use; a repeated key keeps its last value.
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
		{"InvalidSymbolTable", "Invalid symbol table" + "::::RELOAD"},		
		{"UnsupportedDataType", "Unknown or unsupported data type"},
		{"UnsupportedOperation", "Unsupported operation"},
		{"BadDataType", "Incorrect data type for the variable"},
		{"InvalidAddress", "Invalid address"},
		{"NotFound", "Variable not found"},
		{"InvalidAccess", "Illegal write access to read-only address"},
	};
}
