package com.prinofen.factorycast;

/**
 * Notified when a {@link CommBean} changes its connection.
 */
public interface ServerChangeListener extends java.util.EventListener {
    void serverChanged(ServerChangeEvent e);
}
