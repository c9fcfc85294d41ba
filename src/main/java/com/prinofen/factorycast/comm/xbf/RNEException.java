/*
 * Signals a failed ReadNextError command, either bare or with a detail text from
 * XBFExceptionMessages.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

/** Error in the ReadNextError command.
 */
class RNEException extends UniteException
{ RNEException() {
    super("ReadNextError");
  }

  RNEException(String _msg) {
    super("ReadNextError", XBFExceptionMessages.get(_msg));
  }
}
