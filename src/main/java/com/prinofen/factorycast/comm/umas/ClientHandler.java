package com.prinofen.factorycast.comm.umas;

import com.prinofen.factorycast.comm.ClientHandlerAdaptor;
import com.prinofen.factorycast.comm.FCIOException;
import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.GetRefResponse;
import com.prinofen.factorycast.comm.ServerHandlerInterface;
import com.prinofen.factorycast.comm.SetRefRequest;
import com.prinofen.factorycast.comm.SetRefResponse;
import com.prinofen.factorycast.comm.UpdateRequest;
import com.prinofen.factorycast.comm.UtilInterface;
import com.prinofen.factorycast.comm.umas.pbf.PremiumIO;
import com.prinofen.factorycast.comm.xbf.PremiumIOInterface;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VarLookupInterface;

import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * UMAS over Modbus TCP
 */
public class ClientHandler extends ClientHandlerAdaptor
{
	private static final int MBAP_HEADER_SIZE = 7;
	private static final int MAX_PDU_SIZE = 253;
	private static final byte UMAS_FUNCTION = 0x5A;
	private static final String STATUS_BUNDLE = "com.prinofen.factorycast.comm.umas.res.StatusStrBundle";

	//request being built (ClientHandlerClosure replays it)
	byte[] request = new byte[MAX_PDU_SIZE];
	int msglen;

	private byte[] frame = new byte[MBAP_HEADER_SIZE + MAX_PDU_SIZE];
	private byte[] response = new byte[MAX_PDU_SIZE];
	private int rsplen;
	private int rspOffset;
	private int status;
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
	//
	protected Object readVerInfo() throws Exception
	{
		throw new FCIOException("UMAS variable access is not available yet");
	}
	//-------------------------------------
	//
	public Vector createRequests(GetRefRequest[] xactArr) throws Exception
	{
		throw new FCIOException("UMAS variable access is not available yet");
	}
	//-------------------------------------
	//
	public GetRefResponse[] getRefs(UpdateRequest updateRequest) throws Exception
	{
		throw new FCIOException("UMAS variable access is not available yet");
	}
	//-------------------------------------
	//
	public GetRefResponse getRef(GetRefRequest xact) throws Exception
	{
		throw new FCIOException("UMAS variable access is not available yet");
	}
	//-------------------------------------
	//
	public SetRefResponse setRef(SetRefRequest xact) throws Exception
	{
		throw new FCIOException("UMAS variable access is not available yet");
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
			xactID++;
			frame[0] = (byte)(xactID >> 8);
			frame[1] = (byte)xactID;
			frame[2] = 0;
			frame[3] = (byte)getProtocolId();
			frame[4] = (byte)((msglen + 1) >> 8);
			frame[5] = (byte)(msglen + 1);
			frame[6] = 0;
			System.arraycopy(request, 0, frame, MBAP_HEADER_SIZE, msglen);
			output.write(frame, 0, MBAP_HEADER_SIZE + msglen);

			readFully(frame, MBAP_HEADER_SIZE, "EOFMBAP", "IncompleteMBAP");
			rsplen = (((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF)) - 1;
			if (rsplen < 2 || rsplen > response.length)
				throw new UMASException("IncompleteUMAS");
			readFully(response, rsplen, "EOFUMAS", "IncompleteUMAS");
		}
		catch (IOException e)
		{
			reset();
			throw e;
		}

		status = 0;
		if (response[0] == (byte)(UMAS_FUNCTION | 0x80))
			status = response[1] & 0xFF;
		else if (response[2] == (byte)0xFD)
			status = response[3] & 0xFF;
		if (status != 0)
			throw new FCIOException(getStatusText(status));

		rspOffset = 3;
	}

	private void readFully(byte[] buf, int len, String eofKey, String shortKey) throws IOException, UMASException
	{
		for (int n = 0; n < len; )
		{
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
			return ResourceBundle.getBundle(STATUS_BUNDLE, GlobalConfig.getLocale()).getString(String.valueOf(status));
		}
		catch (MissingResourceException e)
		{
			return String.valueOf(status);
		}
	}
}
