/*
 * Turns address strings into parsed addresses through AddressUnite.parse, then reports their data
 * type, rebuilds them in normal text form, or lists a run of consecutive addresses. Each parsing
 * method catches parse failure and returns a fallback built from the input: a zero data type, the
 * address itself, or a one-element series.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.dt.DT;
import com.prinofen.factorycast.comm.FCIOException;
import com.prinofen.factorycast.comm.UtilInterface;

/**
 * implementation for utility class.
 */
class Util implements UtilInterface
{ //~ Methods --------------------------------------------------------
  public short [] getDataTypesFromAddress(String _address)
  { short [] datatypes;
    try {
      AddressUnite address= AddressUnite.parse(_address);
      datatypes= new short[1];
      datatypes[0]= address.getDatatype();
    } catch (Exception e) {
      datatypes= new short[1];
      datatypes[0]= 0;
    }
    return datatypes;
  }

  public String [] getAddressSeries(String _address
                                   , short _referenceType, int _count)
  { String [] addresses;
    try {
      AddressUnite address= AddressUnite.parse(_address);
      int nrRefs= DT.getNumRefs(_referenceType);
      // Each entry is the current text before advancing, so the first is the parsed start; e.g.
      // ref 10, nrRefs 2, count 3 gives refs 10, 12, 14.
      addresses= new String[_count];
      for(int i=0; i<addresses.length; i++)
      { addresses[i]= address.toString();
        // Fipio bit addresses step the channel in the module, and periodical addresses step the
        // channel; all others step the ref.
        if(address.isFipioAddress)
        { if(address.type==AddressUnite.BOOL)
            address.channelInModule+= nrRefs;
          else
            address.ref+= nrRefs;
        } else {
          if(address.access==AddressUnite.PERIODICAL)
            address.channel+= nrRefs;
          else
            address.ref+= nrRefs;
        }
      }
    } catch (FCIOException e) {
     // Only FCIOException is caught here, and it gives back the input address alone.
     addresses= new String[1];
     addresses[0]= _address;
    }
    return addresses;
  }


  public boolean isDirectAddress(String _address)
  { return _address!=null
           && _address.length()>0
           && _address.charAt(0)=='%';
  }

  public String normalizeAddress(String _address)
  { String ret;
    try {
      AddressUnite address= AddressUnite.parse(_address);
      ret= address.toString();
    }catch(Exception e){
      ret= _address;
    }
    return ret;
  }

}
