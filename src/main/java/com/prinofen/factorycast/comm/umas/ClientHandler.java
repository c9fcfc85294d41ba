package com.prinofen.factorycast.comm.umas;

import com.prinofen.dt.DT;
import com.prinofen.factorycast.comm.ClientHandlerAdaptor;
import com.prinofen.factorycast.comm.FCIOException;
import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.GetRefResponse;
import com.prinofen.factorycast.comm.Request;
import com.prinofen.factorycast.comm.ServerHandlerInterface;
import com.prinofen.factorycast.comm.SetRefRequest;
import com.prinofen.factorycast.comm.SetRefResponse;
import com.prinofen.factorycast.comm.SubscriptionList;
import com.prinofen.factorycast.comm.UpdateRequest;
import com.prinofen.factorycast.comm.UtilInterface;
import com.prinofen.factorycast.comm.ValueAdaptor;
import com.prinofen.factorycast.comm.umas.pbf.PremiumIO;
import com.prinofen.factorycast.comm.xbf.PremiumIOInterface;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.namespace.VerInfo;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * UMAS over Modbus TCP
 */
public class ClientHandler extends ClientHandlerAdaptor
{
	private static final int MBAP_HEADER_SIZE = 7;
	/**
	 * Modbus PDU limit; processRequest refuses any longer reply before reading it.
	 */
	private static final int MAX_PDU_SIZE = 253;
	/**
	 * 4 bytes of function, pairing key, code and count, plus 35 variable descriptors of 10 bytes
	 * each (block 2, offset 4, size 1, quantity 2, bit 1): 354 bytes.
	 */
	private static final int MAX_REQUEST_SIZE = 4 + 35 * 10; //0x22 with UpdateOptimizerBOL's 35 variables
	private static final byte UMAS_FUNCTION = 0x5A;
	private static final byte UMAS_READ_PROJECT_INFO = 0x03;
	private static final byte UMAS_READ_VARIABLES = 0x22;
	private static final byte UMAS_WRITE_VARIABLES = 0x23;
	private static final byte UMAS_READ_OBJECTS = 0x24;
	private static final byte UMAS_WRITE_OBJECTS = 0x25;
	private static final int STATUS_IN_USE = 146;
	private static final String STATUS_BUNDLE = "com.prinofen.factorycast.comm.umas.res.StatusStrBundle";

	//request being built (ClientHandlerClosure replays it)
	byte[] request = new byte[MAX_REQUEST_SIZE];
	/**
	 * Bytes of request in use, which is also the next write position.
	 */
	int msglen;

	/**
	 * The MBAP header followed by a copy of request; the reply's MBAP header is also read into it.
	 */
	private byte[] frame = new byte[MBAP_HEADER_SIZE + MAX_REQUEST_SIZE];
	private byte[] response = new byte[MAX_PDU_SIZE];
	private int rsplen;
	private int rspOffset;
	private int status;
	/**
	 * Only the low 16 bits go on the wire, so the short wrapping to negative changes nothing sent.
	 */
	private short xactID;

