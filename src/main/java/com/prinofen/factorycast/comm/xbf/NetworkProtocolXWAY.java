/*
 * Builds the XWAY header that precedes a UNITE request for one source and destination address
 * pair, and reads the header of a reply. The constructor sizes and fills the header byte array and
 * sets the APDU size limit. map copies that header into an outgoing buffer. unmap skips over a
 * reply header and returns the index just past it, or throws when the reply's error flag is set.
 */
package com.prinofen.factorycast.comm.xbf;

/**
 *  Class responsible to manage the UNITE over the XWAY header
 */
class NetworkProtocolXWAY 
{
	int headersize;
	byte[] header;
	static final int GATE0_APDU_MAXSIZE = 256;
	static final int GATE7_APDU_MAXSIZE = 1024;
	static final int APDU_MAXSIZE = GATE7_APDU_MAXSIZE;
	int APDUSize;

	NetworkProtocolXWAY(AddressXWAY rsource, AddressXWAY rdest) {
		// Gate 7 on either side allows 1024-byte APDUs; any other pair is limited to 256.
		APDUSize = ((rdest.getGate() == 7) || (rsource.getGate() == 7)) ? GATE7_APDU_MAXSIZE : GATE0_APDU_MAXSIZE;
		// number of extended address fields still to be written
		int extCount;
		// number of FIPIO address fields still to be written
		int fipioCount;
		byte[] address;
		// The header has five fixed bytes: type, source station, source network/gate, destination
		// station and destination network/gate. Each network or gate of 16 or more does not fit a
		// nibble and adds two bytes, and each extra address adds its length plus one.
		headersize = 5;
		extCount = fipioCount = 0;
		if (rsource.getNetwork() >= 16) {
			extCount++;
			headersize += 2;
		}
		if (rsource.getGate() >= 16) {
			extCount++;
			headersize += 2;
		}
		if ((address = rsource.getNUMModulesAddress()) != null) {
			headersize += address.length + 1;
			extCount++;
		}
		if ((address = rsource.getFIPIOPhysicalAddress()) != null) {
			headersize += address.length + 1;
			fipioCount++;
		}
		if ((address = rsource.getFIPIOLogicalAddress()) != null) {
			headersize += address.length + 1;
			fipioCount++;
		}
		if (rdest.getNetwork() >= 16) {
			extCount++;
			headersize += 2;
		}
		if (rdest.getGate() >= 16) {
			extCount++;
			headersize += 2;
		}
		if ((address = rdest.getNUMModulesAddress()) != null) {
			headersize += address.length + 1;
			extCount++;
		}
		if ((address = rdest.getFIPIOPhysicalAddress()) != null) {
			headersize += address.length + 1;
			fipioCount++;
		}
		if ((address = rdest.getFIPIOLogicalAddress()) != null) {
			headersize += address.length + 1;
			fipioCount++;
		}
		header = new byte[headersize];
		int pos = 5;
		// Extended fields form one chain and FIPIO fields another. Each counter is decremented
		// before writing, so the last field of its chain gets the last flag. The destination NUM
		// and FIPIO logical fields are always written last in their chains and pass true directly.
		if (extCount != 0) {
			header[0] = (byte) 0xF1;
			header[1] = (byte) rsource.getStation();
			int value;
			if ((value = rsource.getNetwork()) >= 16) {
				extCount--;
				header[pos++] = getIdentifier(1, extCount == 0, 2);
				header[pos++] = (byte) value;
				header[2] = 0;
			} else
				header[2] = (byte) (value * 16);
			if ((value = rsource.getGate()) >= 16) {
				extCount--;
				header[pos++] = getIdentifier(1, extCount == 0, 0);
				header[pos++] = (byte) value;
			} else
				header[2] += (byte) value;
			header[3] = (byte) rdest.getStation();
			if ((value = rdest.getNetwork()) >= 16) {
				extCount--;
				header[pos++] = getIdentifier(1, extCount == 0, 3);
				header[pos++] = (byte) value;
				header[4] = 0;
			} else
				header[4] = (byte) (value * 16);
			if ((value = rdest.getGate()) >= 16) {
				extCount--;
				header[pos++] = getIdentifier(1, extCount == 0, 1);
				header[pos++] = (byte) value;
			} else
				header[4] += (byte) value;
			if ((address = rsource.getNUMModulesAddress()) != null) {
				extCount--;
				header[pos++] = getIdentifier(2, extCount == 0, 4);
				header[pos++] = address[0];
				header[pos++] = address[1];
			}
			if ((address = rdest.getNUMModulesAddress()) != null) {
				header[pos++] = getIdentifier(2, true, 5);
				header[pos++] = address[0];
				header[pos++] = address[1];
			}
		} else {
			header[0] = (byte) 0xF0;
			header[1] = (byte) rsource.getStation();
			header[2] = (byte) (rsource.getNetwork() * 16 + rsource.getGate());
			header[3] = (byte) rdest.getStation();
			header[4] = (byte) (rdest.getNetwork() * 16 + rdest.getGate());
		}
		if ((address = rsource.getFIPIOPhysicalAddress()) != null) {
			fipioCount--;
			header[pos++] = getIdentifier(address.length, fipioCount == 0, 6);
			header[pos++] = address[0];
			header[pos++] = address[1];
			if (address.length == 3)
				header[pos++] = address[2];
		}
		if ((address = rdest.getFIPIOPhysicalAddress()) != null) {
			fipioCount--;
			header[pos++] = getIdentifier(address.length, fipioCount == 0, 7);
			header[pos++] = address[0];
			header[pos++] = address[1];
			if (address.length == 3)
				header[pos++] = address[2];
		}
		if ((address = rsource.getFIPIOLogicalAddress()) != null) {
			fipioCount--;
			header[pos++] = getIdentifier(2, fipioCount == 0, 8);
			header[pos++] = address[0];
			header[pos++] = address[1];
		}
		if ((address = rdest.getFIPIOLogicalAddress()) != null) {
			header[pos++] = getIdentifier(2, true, 9);
			header[pos++] = address[0];
			header[pos++] = address[1];
		}
	}

