package com.prinofen.factorycast.comm;

/**
 * Receives the values a connection delivers.
 */
public interface ServerHandlerInterface
{
    void valueChanged(GetRefResponse response);
}
