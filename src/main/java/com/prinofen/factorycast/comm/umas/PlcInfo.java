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
	PlcInfo(ClientHandler async)
	{
		this.server = async;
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

			int devid = unmapWordUnsigned();
			int id1 = unmapWordUnsigned();
			int id2 = unmapWordUnsigned();
			unmapWordUnsigned();	//skipped
			int v1 = unmapWordUnsigned();
			int v2 = unmapWordUnsigned();
			int v3 = unmapWordUnsigned();
			byte[] bits = new byte[4];
			unmapBytes(bits, 0, bits.length);
			long cksum1 = unmapDWordUnsigned();

			short cmemsiz = unmapByteUnsigned();
			byte[] memsiz = new byte[cmemsiz];
			unmapBytes(memsiz, 0, memsiz.length);

			short cbanks = unmapByteUnsigned();

			PlcInfoUMAS.MemoryBank[] mem = new PlcInfoUMAS.MemoryBank[cbanks];

			for (int i = 0; i < cbanks; i++)
			{
				short bank = unmapByteUnsigned();
				short used = unmapByteUnsigned();
				int idx = unmapWordUnsigned();
				long cksum = unmapDWordUnsigned();

				mem[i] = new PlcInfoUMAS.MemoryBank(bank, used, idx, cksum);
			}

			ret = new PlcInfoUMAS(devid, id1, id2, v1, v2, v3,
				bits, cksum1, memsiz, mem);
		}

		return ret;
	}
}