	/**
	 * Identifier byte: data length in the low three bits, bit 3 marking the last field of a chain,
	 * and the slot in the high nibble; getIdentifier(1, true, 2) gives 1|8|32 = 0x29.
	 */
	byte getIdentifier(int dataLength, boolean last, int slot) {
		return (byte) (dataLength | (last ? 8 : 0) | (slot * 16));
	}

	/**
	 * The caller must leave headersize bytes free from offset; the return value is the number of
	 * bytes written.
	 */
	int map(byte[] buff, int offset) {
		System.arraycopy(header, 0, buff, offset, headersize);
		return headersize;
	}

	int getHeaderSize() {
		return headersize;
	}

	int unmap(byte[] buffer, int offset) throws XWAYException {
		int pos = offset + 5;
		int length = 0;
		int last = 0;
		// Bit 1 of the type byte flags an error reply and bit 0 an extended-field chain. The chain
		// is walked one identifier at a time, skipping its length bits plus one, until an
		// identifier carries the last flag.
		int hasError = ((buffer[offset] & 2) == 2) ? 1 : 0;
		if ((buffer[offset] & 1) == 1) {
			for (; last == 0;) {
				length = buffer[pos] & 7;
				last = (buffer[pos] & 8) > 0 ? 1 : 0;
				pos += length + 1;
			}

		}
		last = 0;
		length = buffer[offset + 2] & 15;
		int hasExtension;
		// A gate nibble of 8 or 9 in either the source or the destination network/gate byte
		// signals a second chain to skip.
		if (length == 8 || length == 9 || ((length = buffer[offset + 4] & 15) == 8 || length == 9))
			hasExtension = 1;
		else
			hasExtension = 0;
		if (hasExtension != 0) {
			for (last = 0; last == 0;) {
				length = buffer[pos] & 7;
				last = (buffer[pos] & 8) > 0 ? 1 : 0;
				pos += length + 1;
			}

		}
		// On error, the code is read from the byte after pos. Otherwise pos is returned as an
		// absolute index, for example offset+5 for a plain header.
		if (hasError != 0) {
			pos++;
			throw new XWAYException(buffer[pos]);
		} else {
			return pos;
		}
	}
}
