package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.XBFExceptionMessages;

/** Exception for illegal XWAY addresses.
 */
class XWAYAddressException extends XWAYException
{ XWAYAddressException(String _addressInfo)
    { super(XBFExceptionMessages.get("AddressError")+" "+_addressInfo); }
}
