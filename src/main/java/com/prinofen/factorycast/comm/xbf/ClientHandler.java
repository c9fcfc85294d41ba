/*
 * Talks to a controller over TCP port 502: each request is written after an XWAY network header in
 * reqData, wrapped in a 7-byte MBAP header, sent, and its reply parsed from rspData. Every request
 * follows one order: reset reqOffset to the header size, call a private ...Map method that appends
 * the request bytes, call processXact, then call the matching ...Unmap method, which reads onward
 * from rspOffset. Both buffers, both cursors and the transaction counter are shared instance
 * state, so every path that touches them passes through a synchronized method. connect must run
 * first, because it builds the XWAY header and allocates both buffers.
 */
package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.AlarmObject;
import com.prinofen.factorycast.comm.BadDataTypeException;
import com.prinofen.factorycast.comm.ClientHandlerAdaptor;
import com.prinofen.factorycast.comm.DiagnosticBufferHandlerInterface;
import com.prinofen.factorycast.comm.FCIOException;
import com.prinofen.factorycast.comm.GetRefRequest;
import com.prinofen.factorycast.comm.GetRefResponse;
import com.prinofen.factorycast.comm.InvalidAddressException;
import com.prinofen.factorycast.comm.N_mmi;
import com.prinofen.factorycast.comm.ResultReadNextError;
import com.prinofen.factorycast.comm.ServerHandlerInterface;
import com.prinofen.factorycast.comm.SetRefRequest;
import com.prinofen.factorycast.comm.SetRefResponse;
import com.prinofen.factorycast.comm.SubscriptionList;
import com.prinofen.factorycast.comm.UpdateRequest;
import com.prinofen.factorycast.comm.UtilInterface;
import com.prinofen.factorycast.comm.ValueAdaptor;
import com.prinofen.factorycast.comm.XBFExceptionMessages;
import com.prinofen.namespace.NameSpace;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.namespace.VerInfo;

import java.io.IOException;
import java.util.Vector;


/**
 * Serves, through getExtension, as the I/O and configuration interfaces as well as the diagnostic
 * buffer interface it implements directly.
 */
