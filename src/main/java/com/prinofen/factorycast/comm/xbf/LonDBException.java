package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

/**
 *  LonDBException extends UniteException and is thrown if errors occur during the
 *  reading of the diagnostic buffer corresponding to a Login command.
 */
class LonDBException extends UniteException {

	LonDBException() {
		super("LogonDiagBuffer");
	}
	LonDBException(String id) {
		super("LogonDiagBuffer",XBFExceptionMessages.get(id));
	}
}
