package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

/**
 *  MirrorException extends UniteException and is thrown if errors occur during
 *  the reading of the mirroring variables table.
 */
class MirrorException extends UniteException {

	MirrorException() {
		super("Mirror");
	}
		
	MirrorException(String id) {
		super("Mirror",XBFExceptionMessages.get(id));
	}
	
}