public
class ClientHandler
	extends ClientHandlerAdaptor
	implements PremiumConfigurationHandlerInterface, PremiumIOInterface, DiagnosticBufferHandlerInterface
{
/**
 * Holds, in the order processXact writes them, a two-byte transaction id, a two-byte protocol id,
 * a two-byte length and one unit byte.
 */
static final int MBAP_HEADER_SIZE = 7;

/**
 * Number of source stations searchXWAYSource tries, counting down from AddressXWAY.MAX_STATION. It
 * is static and not final, so a scansNumber that connect reads from one controller's configuration
 * changes it for every instance.
 */
static int SCAN_XWAY_NB = 10;

/**
 * Text sent by mirrorTest; a source station is accepted only if the controller echoes this text
 * back unchanged.
 */
static final String MIRROR_TEST_STRING = "Sysdiag Test";
	
/**
 * Reused for the MBAP header of each reply.
 */
private byte[] mbapHdr;
/**
 * Outgoing frame: the MBAP header followed by at most 1024 bytes copied from reqData, so a request
 * must not exceed 1024 bytes, its XWAY header included.
 */
private byte[] frame;
/**
 * Bytes 0 to xway.getHeaderSize() - 1 hold the XWAY header, mapped once per NetworkProtocolXWAY,
 * and each request body is written after them. Null until connect allocates it.
 */
private byte[] reqData;
/**
 * Filled by processXact with the reply bytes that follow the MBAP header.
 */
private byte[] rspData;
/**
 * Incremented before every send; as a short it wraps from 32767 to -32768, and only its 16-bit
 * pattern goes into the frame.
 */
private short xactID;
/**
 * Write cursor into reqData; after a ...Map call it equals the header size plus the request
 * length, and processXact sends exactly that many bytes.
 */
private int reqOffset;
/**
 * Read cursor into rspData; processXact sets it to the response code that follows the XWAY header,
 * and the ...Unmap methods advance it from there.
 */
private	int rspOffset;
/**
 * Body size of the last reply: the MBAP length less its unit byte.
 */
private	int rspLen;
/**
 * XWAY address of this side, chosen by connect, initXWAY or searchXWAYSource.
 */
private	AddressXWAY source;
/**
 * XWAY address of the controller; setGate rewrites its gate field.
 */
private	AddressXWAY dest;
/**
 * Header builder for the current source, destination and gate; it is replaced and remapped into
 * reqData whenever any of them changes.
 */
private NetworkProtocolXWAY xway;
private NetworkProtocolXWAY xway7;

/**
 * Only the fixed-size MBAP buffers are made here; reqData and rspData depend on the XWAY header
 * size, so they are allocated during connect.
 */
public
ClientHandler(ServerHandlerInterface shi, VarLookupInterface vli) {
	super(shi, vli);
	mbapHdr = new byte[MBAP_HEADER_SIZE];
	frame = new byte[MBAP_HEADER_SIZE + 1024];
}

/**
 * Matches the requested class by its fully qualified name. It returns this handler for the two
 * interface names it implements, and null for any other class.
 */
public Object
getExtension(java.lang.Class requested) {
	String theClazz = requested.getName();
	if (theClazz.equals("com.prinofen.factorycast.comm.xbf.PremiumIOInterface")) {
		return this;
	}
	if (theClazz.equals("com.prinofen.factorycast.comm.xbf.PremiumConfigurationHandlerInterface")) {
		return this;
	}
	return null;
}

/**
 * A new Util is created on each call; nothing is cached.
 */
public UtilInterface
getUtil() {
	return new Util();
}

/**
 * Sends the acknowledge request for diagnostic entry id and returns true when the reply parses;
 * the id is logged in hex first, so 0x1A2 prints as 1a2.
 */
public synchronized boolean
ackErrorDiagBuffer(N_mmi nmmi, int id)
		throws Exception {
		
		
	System.out.println("ClientHandler:ackErrorDiagBuffer() : going to ack. id=" + Integer.toHexString(id));

	reqOffset = xway.getHeaderSize();
	ackErrorMap(id);
	processXact();
	return ackErrorUnMap();
}

/**
 * Writes ten bytes: 0x83 0x07 0x84 0x01, the id low byte then high byte, then 0xFF 0x01 0x00 0x00.
 * For id 0x1234 the id bytes are 0x34 and 0x12.
 */
private int
ackErrorMap(int id) {
	int origin = reqOffset;
	this.reqData[reqOffset++] = (byte)0x83;
	this.reqData[reqOffset++] = (byte)0x07;
	this.reqData[reqOffset++] = (byte)0x84;
	this.reqData[reqOffset++] = (byte)0x01;
	this.reqData[reqOffset++] = (byte) (id & 0xFF);
	this.reqData[reqOffset++] = (byte) ((id >> 8) & 0xFF);
	this.reqData[reqOffset++] = (byte)0xFF;
	this.reqData[reqOffset++] = (byte)0x01;
	this.reqData[reqOffset++] = (byte)0x00;
	this.reqData[reqOffset++] = (byte)0x00;
	
	return reqOffset - origin;
}

/**
 * Checks for response code 0xB3, steps rspOffset over six more bytes, and returns true whenever no
 * exception occurs.
 */
private boolean
ackErrorUnMap()
		throws Exception {


	int localRspOffset = 0;

	try {
		if (rspData[rspOffset++] != (byte)0xB3) {
			throw new ADBException("AckDiagBuffer");
		}
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		
		localRspOffset = localRspOffset	| rspData[rspOffset++] |
						(rspData[rspOffset++] << 8);
						
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
	}
	catch (Exception e) {
		throw new ADBException();
	} 
	return true;
}

/**
 * Switches the destination gate to 4 for this one request and restores the previous gate in
 * finally, so a failed transaction does not leave the handler on gate 4. The request is the single
 * byte 0xA4, and any reply other than 0xFE raises MirrorException.
 */
public synchronized void
clearCounter() throws Exception {
	int gate;
	gate = getGate();
	setGate(4);
	try {
		reqOffset = xway.getHeaderSize();
		clearCounterMap();
		processXact();
		clearCounterUnmap();
	} finally {
		setGate(gate);
	}
}

private int
clearCounterMap() {

	int n = reqOffset;

	this.reqData[reqOffset++] = (byte)0xA4;
	
	return reqOffset - n;

}

private void
clearCounterUnmap()
		throws FCIOException {

	if (rspData[rspOffset++] != (byte)0xFE) {
		throw new MirrorException("BadResponse");
	}
}

/**
 * Accepts three address forms. "H:D;S" parses dest from D and source from S and builds the header
 * directly. "H:D" parses dest and scans for a working source station. A bare "H" reads both
 * addresses from the controller's configuration file and lets initXWAY check or search the source.
 */
public synchronized void
connect(String address, boolean secure)
		throws Exception {

	String ip = new String(address);
	int colonPosition = address.indexOf(":");
	if (colonPosition != -1) {
		
		ip = address.substring(0, colonPosition);
		// The semicolon search starts two characters past the colon, so the destination text
		// always has at least one character.
		int semicolonPosition = address.indexOf(";", colonPosition + 2);
		if (semicolonPosition != -1) {
			this.dest = AddressXWAY.parse(address.substring(colonPosition + 1, semicolonPosition));
			this.source = AddressXWAY.parse(address.substring(semicolonPosition + 1));
			this.xway = new NetworkProtocolXWAY(this.source, this.dest);
			this.reqData = new byte[this.xway.getHeaderSize() + 1024];
			this.rspData = new byte[this.xway.getHeaderSize() + 1024];
			this.xway.map(reqData, 0);
		}
		else {
			this.dest = AddressXWAY.parse(address.substring(colonPosition + 1));
			this.source = this.searchXWAYSource(ip, this.dest);
		}
	}
	else {
		// Without a colon, the XWAY addresses come from a text file fetched from the controller
		// over plain HTTP.
		ConfigurationXWAY conf = new ConfigurationXWAY(new java.net.URL("http://" + ip + "/conf/xway.txt"));
		this.dest = conf.dest;
		this.source = conf.source;
		// A positive scansNumber replaces the static scan count for all handlers; zero or a
		// negative value keeps the current one.
		if (conf.scansNumber > 0)
			ClientHandler.SCAN_XWAY_NB = conf.scansNumber;
		this.initXWAY(ip, this.dest, this.source);
	}
	// The session used by later requests is opened here with the caller's secure flag; the probe
	// connections made above always pass false.
	super.connect(ip, secure);
	System.out.println("XWAY source (PBF) : network " + this.source.getNetwork() + ", station " + this.source.getStation());
	System.out.println("XWAY destination (ETY) : network " + this.dest.getNetwork() + ", station " + this.dest.getStation());
}

/**
 * Splits a batch of read requests into UpdateRequestUnite groups, each of which
 * getRefs(UpdateRequest) sends as one transaction. Requests whose address fails to parse are
 * answered at once with a SUBSCRIPTION_REJECTED error and dropped. Non-STANDARD addresses become
 * single-request groups of kind IO, and STANDARD ones are packed in input order until a size or
 * count limit would be reached.
 */
public Vector
createRequests(GetRefRequest[] array)
		throws Exception {
			
	Vector result = new Vector<>();
	NameSpace names = null;
	// Symbolic names are resolved only when the symbol table is usable; otherwise parse receives
	// null.
	if (isSymbolTableOK()) {
		names = this.varLookup;
	}
	int nb = 0;
	// reqSize starts at 4 and grows by size for each object. rspSize starts at 4 and grows by 7
	// for each object, the seven bytes that getRefStdMap writes per address. Both tallies must
	// stay below xway.APDUSize.
	int reqSize = 4, rspSize = 4, size;
	Vector requests = new Vector();
	Vector addressesV = new Vector();
	for (int i = 0; i < array.length; ++i) {
		AddressUnite addr;
		try {
			addr = AddressUnite.parse(array[i], names);
		}
		catch (InvalidAddressException e) {
			this.client.valueChanged(SubscriptionList.createErrorResponse(array[i].getXactID(), e.getMessage(), ValueAdaptor.SUBSCRIPTION_REJECTED));
			continue;
		}
		if (addr.access != AddressUnite.STANDARD) {
			result.addElement(new UpdateRequestUnite(AddressUnite.IO, array[i], addr));
		}
		else {
			// size is one byte plus the data bytes of the object: bits take one byte per started
			// group of eight, type 7 takes two bytes per value, and types 8 and 10 take four. For
			// 20 bits, size is 1 + 19/8 + 1 = 4; for 10 words it is 21.
			if ((addr.type == 6) || (addr.type == 5)) {
				size = 1 + (addr.quantity - 1) / 8 + 1;
			}
			else {
				if (addr.type == 7) {
					size = 1 + 2 * addr.quantity;
				}
				else {
					if (addr.type == 8) {
						size = 1 + 4 * addr.quantity;
					}
					else {
						if (addr.type == 10) {
							size = 1 + 4 * addr.quantity;
						}
						else {
							// Any type other than 5, 6, 7, 8 and 10 aborts the whole call, not
							// just this request.
							throw new BadDataTypeException();
						}
					}
				}
			}
			// An object too large for an APDU even on its own is refused rather than split.
			if (4 + size >= this.xway.APDUSize) {
				throw new com.prinofen.factorycast.comm.UnsupportedOperationException();
			}
			// If adding this object would reach APDUSize on either tally, or raise the count to
			// 256, the collected objects are closed as one group and this object opens the next.
			// The new group's tallies restart at 4 + size and 4 + 7 = 11. Groups never exceed 255
			// objects, because getRefStdMap sends the count in a single byte.
			if (((rspSize + 7) >= this.xway.APDUSize) ||
				((reqSize + size) >= this.xway.APDUSize) ||
				((nb + 1) >= 256)) {
				GetRefRequest tempRequests[] = new GetRefRequest[nb];
				AddressUnite tempAddresses[] = new AddressUnite[nb];
				
				requests.copyInto(tempRequests);
				addressesV.copyInto(tempAddresses);
				
				result.addElement(new UpdateRequestUnite(AddressUnite.STANDARD, tempRequests, tempAddresses));
				
				requests = new Vector();
				addressesV = new Vector();
				reqSize = 4 + size;
				rspSize = 11;
				nb = 1;
			}
			else {
				reqSize += size;
				rspSize += 7;
				nb++;
			}
			requests.addElement(array[i]);
			addressesV.addElement(addr);
		}
	}
	// The last open group is emitted only if it holds at least one object.
	if (nb > 0) {
		GetRefRequest tempRequests[] = new GetRefRequest[nb];
		AddressUnite tempAddresses[] = new AddressUnite[nb];
		
		requests.copyInto(tempRequests);
		addressesV.copyInto(tempAddresses);
		
		result.addElement(new UpdateRequestUnite(AddressUnite.STANDARD, tempRequests, tempAddresses));
	}
	return result;
}

/**
 * Prints bytes from..to-1 as hex, adding 256 to negative bytes so that -1 prints as ff. The prefix
 * and the line end go to standard output, but the bytes go to standard error.
 */
private void
dump(byte[] data, int from, int to) {

	System.out.print("* ");
	for (int i = from; i < to; ++i) {
		System.err.print(Integer.toHexString(data[i] < 0 ? 256 + data[i] : data[i]) + " ");
	}
	System.out.println("");
}

/**
 * Concatenates every entry of the current XWAY header as bracketed hex.
 */
public String
dumpXWAY() {
	String xwaydump = "";
	
	for (int i = 0; i < this.xway.header.length; i++) {
		xwaydump += " [" + Integer.toHexString(this.xway.header[i]) + "]";
	}
	return xwaydump;
}

/**
 * Reads the digital image of a module that is addressed only by rack and module.
 */
public synchronized DigitalModuleImage
getDigitalModuleImage(short rack, short module)
		throws Exception {

	reqOffset = xway.getHeaderSize();
	readDigitalModuleImageMap(new AddressUnite(rack, module));
	processXact();
	DigitalModuleImage re = new DigitalModuleImage();
	readDigitalModuleImageUnmap(re);
	return re;
}

/**
 * Same read with a three-byte access path; each short is cut to its low byte, so 300 becomes 44.
 */
public synchronized DigitalModuleImage
getDigitalModuleImage(short rack, short module, short accessPath1, short accessPath2, short accessPath3)
		throws Exception {

	byte[] accessPath = new byte[3];
	reqOffset = xway.getHeaderSize();
	accessPath[0] = (byte) accessPath1;
	accessPath[1] = (byte) accessPath2;
	accessPath[2] = (byte) accessPath3;
	readDigitalModuleImageMap(new AddressUnite(rack, module, accessPath));
	processXact();
	DigitalModuleImage re = new DigitalModuleImage();
	readDigitalModuleImageUnmap(re);
	return re;
}


/**
 * Asks for the identification of device deviceRef and fills fipioIdentVar; returns true unless
 * parsing fails with an RNEException.
 */
public synchronized boolean
getFipioIdentificationVariable(short deviceRef, FipioIdentVariable fipioIdentVar)
		throws Exception {
			
			
	reqOffset = xway.getHeaderSize();
	getFipioIdentificationVariableMap(deviceRef);
	processXact();
	
	return getFipioIdentificationVariableUnMap(deviceRef, fipioIdentVar);
}

/**
 * Nine-byte request whose first seven bytes match getFipioPresentDeviceMap. Only the last two
 * differ: the device number and 0x10, instead of 0x02 and 0x90. deviceRef is cut to one byte.
 */
private int
getFipioIdentificationVariableMap(short deviceRef) {
	int reqOffset_ = reqOffset;
	
	reqData[reqOffset++] = (byte) 0x82;
	reqData[reqOffset++] = (byte) 0x07;
	reqData[reqOffset++] = (byte) 0x96;
	reqData[reqOffset++] = (byte) 0x0A;
	reqData[reqOffset++] = (byte) 0x00;
	reqData[reqOffset++] = (byte) 0x00;
	reqData[reqOffset++] = (byte) 0xFF;
	reqData[reqOffset++] = (byte) deviceRef;
	reqData[reqOffset++] = (byte) 0x10;
	
    return (reqOffset - reqOffset_);
}

/**
 * Parses the reply as a run of tagged blocks, each usually a tag, a length byte and that many data
 * bytes, skipped by length + 2. The module name and the base, extension and commercial references
 * are collected into NUL-terminated char buffers. They are copied to fipioIdentVar only when a
 * 0xC1 block was seen and the base reference starts with neither a space nor NUL.
 */
private boolean
getFipioIdentificationVariableUnMap(short deviceRef, FipioIdentVariable fipioIdentVar)
		throws Exception {
		
	int offsetFipioId = 0;
	int deviceTypeVar = 0;

	byte bitAccList = 0, bitExtSupport = 0, bitModifId= 0 ;
	byte nbSubModule = 0, sizeAccList = 0, sizeScanList = 0, sizeRefDev = 0;
	
	char refBase[] = new char [32]; 
	char refExt[] = new char [32];
	char refComm[] = new char [32];
	char moduleName[] = new char [32];
	
	int offsetPrevRsp = rspOffset;
	int subModuleStart = 0;
	byte currentData = 0;
	int j = 0;
	int nbs = 0;

	try	{
		if (rspData[rspOffset++] != (byte)0xB2) {
			throw new RNEException("FipioIdentificationVariableUnMap");
		}
		
		// Blocks are parsed only when the echoed device number at +4 matches, the byte at +6 is
		// zero and the byte at +9 is non-zero. Otherwise the method still returns true and leaves
		// fipioIdentVar untouched.
		if ((rspData[rspOffset + 4] == (byte) deviceRef) && (rspData[rspOffset + 6] == 0x00) && (rspData [rspOffset + 9] != 0x00) )
		{
		offsetFipioId = rspOffset + 9;
		rspOffset += 10;
		
		// The loop runs while rspOffset is below the unsigned byte stored at offsetFipioId.
		while (rspOffset < (rspData [offsetFipioId] & 0xFF))
		{
			switch (rspData [rspOffset])
			{
				// 0x81 is a length byte followed by the module name. For length 5 with the length
				// byte at p, bytes p+1 to p+5 are copied, a NUL is appended, and rspOffset moves
				// to p+6.
				case (byte) 0x81 :
					rspOffset ++ ;
					nbs = (rspOffset + 1 + rspData [rspOffset]);
					for (j=(rspOffset+1); j<nbs ; j++)
						{
						moduleName [j - rspOffset - 1] = (char) rspData [j];
						}
					moduleName [(j - rspOffset -1)] = 0x00;
					rspOffset = (rspOffset + rspData [rspOffset] + 1 ) ;
					break;
				// 0x87 blocks are a fixed two bytes long.
				case (byte) 0x87 :
					rspOffset = (rspOffset + 2);
					break;
				// 0xC0: the base reference is the fifteen bytes from +6 to +20, and byte +40 packs
				// three two-bit fields in bits 0-1, 2-3 and 4-5. bitAccList stays 0, so these
				// values are never copied out.
				case (byte) 0xC0 :
					bitAccList = 0;
					for (j=(rspOffset+6); j<=(rspOffset+20) ; j++)
						{
						refBase [j - rspOffset - 6] = (char) rspData [j];
						}
					refBase [j - rspOffset - 6] = 0x00;
					bitExtSupport = rspData[rspOffset + 21];
					bitModifId = (byte) (rspData[rspOffset + 40] & 0x03);
					sizeAccList = (byte) ((rspData [rspOffset + 40] & 0x0c ) >> 2);
					sizeScanList = (byte) ((rspData [rspOffset + 40] & 0x30 ) >> 4);
					rspOffset = (rspOffset + rspData [rspOffset + 1 ] + 2) ;
					break;

				// 0xC1: byte +7 packs three two-bit fields, and byte +1 gives nbSubModule, which
				// with subModuleStart bounds the sub-block loops. rspOffset then jumps over a
				// header of byte +2 plus 3 bytes, and over one more length-prefixed block whose
				// start is kept in offsetPrevRsp.
				case (byte) 0xC1 :
					bitAccList = 1;
					bitExtSupport = (byte) (rspData [rspOffset + 7] & 0x03);
					bitModifId = (byte) ((rspData [rspOffset + 7] & 0x0c ) >> 2);
					sizeRefDev = (byte) ((rspData [rspOffset + 7] & 0x30 ) >> 4);
					nbSubModule = rspData [rspOffset + 1];
					subModuleStart = (rspOffset + 1 + 1);
					rspOffset = (rspOffset + rspData [rspOffset + 2 ] + 3) ;
					offsetPrevRsp = rspOffset;
					rspOffset = (rspOffset + rspData [rspOffset] + 1) ;
					
					// the length of the 0x83 block tells whether the commercial reference is present
					while (rspOffset < subModuleStart + nbSubModule )
					{
					if (rspData[rspOffset] != (byte)0x83)
						{
						rspOffset = (rspOffset + rspData[rspOffset + 1] + 2);
						continue;
						}
					// The scan stops at the first 0x83 block: a length above 0x0B selects 0x11,
					// anything else 0x10.
					if (rspData[rspOffset + 1] > 0x0B)
						deviceTypeVar = 0x11;
					else
						deviceTypeVar = 0x10;
					break;
					}
					
					// The scan has moved rspOffset, so the pass below returns to the saved block
					// and skips it again before reading the sub-blocks.
					rspOffset = offsetPrevRsp;
					currentData = rspData[rspOffset + 4];
					currentData = rspData[rspOffset + 5];
					if (deviceTypeVar == 0x11)
						{
						currentData = rspData[rspOffset + 10];
						currentData = rspData[rspOffset + 11];
						}
					rspOffset = (rspOffset + rspData [rspOffset] + 1) ;

					while (rspOffset < subModuleStart + nbSubModule )
					{
					switch (rspData[rspOffset])
						{
						case (byte)0x82 :
							currentData = rspData[rspOffset + 6];
							currentData = rspData[rspOffset + 7];
							rspOffset = (rspOffset + rspData[rspOffset + 1] + 2);
							break;

						// 0x83: the base reference is the eleven bytes from +2 to +12. With type
						// 0x11, the commercial reference follows at +14 to +24.
						case (byte)0x83 :
							for (j=(rspOffset+2); j<=(rspOffset+12) ; j++)
								{
								refBase [j - rspOffset - 2] = (char) rspData [j];
								}
							refBase [j - rspOffset - 2] = 0x00;
							if (deviceTypeVar == 0x11)
								{
								for (j=(rspOffset+14); j<=(rspOffset+24) ; j++)
									{
									refComm [j - rspOffset - 14] = (char) rspData [j];
									}
								refComm [j - rspOffset - 14] = 0x00;
								}
							rspOffset = (rspOffset + rspData[rspOffset + 1] + 2);
							break;

						// 0x84: the extension reference is the eleven bytes from +3 to +13.
						case (byte)0x84 :
							for (j=(rspOffset+3); j<=(rspOffset+13) ; j++)
								{
								refExt [j - rspOffset - 3] = (char) rspData [j];
								}
							refExt [j - rspOffset - 3] = 0x00;
							rspOffset = (rspOffset + rspData[rspOffset + 1] + 2);
							break;

						default:
							rspOffset = (rspOffset + rspData[rspOffset + 1] + 2);
							break;
						}
					}

					break;
			default:
				rspOffset = (rspOffset + rspData[rspOffset + 1] + 2);
				break;
			}
		}


		// The extension reference is stored only when a commercial reference was stored too.
		if ((refBase [0] != ' ') && (refBase [0] != '\0'))
			{
			if (bitAccList == 1)
				{
				// A buffer that was never filled still holds Java's default NUL chars, so it
				// yields an empty String.
				for (j=0; (moduleName [j] != '\0')  && (j < moduleName.length) ; j++);
				fipioIdentVar.setModel(new String(moduleName, 0, j));
				for (j=0; (refBase [j] != '\0')  && (j < refBase.length) ; j++);
				fipioIdentVar.setRefBase(new String(refBase, 0, j));
				if ((refComm [0] != ' ') && (refComm [0] != '\0'))
					{
					for (j=0; (refComm [j] != '\0') && (j < refComm.length) ; j++);
					fipioIdentVar.setRefComm(new String(refComm, 0, j));
					if ((refExt [0] != ' ') && (refExt [0] != '\0'))
						{
						for (j=0; (refExt [j] != '\0') && (j < refExt.length) ; j++);
						fipioIdentVar.setRefExt(new String(refExt, 0, j));
						}
					}
				}
			}
		}
		}
	catch (Exception e) {
		// Any exception while walking the blocks, such as an index past the end of rspData,
		// becomes an RNEException without a message.
		throw new RNEException();
	} 
	return true;
}

/**
 * Copies the device-presence list into devPresent; returns true unless parsing fails.
 */
public synchronized boolean
getFipioPresentDevice(byte[] devPresent)
		throws Exception {
			
	reqOffset = xway.getHeaderSize();
	getFipioPresentDeviceMap();
	processXact();

	return getFipioPresentDeviceUnMap(devPresent);
}

private int
getFipioPresentDeviceMap() {
	int reqOffset_ = reqOffset;
	
	reqData[reqOffset++] = (byte) 0x82;
	reqData[reqOffset++] = (byte) 0x07;
	reqData[reqOffset++] = (byte) 0x96;
	reqData[reqOffset++] = (byte) 0x0A;
	reqData[reqOffset++] = (byte) 0x00;
	reqData[reqOffset++] = (byte) 0x00;
	reqData[reqOffset++] = (byte) 0xFF;
	reqData[reqOffset++] = (byte) 0x02;
	reqData[reqOffset++] = (byte) 0x90;
	
    return (reqOffset - reqOffset_);
}

/**
 * After code 0xB2, the block at +10 is copied only if it starts with 0x80: its next byte is the
 * count, and that many bytes go into devPresent from index 0. Any other tag leaves devPresent
 * unchanged and still returns true. devPresent must hold at least count bytes, or the index error
 * ends as an RNEException.
 */
private boolean
getFipioPresentDeviceUnMap(byte[] devPresent)
			throws Exception {
			
	int offsetFipioId = 0;
	int i;

	
	try	{
		if (rspData[rspOffset++] != (byte)0xB2) {
			throw new RNEException("ReadNextError");
		}
		
		offsetFipioId = rspOffset + 10;
		if (rspData[offsetFipioId] == (byte) 0x80) {
			for (i =0; i < rspData [offsetFipioId + 1]; i++)
			devPresent [i] = rspData [offsetFipioId + 2 + i];
		}
		}
	catch (Exception e) {
		throw new RNEException();
	} 

	return true;
}

int
getGate() {
	
	return this.dest.gate;
}

/**
 * Fixed port 502, the standard Modbus TCP port.
 */
protected int
getPort() {

	return 502;
}

/**
 * Protocol identifier 1, the same value that processXact writes into bytes 2 and 3 of each MBAP
 * header.
 */
protected int
getProtocolId() {

	return 0x1;
}

/**
 * Both mapping methods delegate to the current xway, so they reflect the latest setGate call or
 * source search.
 */
protected int
mapXWAY(byte[] data, int offset) {

	return this.xway.map(data, offset);
}

protected int
unmapXWAY(byte[] data, int offset)
		throws FCIOException {

	return this.xway.unmap(data, offset);
}

/**
 * Reads one request outside any group. Unlike createRequests, it passes varLookup without checking
 * isSymbolTableOK, and a parse error propagates to the caller.
 */
public GetRefResponse
getRef(GetRefRequest request)
		throws Exception {

	GetRefResponse[] responses = new GetRefResponse[1];
	GetRefRequest[] requests = new GetRefRequest[1];
	AddressUnite[] addresses = new AddressUnite[1];
	
	requests[0] = request;
	addresses[0] = AddressUnite.parse(requests[0], this.varLookup);
	// The response is sized by quantity and datatype before the read, so the Unmap methods fill
	// its values array in place.
	responses[0] = new GetRefResponse(requests[0].getXactID(), requests[0].getQuantity(), addresses[0].getDatatype());
	this.getRefs(addresses, responses, addresses[0].access);
	return responses[0];
}

/**
 * Request 0x43 0x07, then an address block. Its length byte counts rack, module and channel (3),
 * or rack, module and the access path (path length + 2); those bytes follow, then a fixed 0x01.
 */
private int
getRefIOMap(AddressUnite address)
		throws FCIOException {
		

	int curseur0 = 0, lenAccPath, i;
	short segment = address.code;
	
	curseur0 = reqOffset;
	
	this.reqData[reqOffset++] = 0x43;
	this.reqData[reqOffset++] = 0x07;

	lenAccPath = address.hasAccessPath() ? address.accessPath.length + 2 : 3;
	this.reqData[reqOffset++] = (byte) lenAccPath;

	this.reqData[reqOffset++] = (byte) address.rack;
	this.reqData[reqOffset++] = (byte) address.module;

	if (!address.hasAccessPath()) {
		this.reqData[reqOffset++] = (byte) address.channel;
	}
	
	if (address.hasAccessPath()) {
		for (i=0; i < address.accessPath.length; i++)
			this.reqData[reqOffset++] = address.accessPath[i];
	}
	
	this.reqData[reqOffset++] = 0x01;

	int OF = address.ref;

	// Code 5 with ref above 1 is sent as segment 6, and segment 6 offsets count from 2. So code 5
	// ref 3 goes out as segment 6 offset 1, and code 6 ref 2 as offset 0. Only the low byte of the
	// offset is sent.
	if ( (segment == 5) && (OF > 1))
		{
		segment = 6;
		}
	if (segment == 6)
		{
		OF -= 2;
		}

	this.reqData[reqOffset++] = (byte)segment;
	// Segment 0 sends four zero bytes instead of quantity and offset.
	if (segment == 0)
		{
		this.reqData[reqOffset++] = 0x00;
		this.reqData[reqOffset++] = 0x00;
		this.reqData[reqOffset++] = 0x00;
		this.reqData[reqOffset++] = 0x00;
		}
	else
		{
		this.reqData[reqOffset++] = (byte)address.quantity;
		this.reqData[reqOffset++] = 0x00;
		this.reqData[reqOffset++] = (byte)OF;
		this.reqData[reqOffset++] = 0x00;
		}
	
	return reqOffset - curseur0;
}

/**
 * Expects code 0x73 and a zero status, then reads a repetition count two bytes further on. The
 * switch uses the original address.code, not the segment that getRefIOMap may have rewritten.
 */
private int
getRefIOUnmap(AddressUnite address, GetRefResponse response)
		throws FCIOException {
		
	int i, j, k;
	Object Data = response.getValues();
	byte NbRep = 0;
	
	if (rspData[rspOffset++] != (byte)0x73){
		throw new RIOException("BadResponse");
	}
	if (rspData[rspOffset] != 0x00) {
		throw new RIOException("NegativeResponse");
	}
	rspOffset++;
	rspOffset++;
	NbRep = rspData[rspOffset++];
	rspOffset++;

	for (j = 0; j < NbRep; j++){
		k = address.ref;
		switch (address.code) {
			// Code 0 returns one byte per channel, with the value in bit 0. A zero status and a
			// format byte that must be 8 come first, then the input count, the inputs, one more
			// byte and the outputs. With nbBits 4 at position p, inputs sit at p+1 to p+4 and
			// outputs start at p+6; channel ref+i is read from the side the segment names.
			case 0:
				{
					rspOffset++;
					if (rspData[rspOffset] != 0) {
						throw new RIOException((short) rspData[rspOffset]);
					}
					rspOffset++;
					if (rspData[rspOffset++] != 8) {
						throw new com.prinofen.factorycast.comm.UnsupportedOperationException();
					}
					byte nbBits = rspData[rspOffset];
					int curseurA = rspOffset + 1;
					int curseurB = ((curseurA + nbBits) + 1);
					
					for (i = 0; i < address.quantity; i++)
						{
						switch (address.getSegment())
								{
								case AddressUnite.INPUT:
									
									((boolean []) Data) [i] = 0x00000001 ==
									(((int) rspData[ curseurA + k + i]) & 0x00000001);
										break;
								case AddressUnite.OUTPUT:

									((boolean []) Data) [i] = 0x00000001 ==
									(((int) rspData[ curseurB + k + i]) & 0x00000001);

									break;
								default :
									throw new com.prinofen.factorycast.comm.UnsupportedOperationException();
								}
						}
				break;
			}
	
			// After a zero status and one skipped byte come quantity 16-bit values, low byte
			// first, so 0x34 0x12 gives 0x1234.
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:
				{
					rspOffset++;
					if (rspData[rspOffset] != 0) {
						throw new RIOException((short) rspData[rspOffset]);
					}
					rspOffset++;
					rspOffset++;
					for (i=0; i < address.quantity; i++)
						{
						((short []) Data)[i] =
							((short) ((rspData[rspOffset + 1] <<8) | (rspData[rspOffset] & 0xFF)));
						rspOffset+=2;
						}

				break;
			}
			default: {
				throw new BadDataTypeException();
			}
		}
	}

		return 0;
	}

/**
 * Runs one transaction for a group: STANDARD uses the multi-object read, while IO and PERIODICAL
 * use the single-address I/O read of addresses[0].
 */
private synchronized int
getRefs(AddressUnite[] addresses, GetRefResponse responses[], int access)
		throws Exception {

	this.reqOffset = this.xway.getHeaderSize();
	switch (access) {
		case AddressUnite.STANDARD:
			{
				this.getRefStdMap(addresses);
				break;
			}
		case AddressUnite.IO:
			{
				this.getRefIOMap(addresses[0]);
				break;
			}
		case AddressUnite.PERIODICAL:
			{
				this.getRefIOMap(addresses[0]);
				break;
			}
	}
	this.processXact();

	switch (access) {
		case AddressUnite.STANDARD:
			{
				this.getRefStdUnmap(addresses, responses);
				break;
			}
		case AddressUnite.IO:
			{
				this.getRefIOUnmap(addresses[0], responses[0]);
				break;
			}
		case AddressUnite.PERIODICAL:
			{
				this.getRefIOUnmap(addresses[0], responses[0]);
				break;
			}
	}
	return 0;
}

/**
 * Works only with the UpdateRequestUnite groups built by createRequests; any other UpdateRequest
 * fails the cast. An IO group must hold exactly one request, because the I/O read carries a single
 * address.
 */
public GetRefResponse[]
getRefs(UpdateRequest updateRequest)
		throws Exception {

	int access;
	GetRefRequest[] requests;
	AddressUnite[] addresses;
	UpdateRequestUnite request = (UpdateRequestUnite) updateRequest;
	
	requests = request.getRequests();
	addresses = request.addresses;
	access = request.access;
	if ((access == AddressUnite.IO) && (requests.length != 1)) {
		throw new com.prinofen.factorycast.comm.UnsupportedOperationException();
	}
	GetRefResponse[] responses = new GetRefResponse[requests.length];
	for (int i = 0; i < responses.length; ++i) {
		responses[i] = new GetRefResponse(requests[i].getXactID(), requests[i].getQuantity(), addresses[i].getDatatype());
	}
	this.getRefs(addresses, responses, access);
	return responses;
}

/**
 * Writes 0x38 0x07 0x00 and the object count as one byte, then seven bytes per address: segment,
 * type, index low and high, 0xFF, quantity low and high. Type 10 is sent as type 8, so floats
 * travel as 32-bit values and getRefStdUnmap decodes them.
 */
private int
getRefStdMap(AddressUnite[] addresses)
		throws FCIOException {

	int i, quantityToSend, varIndexToSend;
	int curseur0 = this.reqOffset;

	this.reqData[this.reqOffset++] = (byte)0x38;
	this.reqData[this.reqOffset++] = (byte)0x07;
	this.reqData[this.reqOffset++] = (byte)0x00;
	this.reqData[this.reqOffset++] = (byte)addresses.length;
	for (i = 0; i < addresses.length; i++) {
		quantityToSend = addresses[i].quantity;
		varIndexToSend = addresses[i].ref;
		// Bit reads are rounded up to whole bytes. For quantity 10 the request asks for 16 bits,
		// and if ref is 8 or more the start moves back by 6. So ref 20 becomes 14, and the read
		// still ends at bit 29, the last bit wanted.
		if ((addresses[i].type == 6) || (addresses[i].type == 5))
		{
			quantityToSend = ((addresses[i].quantity - 1) / 8 + 1) * 8;
			if (varIndexToSend >= 8)
				varIndexToSend += (addresses[i].quantity - quantityToSend);
		}
		
		this.reqData[this.reqOffset++] = (byte)addresses[i].segment;
		if (addresses[i].type == 10) {
            this.reqData[this.reqOffset++] = (byte)8;
		}
		else {
			this.reqData[this.reqOffset++] = (byte)addresses[i].type;
		}
		this.reqData[this.reqOffset++] = (byte) varIndexToSend;
		this.reqData[this.reqOffset++] = (byte) (varIndexToSend >> 8);
		this.reqData[this.reqOffset++] = (byte)0xFF;
		this.reqData[this.reqOffset++] = (byte)quantityToSend;
		this.reqData[this.reqOffset++] = (byte)(quantityToSend >> 8);
	}
	return this.reqOffset - curseur0;
}

/**
 * Checks code 0x68, a zero status at +2 and an object count at +3 equal to addresses.length. It
 * then reads one result per address: a status byte, followed by data only when that byte is zero.
 * A non-zero status becomes that response's error code, and no data bytes are consumed for it.
 */
private int
getRefStdUnmap(AddressUnite[] addresses, GetRefResponse[] responses)
		throws FCIOException {
		
	int i, j, varType, varQty;
	Object Data;
	
	if (this.rspData[this.rspOffset] != (byte)0x68) {
		throw new ROLException("BadResponse");
	}
	if (this.rspData[this.rspOffset + 2] != 0) {
		throw new ROLException(this.rspData[this.rspOffset + 2]);
	}
	if (this.rspData[this.rspOffset + 3] != addresses.length) {
		throw new ROLException("IncorrectNumberOfObjects");
	}
	this.rspOffset += 4;
	for (i = 0; i < addresses.length; i++) {
		Data = responses[i].getValues();
		
		if (this.rspData[this.rspOffset] != 0) {
			varType = 0;
			varQty = 0;
			responses[i].setErrorCode(this.rspData[this.rspOffset++]);
		}
		else {
			this.rspOffset++;
			varType = addresses[i].type;
			varQty = addresses[i].quantity;
			switch (varType)
			{
				case 5:
				case 6:
					{
						boolean[] booldata;
						booldata = (boolean[]) Data;
						int j_bitPos = 0;
						// This start bit undoes the shift made in getRefStdMap: for quantity 10
						// the first wanted bit is bit 6 of the first byte, and for a multiple of 8
						// it is bit 0. Bits are taken least significant first.
						if (addresses[i].ref >= 8)
							j_bitPos = (8 - varQty%8) % 8;
						int byteOffset = this.rspOffset;
						for (j = 0; j < addresses[i].quantity; j++)
						{
							booldata[j] = (this.rspData[byteOffset] & (1 << j_bitPos)) != 0;
							j_bitPos = (j_bitPos + 1) % 8;
							if (j_bitPos == 0)
								byteOffset++;
						}
							// Type 5 data takes two bytes per started group of eight bits; type 6
							// takes one.
							this.rspOffset += ((addresses[i].type == 5)?
							(2*	((addresses[i].quantity - 1) / 8 + 1)):
							((addresses[i].quantity - 1) / 8 + 1)
							);
						break;
					}
				case 7 :
					{
						short[] shortData;
						shortData = (short[])Data;
						for (j = 0; j < addresses[i].quantity; j++){
							// Values are low byte first, and the high byte keeps its sign, so 0xFF
							// 0xFF decodes as -1.
							shortData[j] = (short)((this.rspData[this.rspOffset + 1] << 8) | (this.rspData[this.rspOffset] & 0xFF));
							this.rspOffset += 2;
						}
						break;
					}
				case 8 :
					{
						int[] intData;
						intData = (int[])Data;
						for (j = 0; j < addresses[i].quantity; j++){
							// Four bytes, low byte first; the top byte's sign extension is shifted
							// out, so it needs no mask.
							intData[j] =  
									(this.rspData[this.rspOffset+3] << 24)
								|	((this.rspData[this.rspOffset+2] & 0xFF) << 16)
								|	((this.rspData[this.rspOffset+1] & 0xFF) << 8)
								|	(this.rspData[this.rspOffset] & 0xFF);

							this.rspOffset += 4;
						}
						break;
					}
				case 10 :
					{
						float[] floatData;
						floatData = (float[])Data;
						for (j = 0; j < addresses[i].quantity; j++){
							// Same byte order, read as IEEE 754 float bits.
							floatData[j] = Float.intBitsToFloat(
									(this.rspData[this.rspOffset+3] << 24)
								|	((this.rspData[this.rspOffset+2] & 0xFF) << 16)
								|	((this.rspData[this.rspOffset+1] & 0xFF) << 8)
								|	(this.rspData[this.rspOffset] & 0xFF));
							this.rspOffset+=4;
						}
						break;
					}
				default:
					throw new BadDataTypeException();
			}
		}
	}
	return 0;
}

/**
 * Reads the CPU status record into a new StatusCPU.
 */
public synchronized StatusCPU
getStatusCPU()
		throws Exception {

	this.reqOffset = this.xway.getHeaderSize();
	this.readCPUMap();
	this.processXact();
	StatusCPU status = new StatusCPU();
	this.readCPUUnmap(status);
	return status;
}

public synchronized StatusModule
getStatusModule(short rack, short module)
		throws Exception {

	this.reqOffset = this.xway.getHeaderSize();
	this.readStatusModuleMap(new AddressUnite(rack, module));
	this.processXact();
	StatusModule status = new StatusModule();
	this.readStatusModuleUnmap(status);
	return status;
}

public synchronized StatusModule
getStatusModule(short rack, short module, short accessPath1, short accessPath2, short accessPath3)
		throws Exception {

	byte[] accessPath = new byte[3];
	this.reqOffset = this.xway.getHeaderSize();
	accessPath[0] = (byte) accessPath1;
	accessPath[1] = (byte) accessPath2;
	accessPath[2] = (byte) accessPath3;
	this.readStatusModuleMap(new AddressUnite(rack, module, accessPath));
	this.processXact();
	StatusModule status = new StatusModule();
	this.readStatusModuleUnmap(status);
	return status;
}

/**
 * Runs when the addresses came from the configuration file. Without a source it scans. With a
 * source it builds the header and, unless the source is network 0 station 254, checks it with a
 * mirror test over a temporary unsecured connection. Any failure of that check falls back to the
 * scan.
 */
private void
initXWAY(String ip, AddressXWAY dest, AddressXWAY source)
		throws Exception {

	if (source == null) {
		// The scan stores the found address in this.source itself, so its return value is not
		// needed here.
		this.searchXWAYSource(ip, dest);
	}
	else {
		this.xway = new NetworkProtocolXWAY(source, dest);
		this.reqData = new byte[this.xway.getHeaderSize() + 1024];
		this.rspData = new byte[this.xway.getHeaderSize() + 1024];
		this.xway.map(reqData, 0);
		// Network 0 station 254 enables Half-XWAY, where the source is used as given, without a
		// probe.
		boolean forceHalfXWAY = (source.getNetwork() == 0) && (source.getStation() == 254);
		if (forceHalfXWAY) {
			System.out.println("Half-XWAY Enabled");	
		}
		else {
			try {
				super.connect(ip, false);
				this.mirrorTest();
				super.disconnect();
			}
			catch (Exception e) {
				this.source = this.searchXWAYSource(ip, dest);
			}
		}
	}
}

/**
 * Logs on to the diagnostic buffer with a two-byte filter. The N_mmi from the reply is stored in
 * nmmi for readNextErrorDiagBuffer and logoutDiagBuffer, and the byte that follows it is returned.
 */
public synchronized short
logonDiagBuffer(byte[] data, N_mmi nmmi)
		throws Exception {

	this.reqOffset = this.xway.getHeaderSize();
	this.logonDiagBufferMap(data);
	this.processXact();
	return this.logonDiagBufferUnMap(nmmi);
}

private int
logonDiagBufferMap(byte[] filter) {

	int origin = reqOffset;
	this.reqData[reqOffset++] = (byte)0x83;
	this.reqData[reqOffset++] = (byte)0x07;
	this.reqData[reqOffset++] = (byte)0x84;
	this.reqData[reqOffset++] = (byte)0x00;
	this.reqData[reqOffset++] = (byte)0x00;
	this.reqData[reqOffset++] = (byte)0x00;
	this.reqData[reqOffset++] = (byte)0xFF;
	this.reqData[reqOffset++] = (byte)0x01;
	this.reqData[reqOffset++] = (byte)0x00;
	this.reqData[reqOffset++] = (byte)0x00;
	// The filter goes out with its bytes swapped, filter[1] first, so the array must have at least
	// two entries.
	this.reqData[reqOffset++] = filter[1];
	this.reqData[reqOffset++] = filter[0];


	return reqOffset - origin;
}

private short
logonDiagBufferUnMap(N_mmi nmmi)
		throws Exception {


	int localRspOffset = 0;

	try {
		if (rspData[rspOffset++] != (byte)0xB3) {
			throw new LonDBException("LogonDiagBuffer");
		}
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		
		// N_mmi comes low byte first: 0x05 0x01 gives 0x0105.
		nmmi.setN_mmi((short) ((rspData[rspOffset++] & 0xFF) + (short) (rspData[rspOffset++] << 8)));
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		
		return (short) rspData[rspOffset++];
	}
	catch (Exception e) {
		// Any Exception raised while reading the reply is rethrown as a LonDBException without a
		// message.
		throw new LonDBException();
	} 
}

public synchronized short
logoutDiagBuffer(N_mmi nmmi)
		throws Exception {

	reqOffset = xway.getHeaderSize();
	logoutDiagBufferMap(nmmi);
	processXact();
	return logoutDiagBufferUnMap();
}

/**
 * Same ten-byte layout as ackErrorMap, but with fourth byte 0x00, the N_mmi in place of the id,
 * and last byte 0x01.
 */
private int
logoutDiagBufferMap(N_mmi nmmi) {

	int origin;
	short mmi;
	
	mmi = nmmi.getN_mmi();
	origin = reqOffset;
	reqData[reqOffset++] = (byte)0x83;
	reqData[reqOffset++] = (byte)0x07;
	reqData[reqOffset++] = (byte)0x84;
	reqData[reqOffset++] = (byte)0x00;
	reqData[reqOffset++] = (byte)(mmi & 0xFF);
	reqData[reqOffset++] = (byte)(mmi >> 8);
	
	reqData[reqOffset++] = (byte)0xFF;
	reqData[reqOffset++] = (byte)0x01;
	reqData[reqOffset++] = (byte)0x00;
	reqData[reqOffset++] = (byte)0x01;
		
	return reqOffset - origin;
}

/**
 * Steps over six bytes after code 0xB3 and returns the seventh as the result.
 */
private short
logoutDiagBufferUnMap()
		throws FCIOException {


	int localRspOffset = 0;

	try {
		if (rspData[rspOffset++] != (byte)0xB3) {
			throw new LonDBException("LogoutDiagBuffer");
		}
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		return (short) rspData[rspOffset++];
	}
	catch (Exception e) {
		throw new LonDBException();
	} 
}

/**
 * Request 0xFA 0x07, then a length byte equal to the string's char count, then that many bytes of
 * getBytes(); for the test string the count is 12.
 */
private int
mirrorMap(String string) {

	int origin = this.reqOffset;
	int length = string.length();
	this.reqData[this.reqOffset++] = (byte)0xFA;
	this.reqData[this.reqOffset++] = (byte)0x07;
	this.reqData[this.reqOffset++] = (byte)length;
	System.arraycopy(string.getBytes(), 0, this.reqData, this.reqOffset, length);
	this.reqOffset += length;
	return this.reqOffset - origin;
}

/**
 * Round trip that proves a source station works; any reply other than the same text raises
 * MirrorException.
 */
private void
mirrorTest()
		throws Exception {

	this.reqOffset = this.xway.getHeaderSize();
	this.mirrorMap(MIRROR_TEST_STRING);
	this.processXact();
	if (!this.mirrorUnmap().equals(MIRROR_TEST_STRING)) {
		throw new MirrorException("BadResponse");
	}
}

/**
 * After code 0xFB, the next byte is taken as the text length, and the text follows it.
 */
private String
mirrorUnmap()
		throws FCIOException {

	if (this.rspData[this.rspOffset++] != (byte)0xFB) {
		throw new MirrorException("BadResponse");
	}
	return new String(this.rspData, this.rspOffset + 1, this.rspData[this.rspOffset]);
}

/**
 * Sends the prepared request and reads exactly one reply. The MBAP length counts the unit byte
 * plus reqOffset request bytes: for reqOffset 20 it is 21, written as 0x00 0x15, and 27 bytes go
 * out. The reply's length less one gives the number of bytes to read into rspData, after which
 * xway.unmap returns the offset of the response code.
 */
private int
processXact()
		throws IOException, FCIOException {
		
	

	try {

		this.xactID++;

		this.frame[0] = (byte)(this.xactID >> 8);
		this.frame[1] = (byte)this.xactID;
		this.frame[2] = (byte)0x00;
		this.frame[3] = (byte)0x01;
		this.frame[4] = (byte)((this.reqOffset + 1) >> 8);
		this.frame[5] = (byte)(this.reqOffset + 1);
		this.frame[6] = (byte)0x00;
		System.arraycopy(this.reqData, 0, this.frame, MBAP_HEADER_SIZE, this.reqOffset);


		this.output.write(this.frame, 0, this.reqOffset + MBAP_HEADER_SIZE);


		// The header must arrive in one read: fewer than 7 bytes is reported as IncompleteMBAP,
		// and end of stream as EOFMBAP.
		int n = this.input.read(this.mbapHdr);
		if (n != this.mbapHdr.length) {
			if (n == -1) {
				throw new MBAPReadException("EOFMBAP");
			}
			throw new MBAPReadException("IncompleteMBAP");
		}
		// The mask undoes sign extension of the high byte; header bytes 0x00 0x2A give 42, so 41
		// body bytes follow.
		this.rspLen = (((this.mbapHdr[4] << 8) | (this.mbapHdr[5] & 0xFF)) & 0xFFFF) - 0x01;
		// A length larger than rspData is refused before reading, so the loop below stays within
		// the buffer.
		if (this.rspLen > this.rspData.length) {
			throw new IOException("MBAP length " + this.rspLen + " exceeds buffer size " + this.rspData.length);
		}

		// read may return fewer bytes than asked for, so it loops until rspLen bytes have arrived.
		for (n = 0; n < this.rspLen;) {
			int m = this.input.read(this.rspData, n, this.rspLen - n);
			if (m == -1) {
				throw new MBAPReadException("EOFMBAP");
			}
			n += m;
		}


		this.rspOffset = this.xway.unmap(this.rspData, 0);
		// 0xFD in place of the response code is a negative reply to any request, and it is raised
		// here, before any Unmap method reads the data.
		if (this.rspData[this.rspOffset] == (byte)0xFD) {
			throw new UniteException(XBFExceptionMessages.get("NegativeResponse"));
		}
	}
	catch (IOException e) {
		// Any I/O or protocol failure calls reset() before rethrowing, whatever the request was.
		this.reset();
		throw e;
	}
	catch (FCIOException e) {
		this.reset();
		throw e;
	}
	return 0;
}

/**
 * Builds the seven-byte request 0x30 0x07 0x00 0x01 0x01 0x01 0x00; protocolVersionUnmap reads
 * nothing back.
 */
private int
protocolVersionMap() {

	int origin = this.reqOffset;
	this.reqData[this.reqOffset++] = (byte)0x30;
	this.reqData[this.reqOffset++] = (byte)0x07;
	this.reqData[this.reqOffset++] = (byte)0x00;
	this.reqData[this.reqOffset++] = (byte)0x01;
	this.reqData[this.reqOffset++] = (byte)0x01;
	this.reqData[this.reqOffset++] = (byte)0x01;
	this.reqData[this.reqOffset++] = (byte)0x00;
	return this.reqOffset - origin;
}

private void
protocolVersionUnmap() {

}

/**
 * Three-byte request 0x4F 0x07 0x00; returns the fixed count rather than measuring the cursor.
 */
private int
readCPUMap() {

	this.reqData[this.reqOffset++] = (byte)0x4F;
	this.reqData[this.reqOffset++] = (byte)0x07;
	this.reqData[this.reqOffset++] = (byte)0x00;
	return 3;
}

/**
 * Reads fields at fixed offsets from the 0x7F response code without moving rspOffset; two-byte
 * numbers are low byte first. Any exception in the block, such as an index error, becomes a
 * CPUException without a message.
 */
private void
readCPUUnmap(StatusCPU status)
		throws FCIOException {

	if (this.rspData[this.rspOffset] != (byte)0x7F) {
		throw new CPUException("BadResponse");
	}
	try {
		// Byte +2 packs four LED states of two bits each: RUN in bits 0-1, ERR in 2-3, IO in 4-5
		// and OTHER in 6-7.
		status.ledsState[StatusCPU.LED_RUN] = (byte)((this.rspData[this.rspOffset + 2] >> 0) & 3);
		status.ledsState[StatusCPU.LED_ERR] = (byte)((this.rspData[this.rspOffset + 2] >> 2) & 3);
		status.ledsState[StatusCPU.LED_IO] = (byte)((this.rspData[this.rspOffset + 2] >> 4) & 3);
		status.ledsState[StatusCPU.LED_OTHER] = (byte)((this.rspData[this.rspOffset + 2] >> 6) & 3);
		status.procRAMSize = (short)((this.rspData[this.rspOffset + 25 + 1] << 8 ) | (this.rspData[this.rspOffset + 25] & 0xFF));
		status.procFlashSize = (short)((this.rspData[this.rspOffset + 27 + 1] << 8 ) | (this.rspData[this.rspOffset + 27] & 0xFF));
		status.procInternalVersion = this.rspData[this.rspOffset + 29];
		status.procNetworkMainAddress = this.rspData[this.rspOffset + 68];
		status.procNetworkNumber = this.rspData[this.rspOffset + 67];
		status.procStationMainAddress = this.rspData[this.rspOffset + 68 + 1];
		status.procRunStopConnected = ((this.rspData[this.rspOffset + 70] >> 4) & 1) == 1;
		status.procSafetyOutput = ((this.rspData[this.rspOffset + 70] >> 6) & 1) == 1;
		status.procClockCalendar = ((this.rspData[this.rspOffset + 30] >> 7) & 1) == 1;
		
		// Byte +31 is unsigned: 0x90 reads as -112, becomes 144, and gives a cartridge size of
		// 1152.
		short temp = (short)this.rspData[this.rspOffset + 31];
		
		if (temp < 0)
			temp += 256;
		
		status.cartridgeSize = (short)(temp*8);
		status.cartridgeTypeRAM = ((this.rspData[this.rspOffset + 32] >> 6) & 1) == 0;
		status.cartridgeBatteryOK = ((this.rspData[this.rspOffset + 32] >> 3) & 1) == 1;
		// Bit 4 of byte +32 clear means no cartridge; otherwise bit 5 clear means incompatible,
		// and only both bits set give OK.
		if (((this.rspData[this.rspOffset + 32] >> 4) & 1) == 0) {
			status.cartridgeStatus = StatusCPU.CARTRIDGE_MISSING;
		}
		else if (((this.rspData[this.rspOffset + 32] >> 5) & 1) == 0) {
			status.cartridgeStatus = StatusCPU.CARTRIDGE_INCOMP;
		}
		else {
			status.cartridgeStatus = StatusCPU.CARTRIDGE_OK;
		}
		// Write protection is reported only when bits 0 and 1 are both set.
		if (((this.rspData[this.rspOffset + 32] >> 0) & 1) == 0) {
			status.cartridgeWriteProtected = false;
		}
		else if (((this.rspData[this.rspOffset + 32] >> 1) & 1) == 0) {
			status.cartridgeWriteProtected = false;
		}
		else {
			status.cartridgeWriteProtected = true;
		}
		
		// Byte +33 is the name length and the name starts at +34; any text after the first NUL is
		// dropped.
		String applicationName = new String(this.rspData, this.rspOffset + 34, this.rspData[this.rspOffset + 33]);
		status.appName = (applicationName.indexOf(0) < 0) ? applicationName : applicationName.substring(0, applicationName.indexOf(0));
		// The top bit of the version's high byte is masked off.
		status.appVersion = (short)(((this.rspData[this.rspOffset + 43 + 1] & 0x7F) << 8) | (this.rspData[this.rspOffset + 43] & 0xFF));
		status.appProtected = ((this.rspData[this.rspOffset + 62] >> 3) & 1) == 1;
		status.appStatus = this.rspData[this.rspOffset + 61];
		status.appModifying = ((this.rspData[this.rspOffset + 62] >> 2) & 1) == 1;
		status.appChecksumOK = ((this.rspData[this.rspOffset + 62] >> 0) & 1) == 1;
		status.appForcedBitMeter = (short)((this.rspData[this.rspOffset + 64 + 1] << 8) | (this.rspData[this.rspOffset + 64] & 0xFF));
		int k;
		// Eight 16-bit signatures, taken from +45 to +60.
		for (k = 0 ; k < 8 ; k++) {
			status.appSignatures[k] = (short)((this.rspData[this.rspOffset + 45 + 1 + k * 2] << 8) | (this.rspData[this.rspOffset + 45 + k * 2] & 0xFF));
		}
		status.nbRackMax = (short)(this.rspData [this.rspOffset + 70 + 1]);
		status.slotUC = (short)(this.rspData [this.rspOffset + 70 + 2] & 0x0F);
		status.rackUC = (short)( (this.rspData [this.rspOffset + 70 + 2] >> 4) & 0x0F);
		status.setDataValidity(true);
	}
	catch (Exception e)
	{
		throw new CPUException();
	}
}

/**
 * Request 0x49 0x07 0x00, a length byte counting rack, module and any access path, those bytes,
 * then a fixed 0x35.
 */
private int readDigitalModuleImageMap(AddressUnite address) {

	int origin = this.reqOffset;
	this.reqData[this.reqOffset++] = (byte)0x49;
	this.reqData[this.reqOffset++] = (byte)0x07;
	this.reqData[this.reqOffset++] = (byte)0x00;
	this.reqData[this.reqOffset++] = (byte)(address.hasAccessPath() ? address.accessPath.length + 2 : 2);
	this.reqData[this.reqOffset++] = (byte) address.rack;
	this.reqData[this.reqOffset++] = (byte) address.module;
	if (address.hasAccessPath()) {
		for (int i = 0; i < address.accessPath.length; i++) {
			this.reqData[this.reqOffset++] = address.accessPath[i];
		}
	}
	this.reqData[this.reqOffset++] = (byte)0x35;
	return this.reqOffset - origin;
}

/**
 * After code 0x79 and two zero status bytes, the byte after the default value selects the layout.
 * A value other than 0 and 1 means the extended layout, where input and output state blocks are
 * kept apart; 0 or 1 means the compact layout, where each state block covers all channels. In
 * both, channel k is bit k%8 of byte k/8, and a set structure bit marks an output.
 */
private void readDigitalModuleImageUnmap(DigitalModuleImage image)
		throws FCIOException {

	int init = this.rspOffset;

	if (this.rspData[this.rspOffset++] != 0x79) {
		throw new RDMException("BadResponse");
	}
	try
	{
		if (this.rspData[this.rspOffset] != 0 || this.rspData[this.rspOffset + 1] != 0) {
			throw new RDMException();
		}
		this.rspOffset += 2;
		image.setDataValidity(true);
		image.setDefault(this.rspData[this.rspOffset++]);
		if (this.rspData[this.rspOffset] != 0 && this.rspData[this.rspOffset] != 1) {
			image.setConfigurable(this.rspData[this.rspOffset++] == 0 ? false : true);
			int state = this.rspData[this.rspOffset++] & 0xFF;
			int nbState = this.rspData[this.rspOffset++];
			byte defaultState = this.rspData[this.rspOffset++];
			byte stateMask = this.rspData[this.rspOffset++];
			int size = this.rspData[this.rspOffset++] & 0xFF;
			boolean [] structure = new boolean[size];
			int nbInput = 0;
			int nbOutput = 0;

			int j, k, l;
			int inputStart = this.rspOffset;
			// The input area holds nbState blocks and is skipped to reach the output area, which
			// starts with the structure bits. With size 12 and nbState 2 the skip is 2*5*2 + 2 =
			// 22 bytes.
			this.rspOffset += nbState*5*(size/8+1) + nbState;
			int outputStart = this.rspOffset;
			// The step clause moves j to the next byte whenever k reaches a multiple of 8:
			// channels 0-7 read byte j, and channels 8-15 read byte j+1.
			for (j = outputStart, k = 0, l = 0; k < size; k++, l = k % 8, j = (l == 0) ? j + 1 : j) {
				structure[k] = (this.rspData[j] & (1 << l)) != 0;
				if (structure[k] == true) {
					nbOutput++;
				}
			}
			nbInput = size-nbOutput;
			image.setStructure(structure);
			image.setInputNumber(nbInput);
			image.setOutputNumber(nbOutput);
			this.rspOffset = inputStart;
			this.rspOffset += (size-1)/8 + 1;
			int [] ImageState = new int[size];
			// States are taken in STATE order, and the loop stops at the first state missing from
			// stateMask. Each block starts with a byte that must equal size, and a set bit adds
			// that state's value to an input channel's total.
			for (int i=0;
				i < DigitalModuleImage.STATE.length
				&& (stateMask&DigitalModuleImage.STATE[i]) == DigitalModuleImage.STATE[i] ; i++) {
				if (size != (this.rspData[this.rspOffset++] & 0xFF)) {
					throw new RDMException();
				}
				for (l=0, j=this.rspOffset, k=0; k < size; k++, l = k % 8, j = (l == 0) ? j + 1 : j) {
					if (!structure[k]) {
						ImageState[k] += ((this.rspData[j] & (1 << l)) != 0 ? DigitalModuleImage.STATE[i] : 0);
					}
				}
				this.rspOffset += (size-1)/8 + 1;
			}
			this.rspOffset = outputStart;
			this.rspOffset += (size-1)/8 + 1;
			// Same pass over the output area, adding only to output channels.
			for (int i=0;
				i < DigitalModuleImage.STATE.length
				&& (stateMask&DigitalModuleImage.STATE[i]) == DigitalModuleImage.STATE[i] ; i++) {
				if (size != (this.rspData[this.rspOffset++] & 0xFF)) {
					throw new RDMException();
				}
				for (l=0, j=this.rspOffset, k=0; k < size; k++, l = k % 8, j = (l == 0) ? j + 1 : j) {
					if (structure[k]) {
						ImageState[k] += ((this.rspData[j] & (1 << l)) != 0 ? DigitalModuleImage.STATE[i] : 0);
					}
				}
				this.rspOffset += (size-1)/8 + 1;
			}
			image.setState(ImageState);
		}
		else {
			image.setConfigurable(this.rspData[this.rspOffset++] == 0 ? false : true);
			int nbState = this.rspData[this.rspOffset++];
			int state = this.rspData[this.rspOffset++] & 0xFF;
			int size = this.rspData[this.rspOffset++] & 0xFF;
			boolean [] structure = new boolean[size];
			int nbInput = 0;
			int nbOutput = 0;
			int j, k, l;
			for (j=this.rspOffset, k=0, l=0; k < size; k++, l = k % 8, j = (l == 0) ? j + 1 : j) {
				structure[k] = (this.rspData[j] & (1 << l)) != 0;
				if (structure[k] == true) {
					nbOutput++;
				}
			}
			this.rspOffset += (size-1)/8 + 1;
			nbInput = size-nbOutput;
			image.setStructure(structure);
			image.setInputNumber(nbInput);
			image.setOutputNumber(nbOutput);
			int [] ImageState = new int[size];
			// In the compact layout nbState acts as the mask, and each block adds to every
			// channel.
			for (int i=0; i < DigitalModuleImage.STATE.length
				&& (nbState&DigitalModuleImage.STATE[i]) == DigitalModuleImage.STATE[i] ; i++) {
				if (size != (this.rspData[this.rspOffset++] & 0xFF)) {
					throw new RDMException();
				}
				for (l=0, j=this.rspOffset, k=0; k < size; k++, l = k % 8, j = (l == 0) ? j + 1 : j) {
					ImageState[k] += ((this.rspData[j] & (1 << l)) != 0 ? DigitalModuleImage.STATE[i] : 0);
				}
				this.rspOffset += (size-1)/8 + 1;
			}
			image.setState(ImageState);
		}
	}
	catch (Exception e)
	{
		// Index errors and the size checks above both end as an RDMException without a message.
		throw new RDMException();
	}
}

/**
 * Fetches the next diagnostic entry for the session in nmmi. resultMapped receives the reply's
 * return value, and alarm is filled only when that value is non-zero.
 */
public synchronized boolean
readNextErrorDiagBuffer(N_mmi nmmi, AlarmObject alarm, ResultReadNextError resultMapped)
		throws Exception {

	this.reqOffset = this.xway.getHeaderSize();
	this.readNextErrorMap(nmmi);
	this.processXact();
	return this.readNextErrorUnMap(alarm, resultMapped);
}

/**
 * Nine bytes: 0x82 0x07 0x84 0x00, N_mmi low then high, then 0xFF 0x01 0x00.
 */
private int
readNextErrorMap(N_mmi nmmi) {


	short mmi;
	int origin;
	
	mmi = nmmi.getN_mmi();
	origin = this.reqOffset;
	this.reqData[this.reqOffset++] = (byte)0x82;
	this.reqData[this.reqOffset++] = (byte)0x07;
	this.reqData[this.reqOffset++] = (byte)0x84;
	this.reqData[this.reqOffset++] = (byte)0x00;
	this.reqData[this.reqOffset++] = (byte)(mmi & 0xFF);
	this.reqData[this.reqOffset++] = (byte)(mmi >> 8);
	this.reqData[this.reqOffset++] = (byte)0xFF;
	this.reqData[this.reqOffset++] = (byte)0x01;
	this.reqData[this.reqOffset++] = (byte)0x00;
	return this.reqOffset - origin;
}

private boolean
readNextErrorUnMap(AlarmObject alarm, ResultReadNextError resultMapped)
		throws Exception {


	byte[] byt = new byte[4];
	int dwXi_t = 0;
	int dwStatus = 0;
	
	int localRspOffset = 0;

	try {
		if (rspData[rspOffset++] != (byte)0xB2) {
			throw new RNEException("ReadNextError");
		}
		// Seven bytes after code 0xB2 are skipped before the return value.
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		localRspOffset = rspOffset++;
		byte RetV = rspData[rspOffset++];
		resultMapped.setResult(RetV);
		if (RetV != 0) {
			// Entry number and index are 16-bit values, low byte first; 0x34 0x12 gives 0x1234.
			int mmi = (rspData[rspOffset++] & 0xFF) + (short) (rspData[rspOffset++] << 8);
			int indexLow = rspData[rspOffset++] & 0xFF;
			int Index_Number = ((rspData[rspOffset++] & 0xFF) << 8) + indexLow;
			rspOffset++;
			byte bClass = rspData[rspOffset++];

			byt[0] = rspData[rspOffset++] ;
			byt[1] = rspData[rspOffset++] ;
			byt[2] = rspData[rspOffset++] ;
			byt[3] = rspData[rspOffset++] ;

			// The top two bits of the class byte decide what the next four bytes mean: 00 fills
			// Xi_t, 01 (64) fills the first status, and any other value fills neither. Whichever
			// field is not filled stays 0.
			switch (bClass&0xC0) {
				case	0 : dwXi_t = byt[3] ;
							dwXi_t <<= 8 ;
							dwXi_t += byt[2] & 0xFF ;
							dwXi_t <<= 8 ;
							dwXi_t += byt[1] & 0xFF ;
							dwXi_t <<= 8 ;
							dwXi_t += byt[0] & 0xFF ;
							break;
				case	64 : dwStatus = byt[3] ;
							dwStatus <<= 8 ;
							dwStatus += byt[2] & 0xFF ;
							dwStatus <<= 8 ;
							dwStatus += byt[1] & 0xFF ;
							dwStatus <<= 8 ;
							dwStatus += byt[0] & 0xFF ;
							break;
				default :
							break ;
			}

			byte[] bytHandle = new byte[4];
			bytHandle[0] = rspData[rspOffset++] ;
			bytHandle[1] = rspData[rspOffset++] ;
			bytHandle[2] = rspData[rspOffset++] ;
			bytHandle[3] = rspData[rspOffset++] ;
			// The handle is a 32-bit value, low byte first; only its top byte keeps its sign.
			int pStsHandle = bytHandle[3] ;
			pStsHandle <<= 8 ;
			pStsHandle += bytHandle[2] & 0xFF ;
			pStsHandle <<= 8 ;
			pStsHandle += bytHandle[1] & 0xFF ;
			pStsHandle <<= 8 ;
			pStsHandle += bytHandle[0] & 0xFF ;

			// The start and end dates are passed on as raw four-byte arrays.
			byte[] dwDate_start = new byte[4];
			dwDate_start[0] = rspData[rspOffset++] ;
			dwDate_start[1] = rspData[rspOffset++] ;
			dwDate_start[2] = rspData[rspOffset++] ;
			dwDate_start[3] = rspData[rspOffset++] ;

			byte[] dwDate_end = new byte[4];
			dwDate_end[0] = rspData[rspOffset++] ;
			dwDate_end[1] = rspData[rspOffset++] ;
			dwDate_end[2] = rspData[rspOffset++] ;
			dwDate_end[3] = rspData[rspOffset++] ;

			byte bStatus = rspData[rspOffset++] ;
			byte bZone = rspData[rspOffset++] ;
			byte bNbrAdr = rspData[rspOffset++] ;
			// Strings in this reply are one length byte followed by the text.
			String CModuleAlarmName = new String(rspData, rspOffset, bNbrAdr);
			rspOffset += bNbrAdr;

			// Class 00 appends module, step and page numbers and a 16-bit reference time. Classes
			// 64 and 128 append instance and file names. Class 192 appends nothing before the
			// final module name.
			switch (bClass&0xC0)
			{
				case	0 :
							{
							alarm.SetModule_number_gr7(rspData[rspOffset++]) ;

							alarm.SetStep_number_gr7(rspData[rspOffset++]);
							
							alarm.SetPage_number_gr7(rspData[rspOffset++]);

							byte[] bytTime = new byte[2];
							bytTime[0] = rspData[rspOffset++] ;
							bytTime[1] = rspData[rspOffset++] ;

							alarm.SetReference_time_gr7((short) (((short) bytTime[1] << 8) + (bytTime[0] & 0xFF)));
							break ;
							}

				case	64 :
				case	128 :	
							{
							bNbrAdr = rspData[rspOffset++];
							String InstanceNameString = new String(rspData, rspOffset, bNbrAdr);
							rspOffset += bNbrAdr;
							alarm.SetInstanceName(InstanceNameString);
							
							bNbrAdr = rspData[rspOffset++];
							String FileNameString = new String(rspData, rspOffset, bNbrAdr);
							rspOffset += bNbrAdr;
							alarm.SetFileName(FileNameString) ;
							break	 ;
							}
				
				default :	break ;
			}
			
			bNbrAdr =  rspData[rspOffset++] ;
			String ModuleName = new String(rspData, rspOffset, bNbrAdr);
			rspOffset += bNbrAdr;

			alarm.SetDate_start(dwDate_start);
			alarm.SetDate_end(dwDate_end);

			alarm.SetIndex_Number(Index_Number);
			alarm.SetComment(CModuleAlarmName);
			alarm.SetAddress_program(ModuleName);
			alarm.SetXi_t(dwXi_t);		
			alarm.SetFirst_status(dwStatus);
			alarm.SetpStsHandle(pStsHandle);
			alarm.SetNumber(mmi);
			alarm.SetClass(bClass);
			alarm.SetStatus(bStatus);
			alarm.SetZone(bZone);
		}
		
		} 

	catch (Exception e)
	{
		throw new RNEException();
	} 

	return true;
}

/**
 * Like clearCounter, switches to gate 4 for this read and restores the old gate in finally.
 */
public synchronized ObjectValues
readEnetObject(int rack, int module) throws Exception {
	ObjectValues objectValues;
	int gate;
	gate = this.getGate();
	this.setGate(4);
	try {
		objectValues = this.readObject(rack, module);
	} finally {
		this.setGate(gate);
	}
	return objectValues;
}

/**
 * Uses whatever gate is current; ObjectValues is created with room for RETRY_INDEX + RETRY_SIZE
 * values.
 */
synchronized ObjectValues
readObject(int rack, int module)
		throws Exception {

	this.reqOffset = xway.getHeaderSize();
	this.readObjectMap(rack, module);
	this.processXact();
	ObjectValues values = new ObjectValues(ObjectValues.RETRY_INDEX + ObjectValues.RETRY_SIZE);
	this.readObjectUnmap(values);
	return values;
}

/**
 * Request 0x36 0x07 0x68 0x07, then rack and module as two bytes each, low byte first.
 */
private int
readObjectMap(int rack, int module) {
	int origin = reqOffset;
	reqData[reqOffset++] = (byte) 0x36;
	reqData[reqOffset++] = (byte) 0x07;
	reqData[reqOffset++] = (byte) 0x68;
	reqData[reqOffset++] = (byte) 0x07;
	reqData[reqOffset++] = (byte) (rack % 0x100);
	reqData[reqOffset++] = (byte) ((rack >> 8) % 0x100);
	reqData[reqOffset++] = (byte) (module % 0x100);
	reqData[reqOffset++] = (byte) ((module >> 8) % 0x100);
	return reqOffset - origin;
}

/**
 * After code 0x66, one byte is skipped and exactly values.getSize() raw bytes are added in order,
 * whatever rspLen says.
 */
private void
readObjectUnmap(ObjectValues values)
		throws FCIOException {


	int origin = rspOffset;
	if (rspData[rspOffset++] != 0x66) {
		throw new RDMException("BadResponse");
	}
	rspOffset++;
	for (int k = 0; k < values.getSize(); k++, rspOffset++) {
		values.add(rspData[rspOffset]);
	}
}

/**
 * Request 0x44 0x07, a length byte of 2 or access path length + 2, then rack, module and the path
 * if there is one.
 */
private int
readStatusModuleMap(AddressUnite address) {

	int length = address.hasAccessPath() ? address.accessPath.length + 2 : 2;
	int origin = this.reqOffset;
	this.reqData[this.reqOffset++] = (byte)0x44;
	this.reqData[this.reqOffset++] = (byte)0x07;
	this.reqData[this.reqOffset++] = (byte)length;
	this.reqData[this.reqOffset++] = (byte)address.rack;
	this.reqData[this.reqOffset++] = (byte)address.module;
	if (address.hasAccessPath()) {
		for (int i = 0; i < address.accessPath.length; i++) {
			this.reqData[this.reqOffset++] = address.accessPath[i];
		}
	}
	return this.reqOffset - origin;
}

/**
 * After code 0x74, a flags byte with bit 1 set rejects the reply. In the next byte, bit 0 means
 * present and bit 1 configured, and each adds a four-byte key of rack plus three bytes. Present
 * also adds the status, one skipped byte, a version and LED states. A submodule list follows
 * whenever either flag is set.
 */
private void
readStatusModuleUnmap(StatusModule status)
		throws FCIOException {
		
	
	int origin = this.rspOffset;
	if (this.rspData[this.rspOffset++] != (byte)0x74) {
		throw new RSTException("BadResponse");
	}
	try {
		if ((this.rspData[this.rspOffset++] & 2) == 2) {
			throw new RSTException();
		}
		status.setDataValidity(true);
		int rack = -1;
		byte rec = this.rspData[this.rspOffset++];
		status.present = (rec & 1) == 1;
		status.configured = (rec & 2) == 2;
		if (status.configured) {
			rack = this.rspData[this.rspOffset++] & 0xFF;
			status.configuredKey = new ModuleKey(rack, this.rspData[this.rspOffset++] & 0xFF,
				this.rspData[this.rspOffset++] & 0xFF,this.rspData[this.rspOffset++] & 0xFF);
		}
		if (status.present) {
			rack = this.rspData[this.rspOffset++] & 0xFF;
			status.presentKey = new ModuleKey(rack, this.rspData[this.rspOffset++] & 0xFF,
				this.rspData[this.rspOffset++] & 0xFF,this.rspData[this.rspOffset++] & 0xFF);
			status.status = this.rspData[this.rspOffset];
			this.rspOffset += 2;
			int version = this.rspData[this.rspOffset++] & 0xFF;
			// The version byte holds major and minor in its two nibbles: 0x21 reads as "2.1".
			status.version = "" + version / 16 + "." + version % 16;
			status.ledsStates = this.rspData[this.rspOffset++];
		}
		if (status.present || status.configured) {
			int size = this.rspData[this.rspOffset++] & 0xFF;
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					StatusModule submodule = new StatusModule();
					submodule.submoduleChannel = this.rspData[this.rspOffset++] & 0xFF;
					byte recb = this.rspData[this.rspOffset++];
					submodule.present = (recb & 1) == 1;
					submodule.configured = (recb & 2) == 2;
					if (submodule.configured) {
						// Submodule keys carry only three bytes and reuse the module's rack, taken
						// from the present key when there is one and otherwise from the configured
						// key.
						submodule.configuredKey = new ModuleKey(rack, this.rspData[this.rspOffset++] & 0xFF,
							this.rspData[this.rspOffset++] & 0xFF,this.rspData[this.rspOffset++] & 0xFF);
					}
					if (submodule.present) {
						submodule.presentKey = new ModuleKey(rack, this.rspData[this.rspOffset++] & 0xFF,
							this.rspData[this.rspOffset++] & 0xFF,this.rspData[this.rspOffset++] & 0xFF);
						int subversion = this.rspData[this.rspOffset++] & 0xFF;
						submodule.version = "" + subversion / 16 + "." + subversion % 16;
						submodule.status = this.rspData[this.rspOffset++];
					}
					status.addSubmodule(submodule);
				}
			}
		}
	}
	catch (Exception e) {
		throw new RSTException();
	}
}

