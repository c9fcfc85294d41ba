package com.prinofen.vars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.StringTokenizer;

public class RegisterItem implements Serializable
{
	static final long serialVersionUID = 5343530527916971465L;

	private String rangeStart;
	private String rangeEnd;

	/**
	 * Parsed form of the range, cached by contains; being transient, region is null after
	 * deserialization and is rebuilt on the next call.
	 */
	private transient String region;
	private transient int offsetStart;
	private transient int offsetEnd;

public RegisterItem()
{
	super();
}
public RegisterItem(String rangeStart, String rangeEnd)
{
	super();
	this.rangeStart = rangeStart;
	this.rangeEnd = rangeEnd;
}
public String getRangeStart()
{
	return rangeStart;
}
public String getRangeEnd()
{
	return rangeEnd;
}
public synchronized void setRangeStart(String newRangeStart)
{
	rangeStart = newRangeStart;
	region = null;
}
public synchronized void setRangeEnd(String newRangeEnd)
{
	rangeEnd = newRangeEnd;
	region = null;
}

public synchronized boolean contains(String reg, int offset, int len)
{
	if (rangeStart == null || rangeEnd == null)  return false;

	// Parses once per range change, since the setters and readData reset region. Example: "%M100"
	// has a digit at index 2, giving region "M" and offset 100, while "%MW10" gives "MW" and 10.
	// rangeEnd is cut at the same position, so it needs an equal prefix length.
	if (region == null)
	{
		int pos1, pos2;

		if (rangeStart.charAt(0) == '%')
		{
			pos1 = 1;
			pos2 = (Character.isDigit(rangeStart.charAt(2))) ? 2 : 3;
		}
		else
		{
			pos1 = 0;
			pos2 = 1;
		}

		region = rangeStart.substring(pos1,pos2);
		offsetStart = Integer.parseInt(rangeStart.substring(pos2));
		offsetEnd = Integer.parseInt(rangeEnd.substring(pos2));
	}

	// Both ends are inclusive: offset 100 with len 4 ends at 103, which must not pass offsetEnd.
	return (reg.equals(region) &&
		offset >= offsetStart &&
		offset+len-1 <= offsetEnd);
}

public void writeData(PrintWriter out) throws IOException
{
	out.print("|" + rangeStart);
	out.println("|" + rangeEnd);
}
public synchronized void readData(BufferedReader in) throws IOException
{
	// Expects the "|start|end" line writeData prints; the tokenizer skips the empty leading field.
	StringTokenizer st = new StringTokenizer(in.readLine(),"|");

	rangeStart = st.nextToken();
	rangeEnd = st.nextToken();

	region = null;
}
}
