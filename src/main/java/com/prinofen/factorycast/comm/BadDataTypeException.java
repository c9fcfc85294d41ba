/*
 * Exception with key BadDataType, optionally carrying the offending type name.
 */
package com.prinofen.factorycast.comm;

public class BadDataTypeException extends FCCException
{
    public BadDataTypeException() { super("BadDataType"); }
    public BadDataTypeException(String typeName) { super("BadDataType", typeName); }
}