	//-------------------------------------
	//
	public ClientHandler(ServerHandlerInterface shi, VarLookupInterface vli)
	{
		super(shi, vli);
	}
	//-------------------------------------
	//
	protected int getPort()
	{
		return 502;
	}
	//-------------------------------------
	//
	protected int getProtocolId()
	{
		return MODBUS;
	}
	//-------------------------------------
	//
	public boolean isUMASSupported()
	{
		return true;
	}
	//-------------------------------------
	//
	public UtilInterface getUtil()
	{
		return new Util();
	}
	//-------------------------------------
	//
	public Object getExtension(Class objectClass)
	{
		if (objectClass == PlcInfoInterface.class)
			return new PlcInfo(this);

		if (objectClass == PremiumIOInterface.class)
		{
			PremiumIO io = new PremiumIO();
			io.server = this;
			return io;
		}
		return null;
	}
	//-------------------------------------
	// project info: version (major << 8 | minor) and application name
	//
	protected synchronized Object readVerInfo() throws Exception
	{
		startRequest(UMAS_READ_PROJECT_INFO);
		processRequest();

		// Little-endian word, e.g. 0x0203 gives "name:2.3"; the name is the rest of the reply.
		int version = unmapWordUnsigned();
		byte[] name = new byte[rsplen - rspOffset];
		unmapBytes(name, 0, name.length);

		return new VerInfo(Util.umasAppName(name) + ":" + (version >> 8) + "." + (version & 0xFF));
	}
	//-------------------------------------
	// direct addresses packed by an UpdateOptimizerSTD, symbols by an UpdateOptimizerBOL
	//
	public Vector createRequests(GetRefRequest[] xactArr) throws Exception
	{
		UpdateOptimizer std = new UpdateOptimizerSTD();
		UpdateOptimizer bol = new UpdateOptimizerBOL();
		// A symbol lookup is passed only while the symbol table is usable.
		VarLookupInterface names = isSymbolTableOK() ? varLookup : null;

		for (int i = 0; i < xactArr.length; i++)
		{
			AddressUMAS address;
			try
			{
				address = parse(xactArr[i], names);
			}
			catch (FCIOException e)
			{
				// A request that does not parse is answered at once as rejected and left out of
				// polling; the others go on.
				client.valueChanged(SubscriptionList.createErrorResponse(xactArr[i].getXactID(), e.getMessage(), ValueAdaptor.SUBSCRIPTION_REJECTED));
				continue;
			}
			UpdateOptimizer optimizer = (address.getAddressType() == AddressUMAS.BOL) ? bol : std;
			optimizer.getRaw().addElement(new UpdateRequestUMAS(xactArr[i], address));
		}

		// Each optimizer gets only one address kind, so every UpdateRequest is all direct or all
		// symbol, which getRefs relies on.
		Vector result = std.getOptimized();
		result.addAll(bol.getOptimized());
		return result;
	}
	//-------------------------------------
	//
	public synchronized GetRefResponse[] getRefs(UpdateRequest updateRequest) throws Exception
	{
		UpdateRequestUMAS req = (UpdateRequestUMAS)updateRequest;
		GetRefRequest[] requests = req.getRequests();
		AddressUMAS[] addresses = req.addresses;
		GetRefResponse[] responses = new GetRefResponse[requests.length];
		// The first address picks the UMAS code for the whole request.
		boolean fBOL = addresses[0].getAddressType() == AddressUMAS.BOL;

		startRequest(fBOL ? UMAS_READ_VARIABLES : UMAS_READ_OBJECTS);
		// The item count is one byte.
		mapByte((short)addresses.length);
		for (int i = 0; i < addresses.length; i++)
		{
			mapDescriptor(addresses[i]);
			responses[i] = new GetRefResponse(requests[i].getXactID(), addresses[i].getQuantity(), addresses[i].getDataType());
		}
		processRequest();

		for (int i = 0; i < addresses.length; i++)
		{
			AddressUMAS a = addresses[i];
			if (fBOL)
			{
				// Variable replies hold the values only; object replies put a status byte and an
				// object size byte before each item.
				unmapValues(responses[i].getValues(), a.getDataType(), a.getQuantity(), DT.getSize(a.getDataType()) * a.getQuantity());
				continue;
			}
			short itemStatus = unmapByteUnsigned();
			short objectSize = unmapByteUnsigned();
			// An item with a nonzero status is read as carrying no data bytes.
			if (itemStatus != 0)
				responses[i].setErrorCode(itemStatus);
			else
				unmapValues(responses[i].getValues(), a.getDataType(), a.getQuantity(), getObjectCount(a) * objectSize);
		}
		return responses;
	}
	//-------------------------------------
	//
	public GetRefResponse getRef(GetRefRequest xact) throws Exception
	{
		AddressUMAS address = parse(xact, isSymbolTableOK() ? varLookup : null);
		// A single read takes the same path as polling, with one address.
		return getRefs(new UpdateRequestUMAS(xact, address))[0];
	}
	//-------------------------------------
	//
	public synchronized SetRefResponse setRef(SetRefRequest xact) throws Exception
	{
		AddressUMAS a = parse(xact, isSymbolTableOK() ? varLookup : null);

		if (a.getAddressType() == AddressUMAS.STD)
		{
			switch (a.getObjectType())
			{
			// Read-only object types are refused before anything is sent; every other type falls
			// through to the write.
			case AddressUMAS.IX:
			case AddressUMAS.IW:
			case AddressUMAS.KW:
			case AddressUMAS.KD:
			case AddressUMAS.SX:
			case AddressUMAS.SW:
			case AddressUMAS.SD:
				throw new UMASException("IllegalWrite");
			}
			startRequest(UMAS_WRITE_OBJECTS);
			mapByte((short)1);
			mapDescriptor(a);
			// Byte data is padded to whole words, e.g. quantity 3 with object size 2 gives 2
			// objects and 4 bytes, the last one zero.
			mapValues(xact.getValues(), a.getDataType(), a.getQuantity(), getObjectCount(a) * getObjectSize(a));
		}
		else
		{
			startRequest(UMAS_WRITE_VARIABLES);
			mapByte((short)1);
			mapDescriptor(a);
			mapValues(xact.getValues(), a.getDataType(), a.getQuantity(), DT.getSize(a.getDataType()) * a.getQuantity());
		}

		try
		{
			processRequest();
		}
		catch (FCIOException e)
		{
			//the object is in use: replay the write once after a delay
			if (status == STATUS_IN_USE)
				new ClientHandlerClosure(this, msglen, request.clone()).start();
			throw e;
		}
		return new SetRefResponse(xact.getXactID());
	}
	//-------------------------------------
	// an address for a request; I/O addresses are not supported
	//
	private static AddressUMAS parse(Request xact, VarLookupInterface names) throws FCIOException
	{
		AddressUMAS address = AddressUMAS.parse(xact, names);
		// Applies to reads, writes and polling alike.
		if (address.getAddressType() == AddressUMAS.IO)
			throw new UMASException("UnsupportedAddress");
		return address;
	}
	//-------------------------------------
	// the descriptor of an object (0x24, 0x25) or of a variable (0x22, 0x23)
	//
	private void mapDescriptor(AddressUMAS a)
	{
		if (a.getAddressType() == AddressUMAS.BOL)
		{
			mapWord(a.getBlock());
			mapDWord(a.getOffset());
			mapByte((short)DT.getSize(a.getDataType()));
			mapWord(a.getQuantity());
		}
		else
		{
			mapByte(a.getObjectType());
			mapWord(a.getAddress());
			mapWord(getObjectCount(a));
		}
		// 0xFF in the last byte means no bit number.
		mapByte((short)(a.isBitAddress() ? a.getBitNumber() : 0xFF));
	}
	//-------------------------------------
	// bytes are read and written as words
	//
	private static int getObjectCount(AddressUMAS a)
	{
		// Bytes go as words: 3 bytes give 2, 4 give 2.
		return a.isBytes() ? (a.getQuantity() + 1) / 2 : a.getQuantity();
	}

