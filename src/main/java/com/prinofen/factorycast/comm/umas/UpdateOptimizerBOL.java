package com.prinofen.factorycast.comm.umas;

import com.prinofen.dt.DT;

import java.util.Vector;

/**
 * Optimize update request for BOL
 */
class UpdateOptimizerBOL extends UpdateOptimizer
{
    /**
     * Maximum variables per request for this platform.
     */
    private static final int maxVarsPerRequest = 35;

    /**
     * Maximum number of bytes per response for this platform.
     */
    private static final int maxBytesPerResponse = 251;

    /**
     * Vector of request.
     */
    private Vector requests = new Vector();

    /**
     * Return a list of raw request
     * 
     * @return a vector of raw request
     */
    Vector getRaw()
    {
        return requests;
    }

    /**
     * Return a list of organized request.
     * 
     * @return a vector of organized request
     */
    Vector getOptimized()
    {
        // Greedy batching in list order. A batch is closed when adding the next request would
        // exceed 35 variables or 251 bytes. The size comes from the data type of the first address
        // only.
        Vector v = new Vector();
        Vector optimized = new Vector();
        UpdateRequestUMAS req;

        int count = 0, dataSize = 0, sz = requests.size();
        for (int i = 0; i < sz; i++)
        {
            req = (UpdateRequestUMAS)requests.elementAt(i);
            int reqDataSize = DT.getSize(req.addresses[0].getDataType());
            // Example: a batch already holding 240 bytes cannot take a 16-byte request, so the
            // request starts a new batch.
            if ((count + 1 > maxVarsPerRequest) || (dataSize + reqDataSize > maxBytesPerResponse))
            {
                if (!v.isEmpty())
                {
                    optimized.addElement(merge(v));
                    v.removeAllElements();
                }
                // The counters are reset even when the batch is empty. A single request larger
                // than the byte limit therefore still gets a batch of its own.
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
