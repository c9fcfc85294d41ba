/*
 * Signals XWAY communication errors; unlike the command exceptions it extends XBFException
 * directly.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.StatusMessages;
import com.prinofen.factorycast.comm.XBFException;

/** Exception for XWAY communication errors.
 */
class XWAYException extends XBFException
{ XWAYException()
    { super("XWAY"); }

  XWAYException( short _error )
  {
    // XWAY codes sit at offset 500 in StatusMessages, so error 2 reads entry 502.
    super("XWAY",  StatusMessages.get(500 + _error ) );
  }
  
  XWAYException( String _error )
  {
    super("XWAY",  _error );
  }
}
