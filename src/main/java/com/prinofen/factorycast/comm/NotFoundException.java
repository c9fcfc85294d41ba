/*
 * Exception with key NotFound, carrying the name that was looked for.
 */
package com.prinofen.factorycast.comm;

public class NotFoundException extends FCCException
{
    public NotFoundException(String name) { super("NotFound", name); }
}
