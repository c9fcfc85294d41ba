package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFException;
import com.prinofen.factorycast.comm.XBFExceptionMessages;

/**
 *  MBAPReadException extends XBFException and is thrown if errors are detected in the reply MBAP header.
 */
class MBAPReadException extends XBFException{

  MBAPReadException() {
     super("MBAP");
  }
  MBAPReadException(String id) {
     super("MBAP",XBFExceptionMessages.get(id));
  }
}
