package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

/**
 *  LoutDBException extends UniteException and is thrown if errors occur during
 *  the disconnection from the device, after the reading of the diagnostic
 *  buffer.
 */
class LoutDBException extends UniteException {

	LoutDBException() {
		super("LogoutDiagBuffer");
	}
	LoutDBException(String id) {
		super("LogoutDiagBuffer",XBFExceptionMessages.get(id));
	}
}
