/*
 * Signals a failed ReadDigitalModule command, either bare or with a detail text obtained through
 * XBFExceptionMessages.get.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

/** Error in the ReadDigitalModule command.
 */
class RDMException extends UniteException
{ RDMException() {
    super("ReadDigitalModule");
  }

  RDMException(String _msg) {
    super("ReadDigitalModule", XBFExceptionMessages.get(_msg));
  }
}
