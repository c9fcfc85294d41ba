/*
 * Event whose source is the CommBean that changed its connection. getAdaptor and getServer ask the
 * bean on each call, so they return its current adaptor and server.
 */
package com.prinofen.factorycast;

import com.prinofen.factorycast.comm.ClientHandlerAdaptor;
import com.prinofen.factorycast.comm.ValueAdaptor;

/**
 * A change of the connection of a {@link CommBean}, its source.
 */
public class ServerChangeEvent extends java.util.EventObject {
    public ServerChangeEvent(CommBean source) {
        super(source);
    }

    public CommBean getCommBean() {
        return (CommBean) getSource();
    }

    public ValueAdaptor getAdaptor() {
        return getCommBean().getAdaptor();
    }

    public ClientHandlerAdaptor getServer() {
        return getCommBean().getServer();
    }
}
