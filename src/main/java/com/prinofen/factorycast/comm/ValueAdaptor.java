package com.prinofen.factorycast.comm;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class dispatches value change events to callbacks registered
 * per transaction and manages their subscriptions at a
 * {@link ClientHandlerInterface} server.
 */
public class ValueAdaptor implements ValueChangeListener
{
    public final static int MAX_XBF_STATUS_ID = 65535;
    /**
     * The adaptor's own status codes start above MAX_XBF_STATUS_ID so they stay apart from status
     * IDs up to that value.
     */
    public final static int SUBSCRIPTION_REJECTED     = MAX_XBF_STATUS_ID + 1;
    public final static int SUBSCRIPTION_CANCELLED    = MAX_XBF_STATUS_ID + 2;
    public final static int SUBSCRIPTION_UNAVAILABLE  = MAX_XBF_STATUS_ID + 3;
    public final static int SUBSCRIPTION_WITHOUT_VALUE  = MAX_XBF_STATUS_ID + 4;

    // Counter for transaction IDs, shared by all adaptors.
    private static int idLastXact = 0;
    private Hashtable handlerList = new Hashtable();
    private ClientHandlerInterface server = null;
    private boolean fStarted = false;

    /**
     * Forwards the call to the internal callback registered for the
     * event's transaction ID.
     */
    public void valueChanged(ValueChangeEvent event)
    {
        // Events for transaction IDs that are no longer registered are dropped.
        Xact xact = (Xact)handlerList.get(new XactKey(event));
        if(xact != null) xact.notifyTarget(event);
    }

    /**
     * Returns <code>true</code> if the adaptor is already
     * started.
     */
    public boolean isStarted()
    {
        return fStarted;
    }

    /**
     * Registers a callback to the adaptor.  The subscription starts
     * automatically if the adaptor is already started.
     */
    public int registerEventHandler(Object target, String method, GetRefRequest ref)
    {
        boolean fSubscribe = false;
        Xact xact;
        int idXact;

        synchronized(this)
        {
            // The counter is static, so it needs the class lock rather than this instance's lock.
            // The first ID issued is 1.
            synchronized(ValueAdaptor.class) { idXact = ++idLastXact; }
            // The ID is set on the request before storing, so responses carrying it map back to
            // this handler.
            ref.setXactID(idXact);
            xact = new Xact(ref, new Target(target, method));
            handlerList.put(new XactKey(idXact), xact);

            if(fStarted) fSubscribe = true;
        }

        // The server call runs without holding this adaptor's lock.
        if(fSubscribe)
            subscribe(xact);

        return idXact;
    }

    /**
     * Deregisters a callback from the adaptor.  The subscription is
     * ended if the adaptor is already started.
     */
    public boolean deregisterEventHandler(Object target, String method, int idXact)
    {
        boolean fUnsubscribe = false;
        Xact xact;

        synchronized(this)
        {
            // Removing the handler first means later events for this ID are dropped in
            // valueChanged.
            xact = (Xact)handlerList.remove(new XactKey(idXact));
            if(xact == null) return false;
            xact.removeTarget();

            if(fStarted) fUnsubscribe = true;
        }

        if(fUnsubscribe)
        {
            try
            {
                // A failed unsubscribe is only logged, and the method still returns true.
                server.unsubscribe(xact.getRequest().getXactID());
            }
catch(Exception e)
            {
                System.out.println("Unsubscribe Exception: " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Starts the adaptor if the server is non-null and the adaptor
     * is not started yet.
     */
    public void start(ClientHandlerInterface server)
    {
        // Starts only if the adaptor is not started.
        Enumeration e = null;
        int n = 0;
        GetRefRequest[] x = null;

        synchronized(this)
        {
            // A null server or an adaptor that is already started makes this call a no-op.
            if(server != null && !fStarted)
            {
                e = handlerList.elements();
                n = handlerList.size();
                this.server = server;
                fStarted = true;

                // The requests are copied while the lock is held, so n and the array match the
                // table at that moment.
                x = new GetRefRequest[n];
                for(int i = 0; i < n; i++)
                    x[i] = ((Xact)e.nextElement()).getRequest();
            }
        }

        // e is non-null only when this call did the starting.
        if(e != null)
        {
            GetRefResponse[] y;

            try
            {
                y = this.server.subscribeList(x);
            }
catch(Exception ex)
            {
                System.err.println("Unexpected exception subscribing list: " + ex);

                // On failure, every request still gets a rejection response, so each registered
                // target is notified.
                y = new GetRefResponse[n];
                for(int i = 0; i < n; i++)
                    y[i] = SubscriptionList.createErrorResponse(
                        x[i].getXactID(),
                        ex.getMessage(),
                        SUBSCRIPTION_REJECTED);
            }

            for(int i = 0; i < y.length; i++)
            {
                // Responses are matched back by transaction ID, and handlers deregistered in the
                // meantime are skipped.
                Xact xact = (Xact)handlerList.get(new XactKey(y[i].getXactID()));
                if(xact != null)
                    xact.notifyTarget(new ValueChangeEvent(this, y[i]));
            }
        }
    }

    /**
     * Stops the adaptor if it is started and cancels all
     * subscriptions.
     */
    public void stop()
    {
        // Stops only if the adaptor is started.
        Enumeration e = null;

        synchronized(this)
        {
            if(fStarted)
            {
                e = handlerList.elements();
                fStarted = false;
            }
        }

        if(e != null)
        {
            while(e.hasMoreElements())
            {
                Xact xact = (Xact)e.nextElement();
                unsubscribe(xact);
            }
        }
    }

    /**
     * Sets the state of this adaptor to stopped.
     */
    public synchronized void disconnectOccured()
    {
        // Only the flag is cleared here. No unsubscribe requests are sent, and the server
        // reference is kept.
        fStarted = false;
    }

    private void subscribe(Xact xact)
    {
        GetRefRequest x = xact.getRequest();
        GetRefResponse y;
        try
        {
            y = server.subscribe(x);
        }
        catch(Exception e)
        {
            // Build an error response for the request
            y = SubscriptionList.createErrorResponse(
                x.getXactID(),
                e.getMessage(),
                SUBSCRIPTION_REJECTED);
        }

        // A null response from the server produces no notification.
        if(y != null)
            xact.notifyTarget(new ValueChangeEvent(this, y));
    }

    private void unsubscribe(Xact xact)
    {
        int idXact = xact.getRequest().getXactID();

        try
        {
            // Issue unsubscribe request
            server.unsubscribe(idXact);
        }
catch(Exception e)
        {
            System.out.println("Unsubscribe Exception: " + e.getMessage());
        }

        // Notify target that the subscription is cancelled
        GetRefResponse y = SubscriptionList.createErrorResponse(
            idXact,
            null,
            SUBSCRIPTION_CANCELLED);
        // The target is told of the cancellation even when the unsubscribe request failed.
        xact.notifyTarget(new ValueChangeEvent(this, y));
    }

}
