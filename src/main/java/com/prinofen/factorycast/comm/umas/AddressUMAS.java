/*
 * Turns PLC address text into numeric fields for requests. A direct address starting with '%' is
 * split either into a standard form (location prefix, size prefix, offset, optional [index] and
 * .bit) or, when it has two dots, into a topological form (optional \bus.drop\, then
 * rack.slot.chan and an optional rank and bit). A symbol name is resolved through a
 * VarLookupInterface, either to its stored direct address or to a block and offset taken from its
 * symbol ID. After a request is parsed, setAddressDataType checks the requested data type against
 * the address; increment steps to the next element and toString rebuilds the text.
 */
package com.prinofen.factorycast.comm.umas;

import com.prinofen.dt.DT;
import com.prinofen.factorycast.comm.FCIOException;
import com.prinofen.factorycast.comm.InvalidAddressException;
import com.prinofen.factorycast.comm.InvalidSymbolTableException;
import com.prinofen.factorycast.comm.NotFoundException;
import com.prinofen.factorycast.comm.Request;
import com.prinofen.factorycast.comm.UnsupportedDataTypeException;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.vars.VarInfo;

import java.util.StringTokenizer;

/**
 * A class that converts Symbol information to direct addressing information.
	@hidden true
 */
class AddressUMAS
{
	//address types
	static final int STD = 0, IO = 1, BOL = 2;
	//standard object types
	static final byte  SX = 0, SW = 1, MX = 2, MW = 3, KW = 4, IX = 5, IW = 6,
		SD = 37, MD = 38, KD = 39, MF = 40;
	//tags for IO type memory
	static final byte IO_ER = 0, IO_IX = 1, IO_QX = 2, IO_IW = 3,
		IO_QW = 4, IO_MW = 5, IO_MS = 6, IO_KW = 10;
	//rank offset for MW status to differentiate from Input Word
	static final int MWSTATUS_START_RANK = 2;
	//lexical fields
	private char locPrfx;	//I,Q,M,K,S
	private char sizPrfx;	//X,W,D,F
	/**
	 * Object-type code from getSTDObjectType or getIOObjectType for direct addresses, or the block
	 * number taken from the symbol ID for BOL addresses.
	 */
	private int block;
	private int offset;	//offset within STD block
	private int bus;
	private int drop;
	private int rack;
	private int slot;
	private int chan;
	private int rank;
	private boolean fMultipleRanks;
	private int index;	//[4]
	/**
	 * Set only when an index is present (2 for D and F sizes, otherwise 1), so getAddress adds
	 * nothing for unindexed addresses.
	 */
	private int size;	//index stride in words
	private int bit;	//.5
	private boolean fImpliedX;	//X prefix omitted
	private boolean fIndexedAddr;	//[]
	private boolean fExtractedBit;	//.
	/**
	 * Set only for a symbol-ID variable whose own address is X-sized with no extracted bit.
	 */
	private boolean fEBoolVar;

	private short idDataType;
	private int idAddrType; 	//STD, IO, BOL
	/**
	 * Stays 0 for parse(String); parse(Request) copies the request's quantity for direct
	 * addresses, or computes it for symbols.
	 */
	private short quantity;

