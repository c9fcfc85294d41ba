/*
 * Signals a failed ReadIOChannel command, from a message key or from a numeric error index.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.StatusMessages;
import com.prinofen.factorycast.comm.XBFExceptionMessages;

/** Error in the ReadIOChannel command.
 */
class RIOException extends UniteException
{
	RIOException(String _msg) {
	    super("ReadIOChannel", XBFExceptionMessages.get(_msg));
	}
	
	RIOException( short _errorIdx )
	{
		// ReadIOChannel codes sit at offset 100 in StatusMessages, so error index 3 reads entry
		// 103.
		super( "ReadIOChannel", StatusMessages.get( 100 + _errorIdx ) );
	}
}
