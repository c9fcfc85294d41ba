/*
 * Signals a failed WriteGenericObject command, from a message key or a status code.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.StatusMessages;
import com.prinofen.factorycast.comm.XBFExceptionMessages;

/** Error in the WriteGenericObject command.
 */
class WriteException extends UniteException
{ WriteException(String _msg) {
    super("WriteGenericObject", XBFExceptionMessages.get(_msg));
  }

  WriteException( short _error ) {
    // With offset 0, error 7 reads StatusMessages entry 7, sharing the range used by
    // ReadObjectList.
    super("WriteGenericObject", StatusMessages.get(0 + _error ));
  }
}
