/*
 * Signals a failed ReadStatusModule command, either bare or with a detail text from
 * XBFExceptionMessages.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

/** Error in the ReadStatusModule command.
 */
class RSTException extends UniteException
{ RSTException() {
    super("ReadStatusModule");
  }

  RSTException(String _msg) {
    super("ReadStatusModule", XBFExceptionMessages.get(_msg));
  }
}
