package com.prinofen.factorycast.comm.xbf;

import java.io.Serializable;

/**
 * 	ImportKey this class is used as a key for the search/filter dictionnary, to find/filter
 * 	ImportData objects.
 *
 */
public class ImportKey implements Serializable {

	/**
	 * Fields are shorts, so each part of the key is held in 16 bits and the getters widen it back
	 * to int with sign extension. For example, 0xFFFF is read back as -1.
	 */
	short productRange;
	short businessType;
	short productType;
	short catalogReference;

	/**
	 * 	ImportKey constructor
	 *	@param short the product range
	 *	@param short the business type
	 *	@param short the product type
	 *	@param short the catalog reference
	 */
	public ImportKey(short productRange,
					 short businessType,
					 short productType, short catalogReference){
		this.productRange= productRange;
		this.businessType= businessType;
		this.productType = productType;
		this.catalogReference = catalogReference;
	}
	/**
	 * 	ImportKey constructor
	 *	@param int the product range
	 *	@param int the business type
	 *	@param int the product type
	 *	@param int the catalog reference
	 */
	public ImportKey(int productRange, int businessType, int productType, int catalogReference){
		// Only the low 16 bits of each argument are kept. For example, 0x12345 becomes 0x2345.
		this.productRange= (short)productRange;
		this.businessType= (short)businessType;
		this.productType = (short)productType;
		this.catalogReference = (short)catalogReference;
	}

	/**
	 * 	This method is inherited from Object

	 */
	public int hashCode(){
		// The hash is the plain sum of the four parts, so (1,2,0,0) and (0,0,1,2) both hash to 3.
		// Collisions are sorted out by equals.
		return (productRange + businessType + productType + catalogReference);
	}
	/**
	 * 	This method is inherited from Object

	 */
	public boolean equals(Object obj){

		// Requires the exact same class, so a subclass instance or a ModuleKey with equal fields
		// never matches.
		if(obj == null || !obj.getClass().equals(this.getClass()))
			return false;

		ImportKey import_data_key = (ImportKey)obj;
		if ((productRange == import_data_key.productRange) && (businessType == import_data_key.businessType)
			 && (productType == import_data_key.productType) && (catalogReference == import_data_key.catalogReference))
			return true;
		else
			return false;

	}
  	/**
  	 * This method is inherited from Object
  	 */
  	public String toString(){
		// Prints decimal values joined by ", ", unlike the hex output of ModuleKey.
		String str = "" + productRange;
		str += ", " + businessType;
		str += ", " + productType;
		str += ", " + catalogReference;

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
