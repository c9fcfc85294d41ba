package com.prinofen.factorycast.comm;

import com.prinofen.misc.GlobalConfig;

import java.util.Vector;

/**
 * Asynchronous subscription list for xbf polling
 */
public class SubscriptionList implements Runnable
{
    private Thread engine = null;
    private CommUpdateInterface server;
    private ClientUpdateInterface client;
    private SuspendControl suspend;
    private int pollingDelay;

    // xbf transaction list
    private RefXact head = null;
    private RefXact tail = null;
    private RefXact current = null;

    // Number of PLC requests per polling loop
    private int m_nbPlcReq;

    /**
     * Subscription list constructor.  The client parameter is a
     * {@link ClientUpdateInterface} instance that receives new values
     * for subscribed references and purge notices.
     * The server parameter declares a {@link CommUpdateInterface} instance
     * used to fetch subscribed reference values.
     */
    SubscriptionList(CommUpdateInterface is, ClientUpdateInterface cs)
    {
        suspend = new SuspendControl();
        pollingDelay = GlobalConfig.MIN_POLLING_DELAY;
        server = is;
        client = cs;
    }

    /**
     * Asynchronous event loop to process remote reference requests
     * and process value changes.
     */
    public void run()
    {
        while(engine != null)
        {
            int delay;

            if (m_nbPlcReq <= 1)
                delay = pollingDelay;
            else {
                delay = pollingDelay / m_nbPlcReq;
                if (delay < GlobalConfig.MIN_POLLING_DELAY)
                    delay = GlobalConfig.MIN_POLLING_DELAY;
            }
            try { Thread.sleep(delay); } catch(InterruptedException e) { }
            suspend.waitUntilResume();
            processXact(getNext());
        }
    }

    /**
     * Sets the delay between two consecutive polling loops,
     * bounded by the configured minimum and maximum.
     */
    void setPollingDelay(int delay)
    {
        pollingDelay = Math.min(Math.max(delay, GlobalConfig.MIN_POLLING_DELAY), GlobalConfig.MAX_POLLING_DELAY);
    }

    /**
     * Gets the delay between two consecutive polling loops.
     */
    int getPollingDelay()
    {
        return pollingDelay;
    }

    /**
     * Starts subscription thread.
     */
    synchronized void startProcessing()
    {
        if(engine == null)
        {
            engine = new Thread(this);
            engine.start();
            suspend.resume();
        }
    }

    /**
     * Stops subscription thread.
     */
    void stopProcessing(boolean removeAll)
    {
        Thread oldengine;

        synchronized(this)
        {
            oldengine = engine;
            engine = null;

            notify();
            suspend.resume();
            if(removeAll)
                removeAll();
        }

        if (oldengine != null)
        {
            try { oldengine.join(); }
            catch(InterruptedException e) { }
        }
    }

    /**
     * Suspends subscription thread execution.
     */
    synchronized void suspendProcessing()
    {
        suspend.suspend();
    }

    /**
     * Resumes subscription thread execution.
     */
    synchronized void resumeProcessing()
    {
        suspend.resume();
    }

    /**
     * Subscribes the given request. The initial value of the reference
     * is returned by this method, or <code>null</code> if the list is
     * not processing. Subsequent value changes are passed to the client.
     */
    synchronized GetRefResponse add(GetRefRequest x) throws Exception
    {
        GetRefResponse res[] = addList(new GetRefRequest[] { x });

        return (res.length > 0)? res[0]: null;
    }

