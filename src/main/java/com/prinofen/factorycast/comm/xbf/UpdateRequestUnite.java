/*
 * Pairs update requests, handed to the UpdateRequest superclass, with their AddressUnite addresses
 * and an access code.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.UpdateRequest;

class UpdateRequestUnite extends UpdateRequest
{
  UpdateRequestUnite( int _access, GetRefRequest[] _ref, 
                      AddressUnite[] _add )
  {
    super( _ref );
    // The caller's array is stored by reference, so later changes to it show through.
    this.addresses   = _add;
    this.access      = _access;
  }

  UpdateRequestUnite( int _access, GetRefRequest _ref, 
                      AddressUnite _add )
  {
    super( _ref );
    // A single address is wrapped in a one-element array so both constructors expose the same
    // field shape.
    this.addresses   = new AddressUnite[1];
    this.addresses[0]= _add;
    this.access      = _access;
  }

  int             access;
  AddressUnite   addresses[];
}
