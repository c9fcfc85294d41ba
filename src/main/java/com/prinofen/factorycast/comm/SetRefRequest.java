package com.prinofen.factorycast.comm;

import java.io.Serializable;

/**
 * A request to write values at an address.
 */
public class SetRefRequest extends Request implements Serializable
{
    private Object values;

    public SetRefRequest(String netAddr, String address, short idDataType, short cQty, Object values)
    {
        super(netAddr, address, cQty, idDataType, false);
        this.values = values;
    }

    public Object getValues() { return values; }

    /**
     * Builds the primitive array that a {@link GetRefResponse} holds for the data type.
     */
    public static Object createValueObject(Number[] values, short dt)
    {
        int n = values.length;
        switch (dt)
        {
            case 1:
            case 27:
            case 28: {
                boolean[] a = new boolean[n];
                for (int i = 0; i < n; i++) a[i] = values[i].doubleValue() != 0;
                return a;
            }
            case 2:
            case 9: {
                byte[] a = new byte[n];
                for (int i = 0; i < n; i++) a[i] = values[i].byteValue();
                return a;
            }
            case 3:
            case 4:
            case 22: {
                short[] a = new short[n];
                for (int i = 0; i < n; i++) a[i] = values[i].shortValue();
                return a;
            }
            case 5:
            case 6:
            case 14:
            case 15:
            case 26:
            case 29: {
                int[] a = new int[n];
                for (int i = 0; i < n; i++) a[i] = values[i].intValue();
                return a;
            }
            case 7:
            case 10:
            case 16:
            case 30:
            case 31: {
                long[] a = new long[n];
                for (int i = 0; i < n; i++) a[i] = values[i].longValue();
                return a;
            }
            case 8: {
                float[] a = new float[n];
                for (int i = 0; i < n; i++) a[i] = values[i].floatValue();
                return a;
            }
        }
        return null;
    }
}
