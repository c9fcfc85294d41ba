package com.prinofen.factorycast;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValuesArrayTest {
    @Test
    public void valueListsBecomeTypedArrays() {
        ValuesArray v = new ValuesArray("1; 0;\n2.5; x");
        assertArrayEquals(new Number[] { new Long(1), new Long(0), new Float(2.5f), new Integer(0) }, v.getNUMBERS());
        assertArrayEquals(new boolean[] { true, false, true, true }, v.getBOOLS());
        assertArrayEquals(new float[] { 1, 0, 2.5f, 0 }, v.getREALS(), 0);
        assertArrayEquals(new int[] { 1, 0, 0, 0 }, v.getDINTS());
        assertTrue(v.getBITS().get(1));
        assertArrayEquals(new short[] { 0 }, new ValuesArray("").getINTS());
        assertEquals(0, new ValuesArray("", true).getINTS().length);
    }
}
