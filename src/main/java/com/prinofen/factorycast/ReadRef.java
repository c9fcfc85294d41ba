package com.prinofen.factorycast;

/**
 * A reference whose values are read from the PLC.
 */
public abstract class ReadRef extends Ref implements java.io.Serializable {
    /*
     * [settable] The number of values read.
     */
    private short quantity = 1;

    /*
     * [settable] Whether the values span several ranks.
     */
    private boolean fMultipleRanks;

    protected ReadRef(short datatype) {
        super(datatype);
    }

    public short getQuantity() {
        return quantity;
    }

    public boolean isMultipleRanks() {
        return fMultipleRanks;
    }

    public synchronized void setQuantity(short n, boolean useRanks) {
        Short old = new Short(quantity);

        quantity = n;
        fMultipleRanks = useRanks;

        // Bound property
        firePropertyChange("quantity", old, new Short(quantity));
    }

    /**
     * Takes the primitive array of values received for this reference.
     */
    public abstract void setValues(Object values);
}
