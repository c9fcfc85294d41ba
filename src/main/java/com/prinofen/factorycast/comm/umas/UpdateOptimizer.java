package com.prinofen.factorycast.comm.umas;

import com.prinofen.factorycast.comm.GetRefRequest;

import java.util.Vector;

/**
 * Packs update requests into as few UMAS requests as the platform allows
 */
abstract class UpdateOptimizer
{
	abstract Vector getRaw();

	abstract Vector getOptimized();

	/**
	 * Merge update requests into one, keeping their order.
	 * 
	 * @param v a vector of UpdateRequestUMAS
	 * @return one request holding all their requests and addresses
	 */
	UpdateRequestUMAS merge(Vector v)
	{
		Vector requests = new Vector();
		Vector addresses = new Vector();

		for (int i = 0; i < v.size(); i++)
		{
			UpdateRequestUMAS req = (UpdateRequestUMAS)v.elementAt(i);
			GetRefRequest[] r = req.getRequests();

			for (int j = 0; j < r.length; j++)
			{
				requests.addElement(r[j]);
				addresses.addElement(req.addresses[j]);
			}
		}

		GetRefRequest[] ra = new GetRefRequest[requests.size()];
		AddressUMAS[] aa = new AddressUMAS[addresses.size()];
		requests.copyInto(ra);
		addresses.copyInto(aa);
		return new UpdateRequestUMAS(ra, aa);
	}
}