	private static int getObjectSize(AddressUMAS a)
	{
		return (a.getDataType() == 1) ? 1 : a.getObjectSize();
	}
	//-------------------------------------
	// values of a primitive array, DT.getSize(dt) bytes each, padded to total bytes
	//
	private void mapValues(Object values, short dt, int n, int total)
	{
		int end = msglen + total;
		for (int i = 0; i < n; i++)
		{
			Object o = Array.get(values, i);
			// Booleans go as 1 or 0, floats as their IEEE bits, other Numbers through longValue,
			// so fractions are dropped.
			long v = (o instanceof Boolean) ? (((Boolean)o).booleanValue() ? 1 : 0)
				: (o instanceof Float) ? Float.floatToIntBits(((Float)o).floatValue()) : ((Number)o).longValue();
			for (int k = 0; k < DT.getSize(dt); k++)
				request[msglen++] = (byte)(v >> (8 * k));
		}
		// Zero-pads up to total; nothing is trimmed when the values already run past it.
		while (msglen < end)
			request[msglen++] = 0;
	}

	private void unmapValues(Object values, short dt, int n, int total)
	{
		int end = rspOffset + total;
		for (int i = 0; i < n; i++)
		{
			long v = 0;
			for (int k = 0; k < DT.getSize(dt); k++)
				v |= (long)(response[rspOffset++] & 0xFF) << (8 * k);

			if (values instanceof boolean[]) ((boolean[])values)[i] = v != 0;
			else if (values instanceof byte[]) ((byte[])values)[i] = (byte)v;
			else if (values instanceof short[]) ((short[])values)[i] = (short)v;
			else if (values instanceof int[]) ((int[])values)[i] = (int)v;
			else if (values instanceof long[]) ((long[])values)[i] = v;
			else if (values instanceof float[]) ((float[])values)[i] = Float.intBitsToFloat((int)v);
		}
		// Skips any padding after the values.
		rspOffset = end;
	}
	//-------------------------------------
	// request building: 0x5A, pairing key, UMAS code, payload (little-endian)
	//
	void startRequest(byte code)
	{
		request[0] = UMAS_FUNCTION;
		request[1] = 0;
		request[2] = code;
		msglen = 3;
	}

