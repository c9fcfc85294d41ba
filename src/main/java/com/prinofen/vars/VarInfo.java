/*
 * Holds the description of one variable and saves it two ways: as a '|'-separated text line
 * through writeData and readData, and through Java serialization, where readObject copies values
 * from the fields symbolID and dataType into idSymbol and idDataType. idDataType packs the data
 * type into its low 16 bits and a maximum string length into its high 16 bits. The comment field
 * is never written by writeData.
 */
package com.prinofen.vars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.StringTokenizer;

public class VarInfo implements Serializable
{
	/**
	 * A fixed ID keeps existing serialized streams readable after the class changes.
	 */
	static final long serialVersionUID = 5514404605200016864L;

	private String name;
	private String address;
	private long idSymbol;
	private int offset;
	private int idDataType;
	private short variableType;
	private short symbolType;
	private boolean readOnly;
	/**
	 * Filled only when a serialized stream holds it; readObject moves a nonzero value into
	 * idSymbol and resets this field to 0. dataType is handled the same way for idDataType.
	 */
	private int symbolID;
	private short dataType;
	private String networkAddress;
	private String group;
	private String unit;
	private String scale;
	private String comment;
	/**
	 * Leaves every field at its default so that readData can fill them.
	 */
	public VarInfo()
	{
		super();
	}
	/**
	 * The symbolID and dataType parameters go into idSymbol and idDataType; comment stays null.
	 */
	public VarInfo(String name, String address,long symbolID, int offset,int dataType,short variableType, short symbolType, boolean readOnly, String networkAddress, String group, String unit, String scale)
	{
		super();
		this.name = name;
		this.address = address;
		this.idSymbol = symbolID;
		this.offset = offset;
		this.idDataType = dataType;
		this.variableType = variableType;
		this.symbolType = symbolType;
		this.readOnly = readOnly;
		this.networkAddress = networkAddress;
		this.group = group;
		this.unit = unit;
		this.scale = scale;
	}
	public String getNetworkAddress()
	{
		return networkAddress;
	}	
	public String getUnit()
	{
		return unit;
	}

	public String getScale()
	{
		return scale;
	}
	public String getGroup()
	{
		return group;
	}
	public String getName()
	{
		return name;
	}
	public String getAddress()
	{
		return address;
	}
	public long getSymbolID()
	{
		return idSymbol;
	}
	public int getOffset()
	{
		return offset;
	}
	/**
	 * The cast keeps the low 16 bits. Example: idDataType 0x00500003 gives data type 3 here, and
	 * getMaxStrLen gives 0x50 = 80.
	 */
	public short getDataType()
	{
		return (short) idDataType;
	}
	public short getMaxStrLen()
	{
		return (short) (idDataType >> 16);
	}
	public short getVariableType()
	{
		return variableType;
	}
	public short getSymbolType()
	{
		return symbolType;
	}
	public boolean isReadOnly()
	{
		return readOnly;
	}
	public void setReadOnly(boolean newReadOnly)
	{
		readOnly = newReadOnly;
	}
	public String getComment()
	{
		return comment;
	}
	public void setComment(String newComment)
	{
		comment = newComment;
	}

	/**
	 * Each field is prefixed with '|' and the line ends with a newline. Null fields print as
	 * "null". Values must not contain '|' or a line break, because readData splits one line on
	 * '|'.
	 */
	public void writeData(PrintWriter out) throws IOException
	{
		out.print("|" + name);
		out.print("|" + address);
		out.print("|" + idSymbol);
		out.print("|" + offset);
		out.print("|" + idDataType);
		out.print("|" + variableType);
		out.print("|" + symbolType);
		out.print("|" + readOnly);
		out.print("|" + networkAddress);
		out.print("|" + group);
		out.print("|" + unit);
		out.println("|" + scale);
	}
	/**
	 * Returns false at end of stream and true after reading a record. A bad number throws
	 * NumberFormatException. A missing token among the first eight fields throws out of the
	 * method.
	 */
	public boolean readData(BufferedReader in) throws IOException
	{
		String line = in.readLine();

		if (line == null)  return false;

		StringTokenizer st = new StringTokenizer(line,"|");

		name = new String(st.nextToken().getBytes(), "UTF-8");
		address = st.nextToken();
		idSymbol = Long.parseLong(st.nextToken());
		offset = Integer.parseInt(st.nextToken());
		idDataType = Integer.parseInt(st.nextToken());
		variableType = Short.parseShort(st.nextToken());
		symbolType = Short.parseShort(st.nextToken());
		// Any text other than "true", ignoring case, gives false.
		readOnly = Boolean.valueOf(st.nextToken()).booleanValue();
		// The last four fields are optional. If they run out, the exception is swallowed, and the
		// remaining fields keep their previous values.
		try {
			networkAddress = nullable(st.nextToken());
			group = nullable(st.nextToken());
			unit = nullable(st.nextToken());
			scale = nullable(st.nextToken());			
		}
		catch (Exception e)
		{
			//ignore, we are reading an old file format
		}
		return true;
	}
	// writeData prints a null field as "null"
	private static String nullable(String s)
	{
		// A real value spelled "null" also reads back as null.
		return "null".equals(s) ? null : s;
	}

	/**
	 * Runs during deserialization. A nonzero value in an older field overrides the new one, and 0
	 * means absent. On ClassNotFoundException the error is logged and the object keeps whatever
	 * was read.
	 */
	private void readObject(ObjectInputStream in) throws IOException
	{
		try
		{
			in.defaultReadObject();

			if (symbolID != 0)
			{
				idSymbol = symbolID;
				symbolID = 0;
			}

			if (dataType != 0)
			{
				idDataType = dataType;
				dataType = 0;
			}
		}
		catch (ClassNotFoundException e)
		{
			System.err.println("ClassNotFoundException reading VarInfo object: " +
				e.getMessage());
		}
	}
}