/**
 * Reuses the CPU status request. The version string is the application name, a colon, then the
 * high and low bytes of the 15-bit version, so version 0x0105 gives name:1.5.
 */
protected synchronized Object
readVerInfo() throws Exception {
	StatusCPU cpuInfo;
	reqOffset = xway.getHeaderSize();
	this.readCPUMap();
	this.processXact();
	cpuInfo = new StatusCPU();
	this.readCPUUnmap(cpuInfo);
	VerInfo verInfo = new VerInfo(cpuInfo.getApplicationName() + ":" +
		((cpuInfo.getApplicationVersion() & 0x7FFF) / 256) +
		"." +
		((cpuInfo.getApplicationVersion() & 0x7FFF) % 256));
	return verInfo;
}

/**
 * Sends 0x24 0x07. Success means only that processXact saw no 0xFD reply, because runUnmap checks
 * nothing.
 */
public synchronized void
runApplication()
		throws Exception {

	this.reqOffset = this.xway.getHeaderSize();
	this.runMap();
	this.processXact();
	this.runUnmap();
}

private int
runMap() {

	reqData[reqOffset++] = (byte)0x24;
	reqData[reqOffset++] = (byte)0x07;
	return 2;
}

private void
runUnmap() {
}

/**
 * Tries source stations MAX_STATION, MAX_STATION - 1 and onward for SCAN_XWAY_NB steps on the
 * destination's network, skipping the destination's own station. Each try rebuilds xway and both
 * buffers, connects without security, runs mirrorTest and disconnects; the first success is
 * returned. Only FCIOException moves on to the next station, and any other exception ends the
 * search. With 10 steps and the destination at MAX_STATION - 2, nine stations are tried.
 */
