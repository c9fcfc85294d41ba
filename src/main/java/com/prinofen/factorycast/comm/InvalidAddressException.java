/*
 * Exception with key InvalidAddress, with or without the address concerned.
 */
package com.prinofen.factorycast.comm;

public class InvalidAddressException extends FCCException
{
    public InvalidAddressException() { super("InvalidAddress"); }
    public InvalidAddressException(String address) { super("InvalidAddress", address); }
}