	void mapByte(short value)
	{
		request[msglen++] = (byte)value;
	}

	void mapWord(int value)
	{
		request[msglen++] = (byte)value;
		request[msglen++] = (byte)(value >> 8);
	}

	void mapDWord(long value)
	{
		mapWord((int)value);
		// Low word first.
		mapWord((int)(value >> 16));
	}
	//-------------------------------------
	// response reading
	//
	short unmapByte()
	{
		return response[rspOffset++];
	}

	short unmapByteUnsigned()
	{
		return (short)(response[rspOffset++] & 0xFF);
	}

	short unmapWord()
	{
		return (short)unmapWordUnsigned();
	}

	int unmapWordUnsigned()
	{
		// Java evaluates left to right, so the first byte is the low one: 34 12 gives 0x1234.
		return unmapByteUnsigned() | (unmapByteUnsigned() << 8);
	}

	long unmapDWordUnsigned()
	{
		return unmapWordUnsigned() | ((long)unmapWordUnsigned() << 16);
	}

	void unmapBytes(byte[] b, int off, int len)
	{
		System.arraycopy(response, rspOffset, b, off, len);
		rspOffset += len;
	}
	//-------------------------------------
	// sends the request and reads its answer: 0x5A, 0x00, then 0xFE and
	// the data, or 0xFD and a status (a Modbus exception: 0xDA and its code)
	//
	synchronized void processRequest() throws Exception
	{
		try
		{
			// The MBAP header is big-endian, unlike the UMAS payload.
			xactID++;
			frame[0] = (byte)(xactID >> 8);
			frame[1] = (byte)xactID;
			frame[2] = 0;
			frame[3] = (byte)getProtocolId();
			// The length counts the unit id byte (frame[6], always 0) plus the PDU, hence the +1.
			frame[4] = (byte)((msglen + 1) >> 8);
			frame[5] = (byte)(msglen + 1);
			frame[6] = 0;
			System.arraycopy(request, 0, frame, MBAP_HEADER_SIZE, msglen);
			output.write(frame, 0, MBAP_HEADER_SIZE + msglen);

			readFully(frame, MBAP_HEADER_SIZE, "EOFMBAP", "IncompleteMBAP");
			// Less the unit id byte; the reply must hold at least 2 bytes and fit the response
			// buffer.
			rsplen = (((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF)) - 1;
			if (rsplen < 2 || rsplen > response.length)
				throw new UMASException("IncompleteUMAS");
			readFully(response, rsplen, "EOFUMAS", "IncompleteUMAS");
		}
		catch (IOException e)
		{
			// reset() runs before the stream error goes on to the caller.
			reset();
			throw e;
		}

		status = 0;
		// A Modbus exception carries its code in byte 1, and a 0xFD reply carries its code in byte
		// 3. The field keeps it for setRef's in-use check.
		if (response[0] == (byte)(UMAS_FUNCTION | 0x80))
			status = response[1] & 0xFF;
		else if (response[2] == (byte)0xFD)
			status = response[3] & 0xFF;
		if (status != 0)
			throw new FCIOException(getStatusText(status));

		// Data starts after 0x5A, the pairing key and the reply code.
		rspOffset = 3;
	}

	private void readFully(byte[] buf, int len, String eofKey, String shortKey) throws IOException, UMASException
	{
		for (int n = 0; n < len; )
		{
			// read may return fewer bytes than asked. End of stream before any byte gives eofKey;
			// end of stream midway gives shortKey.
			int m = input.read(buf, n, len - n);
			if (m == -1)
				throw new UMASException((n == 0) ? eofKey : shortKey);
			n += m;
		}
	}

	/**
	 * The text of a PLC status, or the code itself where it has none
	 */
	static String getStatusText(int status)
	{
		try
		{
			// Keys are the decimal status, e.g. "146".
			return ResourceBundle.getBundle(STATUS_BUNDLE, GlobalConfig.getLocale()).getString(String.valueOf(status));
		}
		catch (MissingResourceException e)
		{
			return String.valueOf(status);
		}
	}
}
