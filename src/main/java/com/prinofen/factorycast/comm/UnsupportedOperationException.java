/*
 * Exception with key UnsupportedOperation. Inside this package the simple name refers to this
 * class, not java.lang's.
 */
package com.prinofen.factorycast.comm;

public class UnsupportedOperationException extends FCCException
{
    public UnsupportedOperationException() { super("UnsupportedOperation"); }
}
