/*
 * Keeps a data reference registered with a value adaptor and turns the adaptor's value events into
 * bound property changes for listeners. register builds a request from the current address,
 * network address, quantity, datatype and rank mode, and deregister later removes that handler
 * using the id that register stored. While registered, the overridden setters and serverChanged
 * deregister and then register again, so the adaptor always holds a request that matches the
 * current settings. updateValue runs under its own lock; it sorts each event by status code,
 * tracks whether the ref is subscribed, validates the value type and then stores the values.
 */
package com.prinofen.factorycast;

import com.prinofen.dt.DT;
import com.prinofen.factorycast.comm.FCIOException;
import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.StatusMessages;
import com.prinofen.factorycast.comm.ValueAdaptor;
import com.prinofen.factorycast.comm.ValueChangeEvent;
import com.prinofen.vars.VarInfo;

public abstract class MonitorRef extends ReadRef implements ServerChangeListener, java.io.Serializable {
    static final long serialVersionUID = 6151484835299385166L;

    /**
     * Passed along with this object to both registerEventHandler and deregisterEventHandler, so
     * both calls use the same handler name.
     */
    private static final String callbackName = "updateValue";

    /**
     * The success status, an empty string; since updateValue compares statuses by content, a
     * stored "" also counts as success.
     */
    private static final String OK = new String();

    /**
     * Lock for updateValue, so value events are handled one at a time without taking the object
     * monitor used by the synchronized setters and by register and deregister.
     */
    private UpdateControl updateControl = new UpdateControl();

    /*
     * [settable] A comm item adaptor
     */
    private transient ValueAdaptor adaptor;

    /**
     * Id returned by registerEventHandler; deregister needs it to remove this handler from the
     * adaptor.
     */
    private transient int xactID;

    /*
     * [runtime-bound]
     */
    private transient boolean fRegistered;

    /*
     * [runtime-bound]
     */
    private transient boolean fSubscribed;

    /*
     * [runtime-bound]
     */
    private transient String subscribeMsg;

    /*
     * [computed]
     */
    protected transient boolean fInitialUpdate;

    /**
     * MonitorRef constructor.
     */
    protected MonitorRef(short datatype) {
        super(datatype);
    }

    /**
     * MonitorRef constructor.
     */
    protected MonitorRef(ValueAdaptor adaptor, short datatype) {
        super(datatype);

        this.adaptor = adaptor;
    }

    public boolean isRegistered() {
        return fRegistered;
    }

    public boolean isSubscribed() {
        return fSubscribed;
    }

    public String getSubscribeStatus() {
        return ((subscribeMsg != null) ? subscribeMsg : OK);
    }

    public synchronized void setAddress(String addr) {
        // addr must be non-null. An unchanged address does nothing, so it causes no
        // re-registration.
        if (!addr.equals(getAddress())) {
            // Bound property
            super.setAddress(addr);

            if (fRegistered) {
                deregister();
                register();
            }
        }
    }

    public synchronized void setNetAddr(String netAddr) {
        if (!netAddr.equals(getNetAddr())) {
            // Bound property
            super.setNetAddr(netAddr);

            if (fRegistered) {
                deregister();
                register();
            }
        }
    }

    /**
     * A change to either the count or the rank mode re-registers, because both go into the
     * request.
     */
    public synchronized void setQuantity(short n, boolean useRanks) {
        if (n != getQuantity() || useRanks != isMultipleRanks()) {
            // Bound property
            super.setQuantity(n, useRanks);

            if (fRegistered) {
                deregister();
                register();
            }
        }
    }

    public synchronized void register() {
        // No transport specified
        if (adaptor == null)
            return;
        // Idempotent
        else if (fRegistered)
            return;

        // Null when no server is set or the lookup throws; the current network address and
        // datatype are then kept.
        VarInfo varInfo = getVarInfo(getAddress());

        if (varInfo != null && varInfo.getNetworkAddress() != null) {
            // Bound property setters
            setNetAddr(varInfo.getNetworkAddress());
            // These overridden setters run while fRegistered is still false, so they only fire
            // property changes and do not call deregister and register again.
            setDatatype(DT.getNumericDataType(varInfo.getDataType()));
        }

        GetRefRequest request = new GetRefRequest(getNetAddr(), getAddress(), getQuantity(), getDatatype(), isMultipleRanks());

        // Bound property fire
        setRegistered(true);

        // Remember callback id
        xactID = adaptor.registerEventHandler(this, callbackName, request);
    }

    public synchronized void deregister() {
        // No transport specified
        if (adaptor == null)
            return;
        // Idempotent
        else if (!fRegistered)
            return;

        // Use callback id
        if (!adaptor.deregisterEventHandler(this, callbackName, xactID))
            System.out.println("MonitorRef.deregister(): Item not found by adaptor!");

        // Bound property fire
        setSubscribed(false);
        // Subscribed is cleared before registered, so listeners see the subscription end first.
        setRegistered(false);
    }