private AddressXWAY
searchXWAYSource(String ip, AddressXWAY destination)
		throws Exception {
		
	this.source = new AddressXWAY(destination.net, 0);
	int i;
	for (i = 0; i < SCAN_XWAY_NB; ++i) {
		if ((AddressXWAY.MAX_STATION - i) == destination.station)
			continue;
		try {
			this.source.station = AddressXWAY.MAX_STATION - i;
			this.xway = new NetworkProtocolXWAY(this.source, destination);
			this.reqData = new byte[this.xway.getHeaderSize() + 1024];
			this.rspData = new byte[this.xway.getHeaderSize() + 1024];
			this.xway.map(reqData, 0);


			super.connect(ip, false);
			this.mirrorTest();
			super.disconnect();
			return this.source;
		}
		catch (FCIOException e) {
			// no answer from this station, try the next one
		}
	}

	// When every station has failed, the connection is closed and MirrorException reports that no
	// source answered.
	super.disconnect();
	throw new MirrorException();
}

/**
 * The gate is part of the XWAY header, so a change builds a new NetworkProtocolXWAY and maps it
 * over the start of reqData; an unchanged gate does nothing. An error is only printed, and
 * dest.gate has already been updated by then.
 */
void
setGate(int newGate) {
	
	if (this.dest.gate != newGate) {
		try {
			this.dest.gate = newGate;
			this.xway = new NetworkProtocolXWAY(this.source, this.dest);
			this.xway.map(this.reqData, 0);
		}
		catch (Exception e) {
			System.out.println("Error in setGate:" + e);
		}
	}
}

