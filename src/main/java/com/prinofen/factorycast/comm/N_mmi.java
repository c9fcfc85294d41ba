package com.prinofen.factorycast.comm;

/**
 * The session number of a diagnostic buffer logon.
 */
public class N_mmi
{
    private short n_mmi;

    public short getN_mmi() { return n_mmi; }
    public void setN_mmi(short n) { n_mmi = n; }
}
