package com.prinofen.factorycast.comm;

public interface ValueChangeListener extends java.util.EventListener
{
    /**
     * CommBean wraps each GetRefResponse in one of these for its ValueAdaptor.
     */
    void valueChanged(ValueChangeEvent event);
}