    /**
     * CommBean passes a change in communications event to this ref
     */
    public synchronized void serverChanged(ServerChangeEvent e) {
        // The old adaptor holds xactID, so deregistration has to go through it before the field is
        // replaced.
        if (fRegistered)
            deregister();

        adaptor = e.getAdaptor();

        // With a null adaptor the ref stays unregistered until a later server change supplies one.
        if (adaptor != null) {
            server = e.getCommBean().getServer();

            register();
        }
    }

    public void updateValue(ValueChangeEvent e) {
        // Serialize
        synchronized (updateControl) {
            // Starts as true so that status changes in the early-return branches fire with a null
            // old value.
            fInitialUpdate = true;

            try {
                int result = e.getStatus();

                // These three codes are handled whatever the subscription state or the event
                // source.
                if (result == ValueAdaptor.SUBSCRIPTION_REJECTED) {
                    char[] status = (char[]) e.getValue();

                    setSubscribeStatus(new String(status));

                    return;
                } else if (result == ValueAdaptor.SUBSCRIPTION_CANCELLED) {
                    setSubscribed(false);

                    return;
                } else if (result == ValueAdaptor.SUBSCRIPTION_WITHOUT_VALUE) {
                    setSubscribed(true);
                    setSubscribeStatus("");

                    return;
                }

                // Split updater behaviors...if initial updater
                // then definitely update values even if it is
                // not re-subscribing.
                fInitialUpdate = e.getSource() == adaptor;

                // Start is for initial updaters and re-subscribers
                if (!fSubscribed && !fInitialUpdate)
                    return;
                else
                    setSubscribed(true);

                // Only events from the current adaptor, or events arriving while subscribed, get
                // this far; the check above drops the rest.
                if (result == ValueAdaptor.SUBSCRIPTION_UNAVAILABLE) {
                    char[] status = (char[]) e.getValue();

                    setSubscribeStatus(new String(status));

                    return;
                }
                // Handle asynchronous updates
                else if (result != 0) {
                    // Any other nonzero code becomes a message, and the stored values are left
                    // unchanged.
                    setSubscribeStatus(StatusMessages.get(result));

                    return;
                }

                // Validate the data type of the values
                try {
                    setValueType(e.getDatatype());
                    // Throws when this ref has a nonzero datatype that differs from the event's
                    // type; the exception message then becomes the status and no values are set.
                    checkDatatype(getValueType());
                    validateDatatype(getValueType());
                } catch (FCIOException fe) {
                    setSubscribeStatus(fe.getMessage());

                    return;
                }

                // Only want to fire a status change event on the
                // initial successful update after subscribing a
                // non-successful update.
                if (!getSubscribeStatus().equals(OK))
                    fInitialUpdate = true;

                // Sets all values
                setValues(e.getValue());

                setSubscribeStatus(OK);

                // The status event fires for updates from the adaptor and for the first success
                // after an error status.
                if (fInitialUpdate)
                    fireStatusPropertyChange();
            } catch (Exception ex) {
                // Any exception, including a failed cast of the value to char[], ends this update
                // after its stack trace is printed.
                ex.printStackTrace();
            }
        }
    }

    public synchronized void setDatatype(short datatype) {
        if (datatype != getDatatype()) {
            // Bound property
            super.setDatatype(datatype);

            if (fRegistered) {
                deregister();
                register();
            }
        }
    }

    // -----------------------------------------------
    // class Helper methods
    // -----------------------------------------------

    private void setRegistered(boolean registered) {
        // PropertyChangeSupport skips events whose old and new values are equal, so setting the
        // flag to its current value fires nothing.
        Boolean old = new Boolean(fRegistered);

        fRegistered = registered;

        // Bound property
        firePropertyChange("registered", old, new Boolean(fRegistered));
    }

    private void setSubscribed(boolean subscribed) {
        Boolean old = new Boolean(fSubscribed);

        fSubscribed = subscribed;

        // Bound property
        firePropertyChange("subscribed", old, new Boolean(fSubscribed));
    }

    /**
     * During an initial update the old value is null, so the event fires even when the message has
     * not changed.
     */
    private void setSubscribeStatus(String status) {
        // No old value if new update.
        String old = (fInitialUpdate) ? null : subscribeMsg;

        // A null or empty status is stored as it is and means success; anything else gets the
        // address appended, so "Timeout" for address X1 becomes "Timeout for X1".
        if (status != null && !status.equals(""))
            subscribeMsg = new StringBuffer(status).append(" for ").append(getAddress()).toString();
        else
            subscribeMsg = status;

        // Bound property
        firePropertyChange("subscribeStatus", old, subscribeMsg);
    }
}
