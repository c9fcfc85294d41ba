/*
 * Stores a string as an array of Byte numbers whose length is the ref's quantity, padded with
 * zeros, and reads the byte value object back as text up to the length GetString.strlen reports.
 * setValue keeps the current quantity and setQuantity keeps the current bytes, both through
 * setStringValue.
 */
package com.prinofen.factorycast;

import com.prinofen.factorycast.comm.ClientHandlerInterface;

/**
 * A {@link SetRef} that writes a string as an array of byte values.
 */
public class SetString extends SetRef implements java.io.Serializable {
    static final long serialVersionUID = 574447952539972163L;

    public SetString() {
        super((short) 9);
    }

    public SetString(ClientHandlerInterface server) {
        super(server, (short) 9);
    }

    public String getValue() {
        byte[] values = (byte[]) getValueObject();

        return new String(values, 0, GetString.strlen(values));
    }

    public void setValue(String s) {
        // The current quantity is kept: with quantity 4, "hello" becomes h, e, l, l and "hi"
        // becomes h, i, 0, 0.
        setStringValue(s.getBytes(), getQuantity());
    }

    public void setQuantity(short n) {
        // Rebuilds from the current bytes, truncating them or padding them with zeros to n
        // elements.
        setStringValue((byte[]) getValueObject(), n);
    }

    protected void fireValuePropertyChange(Object old) {
        firePropertyChange("value", null, getValue());
    }

    private void setStringValue(byte[] b, int quantity) {
        Number[] numbers = new Number[quantity];

        /*
         * Pad past the end of the source bytes with 0s.
         */
        for (int i = 0; i < quantity; i++)
            numbers[i] = (i < b.length) ? new Byte(b[i]) : new Byte((byte) 0);

        setNumberValues(numbers);
    }

    // --------------------------------------------------------------
    // Java object serialization methods:
    // --------------------------------------------------------------

    private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException {
        try {
            stream.defaultReadObject();

            // If the values are absent after default deserialization, they are rebuilt from
            // strval, with its length as the quantity.
            if (getNumberValues() == null)
                setStringValue(strval.getBytes(), strval.length());
        } catch (ClassNotFoundException cnfe) {
            System.err.println(new StringBuffer("ClassNotFoundException reading SetString object: ").append(cnfe.getMessage()).toString());
        }
    }
}
