package com.prinofen.factorycast.comm.umas;

import java.util.Vector;

/**
 * Optimize update request for STD.
 */
class UpdateOptimizerSTD extends UpdateOptimizer
{
    /**
     * Maximum variables per request for this platform.
     */
    private static final int maxVarsPerRequest = 31;

    /**
     * Maximum number of bytes per response for this platform.
     */
    private static final int maxBytesPerResponse = 250;

    /**
     * A vector of raw request.
     */
    private Vector requests = new Vector();

    /**
     * Return a list of raw requests.
     * 
     * @return a vector of raw requests.
     */
    Vector getRaw()
    {
        return requests;
    }

    /**
     * Return a list of organized request.
     * 
     * @return a vector of organized request package
     */
    Vector getOptimized()
    {
        // Same greedy batching as the BOL variant, with limits of 31 variables and 250 bytes. Each
        // request is costed as 2 bytes plus its object size times its quantity.
        Vector v = new Vector();
        Vector optimized = new Vector();
        UpdateRequestUMAS req;

        int count = 0, dataSize = 0, sz = requests.size();
        for (int i = 0; i < sz; i++)
        {
            req = (UpdateRequestUMAS)requests.elementAt(i);
            AddressUMAS adr = req.addresses[0];
            int qty = adr.getQuantity();
            int siz = adr.getObjectSize();
            // Byte addresses count as one byte each, rounded up to an even count. A quantity of 5
            // becomes 6, costing 2 + 6 = 8.
            if (adr.isBytes())
            {
                siz = 1;
                qty = ((qty + 1) / 2) * 2;
            }
            // Example: 10 objects of size 2 cost 2 + 20 = 22 bytes.
            int reqDataSize = 2 + (siz * qty);
            if ((count + 1 > maxVarsPerRequest) || (dataSize + reqDataSize > maxBytesPerResponse))
            {
                if (!v.isEmpty())
                {
                    optimized.addElement(merge(v));
                    v.removeAllElements();
                }
                // The counters are reset even when nothing was flushed, so an oversized first
                // request still forms its own batch.
                count = 0;
                dataSize = 0;
            }

            count++;
            dataSize += reqDataSize;
            v.addElement(req);
        }
        if (!v.isEmpty())
        {
            optimized.addElement(merge(v));
        }

        return optimized;
    }
}
