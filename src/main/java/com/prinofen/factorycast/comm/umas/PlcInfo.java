/*
 * Sends the get-PLC-info function code through the shared ClientHandler and decodes the reply into
 * a PlcInfoUMAS. getPlcInfo holds the handler's lock across startRequest, processRequest and every
 * unmap call, so no other request on that handler can run between them while the reply is read in
 * sequence.
 */
package com.prinofen.factorycast.comm.umas;

/**
	@hidden
 */
class PlcInfo
	extends Extension
	implements PlcInfoInterface
{
	//-------------------------------------
	// Function Code
	//-------------------------------------
	private static final byte UMAS_GET_PLC_INFO = 0x02;
	//-------------------------------------
	//
	PlcInfo()
	{
	}
	//-------------------------------------
	//
	PlcInfo(ClientHandler handler)
	{
		// The no-argument constructor leaves server unset, so getPlcInfo needs an instance built
		// with a handler.
		this.server = handler;
	}
	//-------------------------------------
	//
	public PlcInfoUMAS getPlcInfo()
		throws Exception
	{
		PlcInfoUMAS ret = null;

		synchronized (this.server)
		{
			startRequest(UMAS_GET_PLC_INFO);
			processRequest();

			// Fields are read in reply order; reordering or dropping a read shifts every later
			// value.
			int familyType = unmapWordUnsigned();
			int plcID = unmapWordUnsigned();
			int plcModel = unmapWordUnsigned();
			unmapWordUnsigned();	//skipped
			int prodVer = unmapWordUnsigned();
			int patchVer = unmapWordUnsigned();
			int fwVer = unmapWordUnsigned();
			byte[] hwID = new byte[4];
			unmapBytes(hwID, 0, hwID.length);
			long crashCode = unmapDWordUnsigned();

			// The reference is prefixed by a single unsigned byte, so it is 0 to 255 bytes long.
			short referenceLength = unmapByteUnsigned();
			byte[] reference = new byte[referenceLength];
			unmapBytes(reference, 0, reference.length);

			short bankCount = unmapByteUnsigned();

			// The bank count is one unsigned byte, and each bank is read as type, folio, status
			// word and size dword.
			PlcInfoUMAS.MemoryBank[] mem = new PlcInfoUMAS.MemoryBank[bankCount];

			for (int i = 0; i < bankCount; i++)
			{
				short type = unmapByteUnsigned();
				short folio = unmapByteUnsigned();
				int status = unmapWordUnsigned();
				long size = unmapDWordUnsigned();

				mem[i] = new PlcInfoUMAS.MemoryBank(type, folio, status, size);
			}

			ret = new PlcInfoUMAS(familyType, plcID, plcModel, prodVer, patchVer, fwVer,
				hwID, crashCode, reference, mem);
		}

		return ret;
	}
}
