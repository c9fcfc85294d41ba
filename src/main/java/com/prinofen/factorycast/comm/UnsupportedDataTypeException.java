/*
 * Exception with key UnsupportedDataType, carrying the type name concerned.
 */
package com.prinofen.factorycast.comm;

public class UnsupportedDataTypeException extends FCCException
{
    public UnsupportedDataTypeException(String typeName) { super("UnsupportedDataType", typeName); }
}
