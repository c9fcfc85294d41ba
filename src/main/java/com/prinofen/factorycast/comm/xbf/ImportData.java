package com.prinofen.factorycast.comm.xbf;

import java.io.Serializable;

/**
 * Used to determine imposed sections for slots in racks.
 * This superclass contains an information:
 * <ul>
 * <li>the product link section
 * </ul>
 */
public class ImportData implements Serializable {
    protected int usedSlotsNb;
    protected String productName;

    /**
     * Constructs a ImportData containing its used slot numbers and its product name.
     * @param usedSlotsNb the number of used slots.
     * @param productName the product name related to the current import data.
     */
    public ImportData(int usedSlotsNb, String productName) {
        this.usedSlotsNb = usedSlotsNb;
        this.productName = productName;
    }

    public ImportData(String productName) {
        this.usedSlotsNb = 1;
        this.productName = productName;
    }

    /**
     * Returns the number of used slots.
     * @return the number of used slots.
     */
    public int getUsedSlotsNumber() {
        return usedSlotsNb;
    }

    /**
     * Returns the product name linked to this import data.
     * @return the product name.
     */
    public String getProductName() {
        return productName;
    }
}
