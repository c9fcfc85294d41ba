package com.prinofen.factorycast.comm.xbf;

import java.io.Serializable;

/** cle servant pour toutes les methodes de recherche de detail
 * sur les produits.
 */
public class RangeKey implements Serializable
{
	//
	// champs
	//
	/** plage de produit */
	protected short  productRange;

	
	//
	// methodes
	//
	/** constructeur */
	public RangeKey(short _productRange )
	{
		productRange = _productRange;
	}

	/** constructeur */
	public RangeKey(int _productRange)
	{
		// Narrowed to short and wraps outside -32768..32767, e.g. 65537 becomes 1.
		productRange = (short)_productRange;
	}
	
	public int hashCode()
	{		
		return productRange;
	}

	public boolean equals(Object _obj)
	{
		// Exact class match, so a subclass instance never equals a RangeKey.
		if( _obj == null || !_obj.getClass().equals(this.getClass()) )
			return false;

		RangeKey _key = (RangeKey)_obj;

		return( productRange == _key.productRange );
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( "" ).append( productRange );
		
		return sb.toString();
	}
	
	/** Return the productRange.
	 * @return int
	 */
	public int getProductRange() {
		return productRange;
	}
}
