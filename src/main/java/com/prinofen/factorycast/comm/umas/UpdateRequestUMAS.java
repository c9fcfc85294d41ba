package com.prinofen.factorycast.comm.umas;

import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.UpdateRequest;

/**
 * Update request with the parsed UMAS address of each of its requests
 */
class UpdateRequestUMAS extends UpdateRequest
{
	AddressUMAS[] addresses;

	UpdateRequestUMAS(GetRefRequest request, AddressUMAS address)
	{
		this(new GetRefRequest[] { request }, new AddressUMAS[] { address });
	}

	UpdateRequestUMAS(GetRefRequest[] requests, AddressUMAS[] addresses)
	{
		super(requests);
		this.addresses = addresses;
	}
}
