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
        Object array = new GetRefResponse(0, (short)values.length, dt).getValues();

        for (int i = 0; i < values.length; i++)
        {
            if (array instanceof boolean[]) ((boolean[])array)[i] = values[i].doubleValue() != 0;
            else if (array instanceof byte[]) ((byte[])array)[i] = values[i].byteValue();
            else if (array instanceof short[]) ((short[])array)[i] = values[i].shortValue();
            else if (array instanceof int[]) ((int[])array)[i] = values[i].intValue();
            else if (array instanceof long[]) ((long[])array)[i] = values[i].longValue();
            else if (array instanceof float[]) ((float[])array)[i] = values[i].floatValue();
        }
        // no array for an unknown data type
        return (array instanceof char[]) ? null : array;
    }
}
