/*
 * Supplies Spanish texts for the comm exception keys; ResourceBundle.getBundle chooses it by the
 * _es suffix when a Spanish locale is requested. Its keys must match the other language bundles
 * exactly, since lookups go by key, and InvalidSymbolTable ends with ::::RELOAD.
 */
package com.prinofen.factorycast.comm.res;

import java.util.ListResourceBundle;

/**
 * Spanish resource bundle for com.prinofen.factorycast.comm exception strings.
 * 
 */
public class FCCExceptionStrBundle_es extends ListResourceBundle {
	// ===================================================
	// Public methods
	// ===================================================
	public Object[][] getContents() {
		// Returns the static array itself; ListResourceBundle indexes the key and value columns of
		// each row, so every row must be a two-element pair.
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
		{"InvalidSymbolTable", "Tabla de símbolos no válida" + "::::RELOAD"},
		{"UnsupportedDataType", "Tipo de datos desconocidos o incompatibles"},
		{"UnsupportedOperation", "Operación no compatible"},
		{"BadDataType", "Tipo de datos incorrectos para la variable"},
		{"InvalidAddress", "Dirección no válida"},
		{"NotFound", "No se encontró la variable"},
		{"InvalidAccess", "Acceso de escritura a la dirección de sólo lectura no permitido"},
	};
}
