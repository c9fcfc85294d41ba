package com.prinofen.factorycast.comm.xbf;

import java.io.Serializable;

/**
 * 	ModuleKey this class is used as a key for the Hashtable, to find ModuleData 
 *	objects.
 *
 */
public class ModuleKey implements Serializable {

	short productRange;
	short businessType;
	short productType;
	short catalogReference;
	public ModuleKey(short productRange, short businessType, 
					 short productType, short catalogReference){
		this.productRange= productRange;
		this.businessType= businessType;
		this.productType = productType;
		this.catalogReference = catalogReference;					
	}
	/**
	 * Only the low 16 bits of each argument are kept, as in ImportKey.
	 */
	public ModuleKey(int productRange, int businessType, int productType, int catalogReference){
		this.productRange= (short)productRange;
		this.businessType= (short)businessType;
		this.productType = (short)productType;
		this.catalogReference = (short)catalogReference;
	}
	
	/**
	 * 	This method is inherited from Object
	 * 
	 */
	public int hashCode(){
		// Same sum hash as ImportKey. Keys whose parts add up to the same value share a bucket and
		// are told apart by equals.
		return (productRange + businessType + productType+ catalogReference);
	}
	/**
	 * 	This method is inherited from Object
	 * 
	 */	
	public boolean equals(Object obj){

		// Exact class match, so an ImportKey with the same four values is never equal.
		if(obj == null || !obj.getClass().equals(this.getClass()))
			return false;
		
		ModuleKey module_key = (ModuleKey)obj;
		if ((productRange == module_key.productRange) && (businessType== module_key.businessType)
			 && (productType == module_key.productType) && (catalogReference== module_key.catalogReference)) 
			return true;			
		else 
			return false;
		
	}
  	/**
  	 * This method is inherited from Object
  	 */
  	public String toString(){
		// Hex output after widening to int, so a negative part such as -1 prints as "ffffffff".
		String str = "" ;
		str += "" + Integer.toHexString(productRange);
		str += "," + Integer.toHexString(businessType);
		str += "," + Integer.toHexString(productType);
		str += "," + Integer.toHexString(catalogReference);
		
		return str; 
	}	
	
  	/**
  	 * The product range
  	 */
	public int getProductRange(){
		return productRange;
	}
  	/**
  	 * The business type
  	 */	
	public int getBusinessType(){
		return businessType;
	}
  	/**
  	 * The product type
  	 */	
	public int getProductType(){
		return productType;
	}
  	/**
  	 * The catalog reference
  	 */	
	public int getCatalogReference(){
		return catalogReference;
	}
}