    synchronized GetRefResponse[] addList(GetRefRequest ax[]) throws Exception
    {
        if(engine == null)
            return new GetRefResponse[0];

        // Pack user requests into PLC requests
        Vector packed = server.createRequests(ax);
        int nbReq = packed.size();
        m_nbPlcReq = nbReq;
        System.out.println("SAComm optimized " + m_nbPlcReq + " requests");

        // Dispatch to proper xact list
        RefXact axact[] = new RefXact[nbReq];
        UpdateRequest aurq[] = new UpdateRequest[nbReq];
        int nbResp = 0;

        for(int i = 0; i < aurq.length; i++)
        {
            aurq[i] = (UpdateRequest)packed.elementAt(i);
            nbResp += aurq[i].getRequests().length;
        }

        GetRefResponse ares[] = new GetRefResponse[nbResp];
        int pos = 0;
        for(int i = 0; i < axact.length; i++)
        {
            GetRefResponse ares1[];

            try
            {
                ares1 = server.getRefs(aurq[i]);
            }
catch(Exception e)
            {
                String errMsg = e.getMessage();
                GetRefRequest[] reqs = aurq[i].getRequests();
                ares1 = new GetRefResponse[reqs.length];

                for(int j = 0; j < reqs.length; j++)
                    ares1[j] = createErrorResponse(reqs[j].getXactID(), errMsg, ValueAdaptor.SUBSCRIPTION_UNAVAILABLE);
            }

            axact[i] = new RefXact(aurq[i], ares1);
            System.arraycopy(ares1, 0, ares, pos, ares1.length);
            pos += ares1.length;
        }

        for(int i = 0; i < axact.length; i++)
        {
            if(head == null) head = axact[i];
            else                             tail.next = axact[i];
            tail = axact[i];
        }

        notify();
        return ares;
    }

    /**
     * Deactivates the request with transaction ID <code>idXact</code>
     * and purges its pending value at the client. The transaction is
     * removed from the list once none of its requests is active.
     * Returns <code>true</code> if the request was found.
     */
    synchronized boolean remove(int idXact)
    {
        RefXact last = null;

        for(RefXact axact = head; axact != null; axact = axact.next)
        {
            GetRefRequest areq[] = axact.request.getRequests();

            for(int i = 0; i < areq.length; i++)
            {
                if(areq[i].getXactID() == idXact)
                {
                    areq[i].setXactID(0);

                    client.purgeValue(idXact);
                    axact.nActive--;

                    if(axact.nActive == 0)
                    {
                        // Remove xact from list
                        if(last != null)
                            last.next = axact.next;
                        else head = axact.next;

                        if(axact == tail) tail = last;
                        if(axact == current) current = last;
                    }
                    return true;
                }
            }

            last = axact;
        }
        return false;
    }

    /**
     * Clears the full subscription list.
     */
    synchronized void removeAll()
    {
        head = tail = current = null;
    }

    private synchronized RefXact getNext()
    {
        // Wait for something to poll
        while(head == null && engine != null)
        {
            try { wait(); }
            catch(Exception e) { }
        }

        // Rotate
        if(current == null)
        {
            current = head;
        }
        else if(current.next == null)
        {
            current = head;
        }
        else
        {
            current = current.next;
        }

        return current;
    }

    private void processXact(RefXact xact)
    {
        // Check if run() thread is to terminate
        synchronized(this)
        {
            if(engine == null)
            {
                return;
            }
        }

        GetRefResponse aresp_new[];

        try
        {
            // Fetch current values
            aresp_new = server.getRefs(xact.request);
        }
        catch(Exception e)
        {
            // Build an error response for each xact response
            String errMsg = e.getMessage();
            aresp_new = new GetRefResponse[xact.response.length];
            for(int i = 0; i < aresp_new.length; i++)
            {
                aresp_new[i] = createErrorResponse(
                    xact.response[i].getXactID(),
                    errMsg,
                    ValueAdaptor.SUBSCRIPTION_UNAVAILABLE);
            }
        }

        // Notify all changes
        GetRefRequest areq[] = xact.request.getRequests();
        for(int ir = 0; ir < aresp_new.length; ir++)
        {
            if (areq[ir].getXactID() != 0) {
                if(! aresp_new[ir].equals(xact.response[ir]))
                {
                    client.updateValue(aresp_new[ir].copy());
                }
            }
        }
        xact.response = aresp_new;
    }

    /**
     * Creates an error response for the given transaction ID,
     * message and error code.
     */
    static public GetRefResponse createErrorResponse(int idXact, String msg, int code)
    {
        return new GetRefResponse(idXact, msg, code);
    }
}
