package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFException;

/** Base class for all exceptions sent by the expert channel.
 */
class UniteException extends XBFException
{ 
	UniteException() {
	    super("UNITE");
      }

  UniteException(String _msg) {
    super("UNITE", _msg);
  }
  
  UniteException(String _title, String _msg) {
	    super("UNITE", _title+" "+_msg);
	  }
}
