package com.prinofen.factorycast;

import com.prinofen.factorycast.comm.ClientHandlerAdaptor;
import com.prinofen.factorycast.comm.GetRefResponse;
import com.prinofen.factorycast.comm.ServerHandlerInterface;
import com.prinofen.factorycast.comm.ValueAdaptor;
import com.prinofen.factorycast.comm.ValueChangeEvent;
import com.prinofen.misc.GlobalConfig;

import java.util.Locale;
import java.util.Vector;

/**
 * The page's connection to the PLC: UMAS when the PLC supports it, else XWAY/UNITE.
 * Its {@link ValueAdaptor} dispatches the values to the registered refs.
 */
public class CommBean implements ServerHandlerInterface, java.io.Serializable {
    private transient ValueAdaptor adaptor = new ValueAdaptor();
    private transient ClientHandlerAdaptor server;
    private transient Vector listeners = new Vector();
    private int pollingDelay = GlobalConfig.MIN_POLLING_DELAY;

    /**
     * CommBean constructor; the messages follow GlobalConfig.getLocale().
     */
    public CommBean(Locale locale) {
    }

    public void setPollingDelay(int delay) {
        pollingDelay = delay;
    }

    /**
     * Any open connection is dropped first. An XWAY/UNITE handler is built only when the UMAS
     * connect throws, and if that second connect also throws, server stays null.
     */
    public synchronized void connect(String host, boolean fLoadSymbols) throws Exception {
        disconnect();
        ClientHandlerAdaptor handler = new com.prinofen.factorycast.comm.umas.ClientHandler(this, null);

        try {
            handler.connect(host, fLoadSymbols);
        } catch (Exception e) {
            // no UMAS: fall back on XWAY/UNITE
            handler = new com.prinofen.factorycast.comm.xbf.ClientHandler(this, null);
            handler.connect(host, fLoadSymbols);
        }
        // The delay reaches a handler only here, so a setPollingDelay call after connecting takes
        // effect on the next connect.
        handler.setPollingDelay(pollingDelay);
        server = handler;

        ServerChangeEvent e = new ServerChangeEvent(this);
        // Listeners are called from a copy, so one may add or remove listeners while it is being
        // notified.
        Vector v = (Vector) listeners.clone();

        for (int i = 0; i < v.size(); i++)
            ((ServerChangeListener) v.elementAt(i)).serverChanged(e);
    }

    public synchronized void disconnect() {
        if (server != null) {
            // The adaptor hears of the disconnect before the handler is closed and released.
            adaptor.disconnectOccured();
            server.disconnect();
            server = null;
        }
    }

    public void suspend() {
        if (server != null)
            server.suspend();
    }

    public void resume() {
        if (server != null)
            server.resume();
    }

    /**
     * Subscribes every registered ref in one list.
     */
    public void start() {
        // Call after connect; before it, or after disconnect, server is null.
        adaptor.start(server);
    }

    public void stop() {
        adaptor.stop();
    }

    public ValueAdaptor getAdaptor() {
        return adaptor;
    }

    public ClientHandlerAdaptor getServer() {
        return server;
    }

    public void valueChanged(GetRefResponse response) {
        adaptor.valueChanged(new ValueChangeEvent(this, response));
    }

    public void addServerChangeListener(ServerChangeListener l) {
        listeners.addElement(l);
    }

    public void removeServerChangeListener(ServerChangeListener l) {
        listeners.removeElement(l);
    }
}
