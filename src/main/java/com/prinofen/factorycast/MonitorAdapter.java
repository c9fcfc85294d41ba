/*
 * Turns property change events from a monitored source into string-valued bound properties that
 * other beans can bind to. propertyChange is the only entry point: it branches on the incoming
 * property name, converts the new value to text, stores it in a transient field and refires it
 * through boundSupport, renaming "subscribeStatus" to "status". Until the matching event arrives,
 * the getters return the defaults "0", "" or "false". When registration or subscription turns
 * false, status is also cleared and a "status" change is fired after the first event.
 */
package com.prinofen.factorycast;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class MonitorAdapter implements PropertyChangeListener, java.io.Serializable {
    static final long serialVersionUID = 7692511955667220836L;

    /* values */
    private transient String values[];
    /**
     * Last "subscribeStatus" text, reset to the empty string when registration or subscription
     * becomes false.
     */
    private transient String status;
    /**
     * Holds the toString text of the last "registered" value; the cast in propertyChange requires
     * that value to be a Boolean.
     */
    private transient String registered;
    private transient String subscribed;

    /*
     * Bound properties
     */
    protected PropertyChangeSupport boundSupport = new PropertyChangeSupport(this);

    public String getValue() {
        // If the last "values" event carried an empty array, values is non-null but has no element
        // 0, so indexing throws ArrayIndexOutOfBoundsException rather than returning "0".
        return ((values != null) ? values[0] : "0");
    }

    public String[] getValues() {
        // Returns the stored array itself, so a caller that writes into it changes what later
        // getters report.
        if (values != null)
            return values;
        else
            return new String[] { "0" };
    }

    public String getValues(int i) {
        // No range check is made: i must lie within the stored array, while any i yields "0"
        // before the first value arrives.
        return ((values != null) ? values[i] : "0");
    }

    public String getStatus() {
        return ((status != null) ? status : "");
    }

    public String getRegistered() {
        return ((registered != null) ? registered : "false");
    }

    public String getSubscribed() {
        return ((subscribed != null) ? subscribed : "false");
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        boundSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        boundSupport.removePropertyChangeListener(listener);
    }

    /*
     * Fired PropertyChangeEvent events.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // One loop counter is shared by all of the array branches below.
        int i = 0;
        String property = e.getPropertyName();

        // The MonitorRef.value property has changed
        if (property.equals("value")) {
            // A single value replaces the whole array, so getValues returns a one-element array
            // afterwards.
            values = new String[1];
            values[0] = e.getNewValue().toString();

            // Passing null as the old value makes PropertyChangeSupport fire even when the text is
            // unchanged.
            boundSupport.firePropertyChange("value", null, values[0]);
        }
        // The MonitorRef.values property has changed
        else if (property.equals("values")) {
            // Check for types Byte, Short, Integer, Long, Float
            Object value = e.getNewValue();

            // Array covariance lets this branch take wrapper arrays of any Number subtype, e.g.
            // Integer[]{3, 4} becomes {"3", "4"}.
            if (value instanceof Number[]) {
                Number[] numbers = (Number[]) value;

                values = new String[numbers.length];

                for (i = 0; i < numbers.length; i++)
                    values[i] = numbers[i].toString();
            }
            // Specifically check for boolean[]
            else if (value instanceof boolean[]) {
                boolean[] bools = (boolean[]) value;

                values = new String[bools.length];

                for (i = 0; i < bools.length; i++)
                    values[i] = bools[i] ? "1" : "0";
            }
            // Specifically check for byte[]
            else if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;

                values = new String[bytes.length];

                for (i = 0; i < bytes.length; i++)
                    values[i] = String.valueOf(bytes[i]);
            }
            // Specifically check for short[]
            else if (value instanceof short[]) {
                short[] shorts = (short[]) value;

                values = new String[shorts.length];

                for (i = 0; i < shorts.length; i++)
                    values[i] = String.valueOf(shorts[i]);
            }
            // Specifically check for int[]
            else if (value instanceof int[]) {
                int[] ints = (int[]) value;

                values = new String[ints.length];

                for (i = 0; i < ints.length; i++)
                    values[i] = String.valueOf(ints[i]);
            }
            // Specifically check for long[]
            else if (value instanceof long[]) {
                long[] longs = (long[]) value;

                values = new String[longs.length];

                for (i = 0; i < longs.length; i++)
                    values[i] = String.valueOf(longs[i]);
            }
            // Specifically check for float[]
            else if (value instanceof float[]) {
                float[] floats = (float[]) value;

                values = new String[floats.length];

                for (i = 0; i < floats.length; i++)
                    values[i] = String.valueOf(floats[i]);
            } else {
                // A double[], char[] or any other type ends here; values keeps its previous
                // contents and no event is fired.
                System.out.println("Unknown value type for 'values' property!");
                return;
            }

            boundSupport.firePropertyChange("values", null, values);
        }
        // The MonitorRef.subscribeStatus property has changed
        else if (property.equals("subscribeStatus")) {
            // The cast requires a String new value; any other type throws ClassCastException
            // before anything is stored.
            status = (String) e.getNewValue();

            boundSupport.firePropertyChange("status", null, status);
        }
        // The MonitorRef.subscribed property has changed
        else if (property.equals("subscribed")) {
            // The text is stored and fired before the Boolean cast below, so a non-Boolean value
            // still updates subscribed before the cast throws.
            subscribed = e.getNewValue().toString();

            boundSupport.firePropertyChange("subscribed", null, subscribed);

            // Not subscribed, so clear status
            if (!((Boolean) e.getNewValue()).booleanValue()) {
                status = "";

                boundSupport.firePropertyChange("status", null, status);
            }
        }
        // The MonitorRef.registered property has changed
        else if (property.equals("registered")) {
            // Same order as the subscribed branch: store, fire, then clear status when the value
            // is false.
            registered = e.getNewValue().toString();

            boundSupport.firePropertyChange("registered", null, registered);

            // Not registered, so clear status
            if (!((Boolean) e.getNewValue()).booleanValue()) {
                status = "";

                boundSupport.firePropertyChange("status", null, status);
            }
        }
    }

}
