/*
 * Exception with key InvalidSymbolTable and no further argument.
 */
package com.prinofen.factorycast.comm;

public class InvalidSymbolTableException extends FCCException
{
    public InvalidSymbolTableException() { super("InvalidSymbolTable"); }
}
