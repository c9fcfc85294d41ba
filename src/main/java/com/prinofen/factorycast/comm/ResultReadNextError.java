package com.prinofen.factorycast.comm;

/**
 * The result code of a diagnostic buffer read.
 */
public class ResultReadNextError
{
    private byte result;

    public byte getResult() { return result; }
    public void setResult(byte result) { this.result = result; }
}
