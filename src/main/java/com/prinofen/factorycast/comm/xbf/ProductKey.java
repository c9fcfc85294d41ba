package com.prinofen.factorycast.comm.xbf;

import java.io.Serializable;

/** cle servant pour toutes les methodes de recherche de detail
 * sur les produits.
 */
public class ProductKey implements Serializable
{
	//
	// champs
	//
	/** plage de produit */
	short productRange;
	
	/** type de business */
	short businessType;

	/** type de produit */
	short productType;

	
	//
	// methodes
	//
	/** constructeur */
	public ProductKey( short _productRange, short _businessType, short _productType )
	{
		productRange = _productRange;
		businessType = _businessType;
		productType  = _productType;
	}

	/** constructeur */
	public ProductKey( int _productRange, int _businessType, int _productType )
	{
		// Each int is narrowed to short and wraps outside -32768..32767, e.g. 40000 becomes
		// -25536.
		productRange = (short)_productRange;
		businessType = (short)_businessType;
		productType  = (short)_productType;
	}
	
	/**
	 * Sums the three fields, so keys with the same fields in another order collide, e.g. (1,2,3)
	 * and (3,2,1) both hash to 6; equals still tells them apart.
	 */
	public int hashCode() 
	{		
		return productRange + businessType + productType;
	}

	public boolean equals(Object _obj) 
	{
		// Exact class match, so an instance of a subclass never equals a ProductKey.
		if( _obj == null || !_obj.getClass().equals(this.getClass()) )
			return false;

		ProductKey _key = (ProductKey)_obj;

		return( productRange == _key.productRange &&
				businessType == _key.businessType &&
				productType == _key.productType );
	}

	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( "" ).append( productRange ).append( ", " ).
		   append( businessType ).append( ", " ).append( productType );
		return sb.toString();
	}
	
	/** Return the productRange.
	 * @return int
	 */
	public int getProductRange() {
		return productRange;
	}

	/** Return the businessType.
	 * @return int
	 */
	public int getBusinessType() {
		return businessType;
	}

	/** Return the productType.
	 * @return int
	 */
	public int getProductType() {
		return productType;
	}
}
