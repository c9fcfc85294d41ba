package com.prinofen.factorycast.comm.xbf;

import java.io.Serializable;

/**
 *  ModuleData is used as a value for the hashtable, which keys are ModuleKey objects, to retrieve
 *  product name and the used slots number
 */
public class ModuleData implements Serializable {
	protected int usedSlotsNb;
	private short descriptor;
	
	private static final short UC_MASK = (short) 0x80;
	private static final short SCY_MASK = (short) 0x40;
	private static final short PCMCIA_MASK = (short) 0x20;
	private static final short ETH_MASK = (short) 0x02;
	private static final short FIPIO_MASK = (short) 0x01;

	public boolean isEthernet() {
		return(descriptor & ETH_MASK) == ETH_MASK;
	}
	
	public boolean isFipio() {
		return(descriptor & FIPIO_MASK) == FIPIO_MASK;
	}

	public boolean isUc() {
		return (descriptor & UC_MASK) == UC_MASK;
	}

	public boolean isScy() {
		return (descriptor & SCY_MASK) == SCY_MASK;
	}

	public boolean hasPcmcia() {
		return (descriptor & PCMCIA_MASK) == PCMCIA_MASK;
	}
	
	/**
	 * 	ModuleData constructor
	 *	@param usedSlotsNb 
	 *	@param product_name that will be associated to a certain product key in the Hashtable object.
	 */
	public ModuleData(int usedSlotsNb,String productName){
		this.usedSlotsNb = usedSlotsNb;
		this.productName = productName;
	}
	
	public ModuleData(int usedSlotsNb, String productName, short descriptor) {
		this.usedSlotsNb = usedSlotsNb;
		this.productName = productName;
		this.descriptor = descriptor;
	}
	/**
	 * 	ModuleData constructor
	 *	@param product_name that will be associated to a certain product key in the Hashtable object.
	 */
	public ModuleData(String productName){
		usedSlotsNb = 1;
		this.productName = productName;
	}
	
	/**
	 * Accessor method
	 * @return int the used slots number.
	 */
	public int getUsedSlotsNumber(){
		return usedSlotsNb;
	}
	/**
	 * Accessor method
	 * @return String the product name.
	 */
	public String getProductName(){
		return productName;
	}
	/** 
	 * Product name	
	 */
	protected String productName;
}
