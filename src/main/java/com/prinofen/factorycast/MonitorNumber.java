/*
 * Holds a monitored reference's values as Numbers, converting each element of the primitive array
 * passed to setValues, with booleans becoming 1 or 0. Every setValues fires 'value' with the first
 * element and then 'values' with the whole array, both with a null old value. getValue gives null
 * before any values arrive or when the array is empty.
 */
package com.prinofen.factorycast;

import com.prinofen.factorycast.comm.ValueAdaptor;

import java.lang.reflect.Array;

/**
 * A {@link MonitorRef} that holds the values received as numbers.
 */
public class MonitorNumber extends MonitorRef implements java.io.Serializable {
    private transient Number[] values;

    public MonitorNumber() {
        super((short) 0);
    }

    public MonitorNumber(ValueAdaptor adaptor) {
        super(adaptor, (short) 0);
    }

    public Number getValue() {
        return (values != null && values.length > 0) ? values[0] : null;
    }

    public Number[] getValues() {
        return values;
    }

    public void setValues(Object array) {
        int n = Array.getLength(array);
        Number[] numbers = new Number[n];

        for (int i = 0; i < n; i++) {
            Object o = Array.get(array, i);

            numbers[i] = (o instanceof Boolean) ? new Integer(((Boolean) o).booleanValue() ? 1 : 0) : (Number) o;
        }

        Number[] old = values;

        values = numbers;
        fireValuePropertyChange(old);
    }

    protected Object getValueObject() {
        return values;
    }

    protected void fireValuePropertyChange(Object old) {
        firePropertyChange("value", null, getValue());
        firePropertyChange("values", null, values);
    }
}