	//-------------------------------------
	//
	private AddressUMAS()
	{
	}
	//-------------------------------------
	//
	private void setBOLAddress(int block, int offset, int bit)
	{
		this.idAddrType = AddressUMAS.BOL;
		this.block = block;
		this.offset = offset;

		// parse passes -1 when there is no bit, which leaves fExtractedBit false and bit at 0.
		if (bit >= 0)
		{
			fExtractedBit = true;
			this.bit = bit;
		}
	}
	//-------------------------------------
	//
	private void setDirectAddress(String address)
		throws InvalidAddressException, IllegalReferenceTypeException
	{
		try
		{
			// Uppercasing lets lowercase prefixes match; every exception still reports the
			// caller's original text.
			String addr = address.toUpperCase();

			int pos = 0;

			// Too short an input makes charAt throw, which the final catch turns into
			// InvalidAddressException.
			if (addr.charAt(pos++) != '%')
				throw new InvalidAddressException(address);

			locPrfx = addr.charAt(pos++);

			sizPrfx = addr.charAt(pos);

			//a digit or circuit address right after the location prefix implies X
			if (Character.isDigit(sizPrfx) || sizPrfx == '\\')
			{
				fImpliedX = true;
				sizPrfx = 'X';
			}
			else pos++;

			// Two dots anywhere make the address topological: "%IW1.2.3" becomes IO, while
			// "%MW10.3" and "%MW10[2].3" stay STD.
			if (isTopologicalAddress(addr))
			{
				this.idAddrType = IO;

				this.block = getIOObjectType(locPrfx, sizPrfx);

				//circuit address
				if (addr.charAt(pos) == '\\')
				{
					// For "%I\2.5\1.3.4", pos is at the first backslash, bus becomes 2 and drop 5,
					// and pos moves past the second backslash to "1.3.4". With no dot before the
					// closing backslash, as in "\5\", only drop is set.
					int backslash = addr.indexOf('\\', pos+1);
					int dot = addr.indexOf('.', pos+1);

					if (dot >= 0 && dot <= backslash)
					{
						this.bus = Integer.parseInt(addr.substring(pos+1, dot));
						this.drop = Integer.parseInt(addr.substring(dot+1, backslash));
					}
					else
					{
						this.drop = Integer.parseInt(addr.substring(pos+1, backslash));
					}

					pos = backslash+1;
				}

				StringTokenizer tokenizer =
					new StringTokenizer(addr.substring(pos), ".");

				// Fewer than three fields makes nextToken throw, which the final catch reports as
				// an invalid address.
				this.rack = Integer.parseInt(tokenizer.nextToken());
				this.slot = Integer.parseInt(tokenizer.nextToken());
				this.chan = Integer.parseInt(tokenizer.nextToken());

				if (tokenizer.hasMoreTokens())
				{
					String token = tokenizer.nextToken();

					// "ERR" in the fourth field is accepted only on input bits, and it switches
					// the block to the error object.
					if (token.equals("ERR"))
					{
						if (this.block != AddressUMAS.IO_IX)
							throw new InvalidAddressException(address);

						this.block = AddressUMAS.IO_ER;
					}
					else
					{
						this.rank = Integer.parseInt(token);

						//for IO memory, MW block with a rank of 2 or higher is MS block
						if (this.block == AddressUMAS.IO_MW && this.rank >= 2)
						{
							this.block = AddressUMAS.IO_MS;	//MW block with a rank of 2 (status)
						}
					}
				}

				if (tokenizer.hasMoreTokens())
				{
					fExtractedBit = true;

					if (this.sizPrfx != 'W')
						throw new InvalidAddressException(address);

					this.bit = Integer.parseInt(tokenizer.nextToken());
				}

				// A sixth field or any value out of range rejects the address; fields the text
				// left unset stay 0 and pass.
				if (tokenizer.hasMoreTokens() ||
					this.bus < 0 || this.bus > 65535 || this.drop < 0 || this.drop > 65535 ||
					this.rack < 0 || this.rack > 65535 || this.slot < 0 || this.slot > 65535 ||
					this.chan < 0 || this.chan > 999 || this.rank < 0 || this.rank > 999 ||
					this.bit < 0 || this.bit > 15)
				{
					throw new InvalidAddressException(address);
				}
			}
			else
			{
				this.idAddrType = STD;

				//a trailing .<bitpos> extracts a bit
				int dot = addr.lastIndexOf('.');

				if (dot > 0)
				{
					fExtractedBit = true;

					if (this.sizPrfx != 'W')
						throw new InvalidAddressException(address);

					this.bit = Integer.parseInt(addr.substring(dot+1));
					addr = addr.substring(0, dot);
				}

				//a trailing [<index>] indexes the object
				int bracket = addr.lastIndexOf("[");

				// For "%MD4[3]" the index is 3 and the stride 2, so getAddress returns 4 + 6 = 10.
				if (bracket > 0)
				{
					//index at end
					fIndexedAddr = true;

					int last = addr.length()-1;

					if (addr.charAt(last) != ']')
						throw new InvalidAddressException(address);

					this.index =
						Integer.parseInt(addr.substring(bracket+1, last));

					if (this.sizPrfx == 'D' || this.sizPrfx == 'F')
						size = 2;
					else
						size = 1;

					//adjust to an address without an index
					addr = addr.substring(0, bracket);
				}

				this.block = getSTDObjectType(locPrfx, sizPrfx);
				// pos is already past the size prefix unless X was implied, so "%M12" and "%MX12"
				// both give offset 12.
				this.offset = Integer.parseInt(addr.substring(pos));

				if (this.offset < 0 || this.offset > 65535 ||
					this.index < 0 || this.index > 65535 || this.bit < 0 || this.bit > 15)
				{
					throw new InvalidAddressException(address);
				}
			}
		}
		catch (InvalidAddressException e)
		{
			throw e;
		}
		catch (IllegalReferenceTypeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// A NumberFormatException, an index error or a missing token all end up here as
			// InvalidAddressException.
			throw new InvalidAddressException(address);
		}
	}
	//-------------------------------------
	//
	final int getAddressType()
	{
		return idAddrType;
	}
	//-------------------------------------
	//
	final short getDataType()
	{
		return idDataType;
	}
	//-------------------------------------
	//
	final short getQuantity()
	{
		return quantity;
	}
	//-------------------------------------
	//
	final int getBlock()
	{
		return this.block;
	}
	//-------------------------------------
	//
	final int getOffset()
	{
		return this.offset;
	}
	//-------------------------------------
	//
	final int getBaseOffset()
	{
		// Splits the offset into its high and low bytes: offset 0x1234 gives base 0x12 and
		// relative 0x34.
		return (this.offset >> 8) & 0xffff;
	}
	//-------------------------------------
	//
	final short getRelOffset()
	{
		return (short)(this.offset & 0xff);
	}
	//-------------------------------------
	//
	final byte getObjectType()
	{
		return (byte)this.block;
	}
	//-------------------------------------
	//
	final int getAddress()
	{
		// The index is counted in words, scaled by the stride; with no index, size and index are
		// both 0.
		return this.offset + (this.size * this.index);
	}
	//-------------------------------------
	//
	final boolean isBitAddress()
	{
		return this.fExtractedBit;
	}
	//-------------------------------------
	//
	final int getBitNumber()
	{
		return this.bit;
	}
	//-------------------------------------
	//
	final int getBus()
	{
		return this.bus;
	}
	//-------------------------------------
	//
	final int getDrop()
	{
		return this.drop;
	}
	//-------------------------------------
	//
	final int getRack()
	{
		return this.rack;
	}
	//-------------------------------------
	//
	final int getSlot()
	{
		return this.slot;
	}
	//-------------------------------------
	//
	final int getChannel()
	{
		return this.chan;
	}
	//-------------------------------------
	//
	final int getRank()
	{
		// Status ranks start at 2, so rank 2 on IO_MS is reported as 0.
		if (getObjectType() == AddressUMAS.IO_MS)
			return this.rank - AddressUMAS.MWSTATUS_START_RANK;
		else
			return this.rank;
	}
	//-------------------------------------
	//
	final boolean isMultipleRanks()
	{
		return fMultipleRanks;
	}
	//-------------------------------------
	//
	final int getObjectSize()
	{
		// Size in bytes for each size prefix; increment turns it into a word step.
		switch (sizPrfx)
		{
		case 'X': return 1;
		case 'W': return 2;
		case 'D': return 4;
		case 'F': return 4;
		case 'L': return 8;
		}

		//unknown
		return 1;
	}
	//-------------------------------------
	//
	final boolean isBytes()
	{
		// Type ids 0 and 1 are excluded before the DT size check.
		return idDataType != 0 && idDataType != 1 &&
			DT.getSize(idDataType) == 1;
	}
	//-------------------------------------
	//
	final boolean isIOMemoryObject()
	{
		switch (getObjectType())
		{
		case IO_KW:	return true;
		case IO_MW:	return true;
		case IO_MS:	return true;
		default:	return false;
		}
	}
	//-------------------------------------
	//
	final boolean isEBoolVar()
	{
		return fEBoolVar;
	}
	//-------------------------------------
	//
	final void increment()
	{
		// Only one field moves, in this order: index, then bit, then offset, then rank, then
		// channel. For a STD address the offset grows by (size + 1) / 2 words, so X and W step by
		// 1 and D steps by 2.
		if (fIndexedAddr)
			index++;
		else if (fExtractedBit)
			bit++;
		else if (idAddrType == STD)
			offset += (getObjectSize()+1) / 2;
		else if (isIOMemoryObject())
			rank++;
		else
			chan++;
	}
	//-------------------------------------
	//
	final short[] getCompatibleDataTypes(boolean fStdAddress)
	{
		// setAddressDataType uses the first entry as the default when the request gives type 0. A
		// BOL address offers only its own type, and a bit address offers only {1}.
		if (idAddrType == BOL)
			return new short[] { idDataType };

		if (fExtractedBit)
			return new short[] { 1 };

		switch (sizPrfx)
		{
		case 'X':
			return new short[] { 1 };
		case 'W':
			if (fStdAddress)
				return new short[] { 4, 5, 2, 3, 9 };
			else
				return new short[] { 4, 5 };
		case 'D':
			return new short[] { 6, 7, 10, 14, 15 };
		case 'F':
			return new short[] { 8 };
		}

		//unknown
		return new short[] { 0 };
	}
	//-------------------------------------
	//
	public String toString()
	{
		return toString(false);
	}
	//-------------------------------------
	//
	final String toString(boolean fForMessage)
	{
		// The message form folds the index into the address and drops the X, the [index] and the
		// .bit: "%MW10[2].3" prints as itself normally, but as "%MW12" for a message.
		StringBuffer sb = new StringBuffer();

		if (idAddrType == BOL)
		{
			sb.append('@');
			sb.append(block);
			sb.append(':');
			sb.append(offset);
		}
		else
		{
			sb.append('%');
			sb.append(locPrfx);

			if (sizPrfx != 'X')
				sb.append(sizPrfx);
			else if (!fImpliedX && !fForMessage)
				sb.append(sizPrfx);

			if (idAddrType == STD)
			{
				sb.append((fForMessage) ? getAddress() : getOffset());
			}
			else
			{
				// The circuit part is written only when bus or drop is nonzero.
				if (bus != 0 || drop != 0)
				{
					sb.append('\\');
					sb.append(bus);
					sb.append('.');
					sb.append(drop);
					sb.append('\\');
				}

				sb.append(rack);
				sb.append('.');
				sb.append(slot);
				sb.append('.');
				sb.append(chan);

				// A zero rank is still written when a bit follows, so the bit keeps its fifth
				// position.
				if (rank > 0 || fExtractedBit)
				{
					sb.append('.');
					sb.append(rank);
				}
			}

			if (fIndexedAddr && !fForMessage)
			{
				sb.append('[');
				sb.append(index);
				sb.append(']');
			}

			if (fExtractedBit && !fForMessage)
			{
				sb.append('.');
				sb.append(bit);
			}
		}

		return sb.toString();
	}
	//-------------------------------------
	//
	private static boolean isTopologicalAddress(String token)
	{
		int dot = token.indexOf('.');

		if (dot > 0)
		{
			try
			{
				//must have two dots in address
				return (token.indexOf('.', dot + 1) >= 0);
			}
			catch (Exception e)
			{
			}
		}

		return false;
	}
	//-------------------------------------
	//
	private static byte getIOObjectType(char locPfx, char sizPfx)
		throws IllegalReferenceTypeException
	{
		// A D size maps to the same block as W; M and K accept only W and D.
		switch (locPfx)
		{
		case 'I':	//input
			switch (sizPfx)
			{
			case 'X': return IO_IX;
			case 'W': return IO_IW;
			case 'D': return IO_IW;	//long mapped as two words
			default: throw new IllegalReferenceTypeException("InvalidSize");
			}
		case 'Q':	//output
			switch (sizPfx)
			{
			case 'X': return IO_QX;
			case 'W': return IO_QW;
			case 'D': return IO_QW;	//long mapped as two words
			default: throw new IllegalReferenceTypeException("InvalidSize");
		}
		case 'M':	//%MD,%MW
			switch (sizPfx)
			{
			case 'W': return IO_MW;
			case 'D': return IO_MW;	//long mapped as two words
			default: throw new IllegalReferenceTypeException("InvalidSize");
			}
		case 'K':	//%KD,%KW
			switch (sizPfx)
			{
			case 'W': return IO_KW;
			case 'D': return IO_KW;	//long mapped as two words
			default: throw new IllegalReferenceTypeException("InvalidSize");
			}
		}

		throw new IllegalReferenceTypeException("UnknownType");
	}
	//-------------------------------------
	//
	private static byte getSTDObjectType(char locPfx, char sizPfx)
		throws IllegalReferenceTypeException
	{
		switch (locPfx)
		{
		case 'S':	//system
			switch (sizPfx)
			{
			case 'X': return SX;
			case 'W': return SW;
			case 'D': return SD;
			default: throw new IllegalReferenceTypeException("InvalidSize");
			}
		case 'I':	//input
			switch (sizPfx)
			{
			case 'X': return IX;
			case 'W': return IW;
			default: throw new IllegalReferenceTypeException("InvalidSize");
			}
		case 'M':	//internal
			switch (sizPfx)
			{
			case 'X': return MX;
			case 'W': return MW;
			case 'D': return MD;
			case 'F':
				return MF;	
			default: throw new IllegalReferenceTypeException("InvalidSize");
			}
		case 'K':	//constant
			switch (sizPfx)
			{
			case 'W': return KW;
			case 'D':
				return KD;
			default: throw new IllegalReferenceTypeException("InvalidSize");
			}
		}

		throw new IllegalReferenceTypeException("UnknownType");
	}
	//-------------------------------------
	//
	private static void setAddressDataType(AddressUMAS address, short idType)
		throws IllegalReferenceTypeException
	{
		// For a STD W address, a requested type 9 is accepted, while 8 throws MismatchDT.
		short[] ids = address.getCompatibleDataTypes(address.idAddrType == STD);

		//table driven
		if (idType != 0)
		{
			address.idDataType = 0;

			//verify that the data type is supported by the address
			for (int i = 0; i < ids.length; i++)
			{
				if (idType == ids[i])
				{
					address.idDataType = idType;
					break;
				}
			}
			
			if (address.idDataType == 0)
				throw new IllegalReferenceTypeException("MismatchDT");
		}
		else
		{
			address.idDataType = ids[0];
		}
	}
	//-------------------------------------
	//
	static AddressUMAS parse(String address)
		throws FCIOException
	{
		// No data type is checked here, so idDataType stays 0.
		AddressUMAS dst = new AddressUMAS();

		address = address.trim();

		dst.setDirectAddress(address);

		return dst;
	}
	//-------------------------------------
	//
	static AddressUMAS parse(Request src, VarLookupInterface varIntf)
		throws FCIOException
	{
		AddressUMAS dst = new AddressUMAS();

		String address = src.getAddress().trim();

		// An address that is only blanks is rejected, and the error reports the untrimmed text.
		if (address.length() == 0)
			throw new InvalidAddressException(src.getAddress());

		if (address.charAt(0) == '%')
		{
			dst.setDirectAddress(address);

			setAddressDataType(dst, src.getDatatype());

			dst.quantity = src.getQuantity();
			dst.fMultipleRanks = src.isMultipleRanks();
		}
		else 
		{
			if (varIntf == null)
				throw new InvalidSymbolTableException();

			VarInfo var = null;

			try
			{
				var = varIntf.get(address);
			}
			catch (Exception e)
			{
				// Any lookup failure is rethrown as FCIOException with the same message.
				throw new FCIOException(e.getMessage());
			}

			if (var == null)
				throw new NotFoundException(address);

			short idDataType = DT.getNumericDataType(var.getDataType());
			long fcSymbolID = var.getSymbolID();

			//0 means the variable is resolved through its direct address
			if (fcSymbolID == 0)
			{
				// A symbol ID of 0 means the symbol is resolved through its direct-address text,
				// with the same type check as a direct request.
				dst.setDirectAddress(var.getAddress());
				setAddressDataType(dst, idDataType);
			}
			else
			{
				//look at the block field for declared location
				int block = (int)(fcSymbolID >> 32);
				//Look at the pointer that points to the beginning of the object in its block.
				int offset = (int)fcSymbolID;
				// For the symbol ID 0x0000000500000010, the block is 5 and the offset 16.
				int bit = -1;

				if (var.getSymbolType() == 1)
				{
					// The variable's own address text is parsed only to find a bit number or an X
					// size.
					AddressUMAS info = AddressUMAS.parse(var.getAddress());

					//get the bit value
					if (info.isBitAddress())
					{
						bit = info.getBitNumber();
						// This only validates the type against the bit address and throws on a
						// mismatch; info itself is then discarded.
						AddressUMAS.setAddressDataType(info, idDataType);
					}
					else if (info.sizPrfx == 'X')
					{
						//bit-sized variable without an extracted bit
						dst.fEBoolVar = true;
					}
				}

				//offset is relative now absolute
				dst.setBOLAddress(block, offset+var.getOffset(), bit);

				// Set directly without a compatibility check, because for BOL
				// getCompatibleDataTypes returns this same type.
				dst.idDataType = idDataType;
			}

			// Type 9 is rejected on topological addresses; otherwise its quantity is the smaller
			// of the variable's maximum length and the requested quantity. Every other symbol gets
			// quantity 1.
			if (dst.idDataType == 9)
			{
				if (dst.idAddrType == IO)
					throw new UnsupportedDataTypeException(DT.toName((short) 9));

				dst.quantity = (short)Math.min(var.getMaxStrLen(), src.getQuantity());
			}
			else dst.quantity = 1;
		}

		return dst;
	}
}
