/*
 * English exception texts, identical to the base bundle's, so an English locale resolves to this
 * class before reaching the fallback.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class XBFExceptionStrBundle_en extends ListResourceBundle
{
	private static final Object[][] strings = 
	{
		{"MBAP","MBAP"},
		{"EOFMBAP","Unexpected EOF reading MBAP header" },
		{"IncompleteMBAP","Incomplete MBAP header" },
		{"XWAY","XWAY"},
		{"CPUResource","Processor resources low" },
		{"AddressError","Invalid address" },
		{"UNITE","UNITE"},
		{"NegativeResponse","UNITE request is refused" },
		{"BadResponse","Unexpected UNITE response" },
		{"IncorrectNumberOfObjects","Incorrect number of object in response" },
	};
	/**
	 * Returns the list of strings.
	 *
	 * @return Object[][]
	 */
	@Override
	public Object[][] getContents() 
	{
		// Returns the shared static array that ListResourceBundle turns into its lookup map.
		return strings;
	}
}