/**
 * Writes values to a single STANDARD address in one transaction; any other access kind is refused.
 */
public synchronized SetRefResponse
setRef(SetRefRequest request)
		throws Exception {
		
	AddressUnite address = AddressUnite.parse(request, this.varLookup);
	SetRefResponse response = new SetRefResponse(request.getXactID());
	if (address.access != AddressUnite.STANDARD) {
		throw new com.prinofen.factorycast.comm.UnsupportedOperationException();
	}
	this.reqOffset = this.xway.getHeaderSize();
	this.setRefMap(address, request.getValues());
	this.processXact();
	this.setRefUnmap(response);
	return response;
}

/**
 * Request 0x83 0x07, segment, type (10 is sent as 8), index low and high, 0xFF, quantity low and
 * high, then the values low byte first: two bytes per word, four per 32-bit or float value.
 */
private int
setRefMap(AddressUnite address, Object data)
		throws FCIOException {

	int quantity, i, ref, varType;
	int origin = this.reqOffset;

	this.reqData[this.reqOffset++] = (byte)0x83;
	this.reqData[this.reqOffset++] = (byte)0x07;
	this.reqData[this.reqOffset++] = (byte)address.segment;
	varType = address.type;
	this.reqData[this.reqOffset++] = (byte)((varType == 10)? 8 : varType);
	ref = address.ref;
	quantity = address.quantity;
	this.reqData[this.reqOffset++] = (byte) ref;
	this.reqData[this.reqOffset++] = (byte) (ref >> 8);
	this.reqData[this.reqOffset++] = (byte)0xFF;
	this.reqData[this.reqOffset++] = (byte) quantity;
	this.reqData[this.reqOffset++] = (byte) (quantity >> 8);
	switch (varType)
	{
		case 7:
			{
				short[] shortData;
				shortData = (short[]) data;
				for (i = 0; i < address.quantity; i++) {
					this.reqData[this.reqOffset++] = (byte) shortData[i];
					this.reqData[this.reqOffset++] = (byte) (shortData[i] >> 8);
				}
				break;
			}
		case 8:
			{
				int[] intData;
				intData = (int[]) data;
				for (i = 0; i < address.quantity; i++) {
					this.reqData[this.reqOffset++] = (byte) intData[i];
					this.reqData[this.reqOffset++] = (byte) (intData[i] >> 8);
					this.reqData[this.reqOffset++] = (byte) (intData[i] >> 16);
					this.reqData[this.reqOffset++] = (byte) (intData[i] >> 24);
				}
				break;
			}
		case 10:
			{
				float[] floatData;
				floatData = (float[]) data;
				for (i = 0; i < address.quantity; i++) {
					int temp = Float.floatToIntBits(floatData[i]);
					this.reqData[this.reqOffset++] = (byte) temp;
					this.reqData[this.reqOffset++] = (byte) (temp >> 8);
					this.reqData[this.reqOffset++] = (byte) (temp >> 16);
					this.reqData[this.reqOffset++] = (byte) (temp >> 24);
				}
				break;
			}
		case 5:
			case 6:
			{
				boolean[] booldata;
				booldata = (boolean[]) data;
				// Booleans are packed least significant bit first, eight per byte, so 10 booleans
				// take 2 bytes. Each byte is cleared as soon as it is started, because the |=
				// below relies on it beginning at zero.
				int j_bitPos = 0;
				int byteOffset = this.reqOffset;
				this.reqData[byteOffset] = 0;
				for (i = 0; i < address.quantity; i++)
				{
					this.reqData[byteOffset] |=(byte)( booldata[i]?(1 << j_bitPos):0);
					j_bitPos = (j_bitPos + 1) % 8;
					if (j_bitPos == 0) this.reqData[++byteOffset] = 0;
				}
				this.reqOffset += (address.quantity -1)/8 + 1;
				break;
			}
		default:
			{
				throw new BadDataTypeException();
			}
	}
	return this.reqOffset - origin;
}

/**
 * Checks code 0xB3 and a zero status seven bytes later; on either failure the error code is set to
 * 0xFF before WriteException is thrown.
 */
private void
setRefUnmap(SetRefResponse info)
		throws FCIOException {
		
	if (this.rspData[this.rspOffset] != (byte)0xB3) {
		info.setErrorCode((short) 0xFF);
		throw new WriteException("BadResponse");
	}
	if (this.rspData[rspOffset + 7] != 0) {
		info.setErrorCode((short) 0xFF);
		throw new WriteException(this.rspData[rspOffset + 7]);
	}
}

/**
 * Sends 0x25 0x07, with the same minimal check as runApplication.
 */
public synchronized void
stopApplication()
		throws Exception {

	this.reqOffset = xway.getHeaderSize();
	this.stopMap();
	this.processXact();
	this.stopUnmap();
}

private int
stopMap() {

	this.reqData[this.reqOffset++] = (byte)0x25;
	this.reqData[this.reqOffset++] = (byte)0x07;
	return 2;
}

private void
stopUnmap() {
}

}
