/*
 * Signals a failed ReadObjectList command, from a message key or a status code.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.StatusMessages;
import com.prinofen.factorycast.comm.XBFExceptionMessages;

/** Error in the ReadObjectList command.
 */
class ROLException extends UniteException
{
	ROLException(String _msg) {
	    super("ReadObjectList", XBFExceptionMessages.get(_msg));
	}

	  ROLException( short _error ) {
	    // The offset is 0, so the code reaches StatusMessages.get unchanged: error 5 reads entry
	    // 5.
	    super("ReadObjectList", StatusMessages.get(0 + _error));
	  }
}
