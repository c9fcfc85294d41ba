/*
 * Exception with key InvalidAccess, carrying the address concerned.
 */
package com.prinofen.factorycast.comm;

public class InvalidAccessException extends FCCException
{
    public InvalidAccessException(String address) { super("InvalidAccess", address); }
}
