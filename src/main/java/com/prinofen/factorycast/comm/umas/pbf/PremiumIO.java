/*
 * Reads a rack module's status and its digital input/output image from the PLC through
 * request/response pairs. Each public method holds the lock on server while it builds a request
 * (startRequest then mapWord/mapByte), sends it with processRequest and decodes the reply with
 * unmap calls. Those calls must appear in the exact order of the reply's fields. The status
 * methods pair a module read with a status read. The image methods chain an input read, an output
 * read and a status read, and merge the results.
 */
package com.prinofen.factorycast.comm.umas.pbf;

import com.prinofen.factorycast.comm.umas.Extension;
import com.prinofen.factorycast.comm.xbf.DigitalModuleImage;
import com.prinofen.factorycast.comm.xbf.PremiumIOInterface;
import com.prinofen.factorycast.comm.xbf.StatusModule;

public class PremiumIO extends Extension implements PremiumIOInterface
{
    /**
     * Request code sent by every IO-object read in this class: the input, output and status reads.
     */
    final static byte UMAS_READ_IO_OBJECT = 0x70;

    final static byte UMAS_READ_MODULE = 0x73;

    /**
     * Object type passed to mapReadIoObject to read the inputs; unmapReadIoObject also tests
     * ioType against IO_QX to tell outputs from inputs.
     */
    final static byte IO_IX = 0x01;

    final static byte IO_QX = 0x02;

    final static byte IO_MS = 0x06;

    /**
     * Makes two round trips. The module read builds the StatusModule, and the status word from the
     * second read is cast to a byte, so the -1 that unmapStatus returns becomes (byte)-1.
     */
    public StatusModule getStatusModule(short rack, short pos) throws Exception
    {
        StatusModule result;
        // Each request is built, sent and unmapped as one sequence, so holding the lock on server
        // keeps other threads' requests on the same object from interleaving between map, process
        // and unmap.
        synchronized (server)
        {
            mapReadModule(rack, pos);
            processRequest();
            result = unmapReadModule();
            mapReadIoObjectForStatus(rack, pos);
            processRequest();
            result.setStatus((byte)unmapStatus());
        }
        return result;
    }

    public StatusModule getStatusModule(short rack, short pos,
            short extenderRack, short extenderPos, short extenderAddr) throws Exception
    {
        StatusModule result;
        synchronized (server)
        {
            mapReadModule(rack, pos, extenderRack, extenderPos, extenderAddr);
            processRequest();
            result = unmapReadModule();
            mapReadIoObjectForStatus(rack, pos, extenderRack, extenderPos, extenderAddr);
            processRequest();
            result.setStatus((byte)unmapStatus());
        }
        return result;
    }

    /**
     * The input image becomes the result, the output image is merged into it with add, and the
     * status word is passed to setDefault. Validity is set after the lock is released.
     */
    public DigitalModuleImage getDigitalModuleImage(short rack, short pos) throws Exception
    {
        DigitalModuleImage result;
        synchronized (server)
        {
            mapReadIoObject(IO_IX, rack, pos);
            processRequest();
            result = unmapReadIoObject();
            mapReadIoObject(IO_QX, rack, pos);
            processRequest();
            result.add(unmapReadIoObject());
            mapReadIoObjectForStatus(rack, pos);
            processRequest();
            result.setDefault(unmapStatus());
        }
        result.setDataValidity(true);
        return result;
    }

    public DigitalModuleImage getDigitalModuleImage(short rack, short pos,
            short extenderRack, short extenderPos, short extenderAddr) throws Exception
    {
        DigitalModuleImage result;
        synchronized (server)
        {
            mapReadIoObject(IO_IX, rack, pos, extenderRack, extenderPos, extenderAddr);
            processRequest();
            result = unmapReadIoObject();
            mapReadIoObject(IO_QX, rack, pos, extenderRack, extenderPos, extenderAddr);
            processRequest();
            result.add(unmapReadIoObject());
            mapReadIoObjectForStatus(rack, pos, extenderRack, extenderPos, extenderAddr);
            processRequest();
            result.setDefault(unmapStatus());
        }
        result.setDataValidity(true);
        return result;
    }

    /**
     * Local-rack form: leading word 4, then rack, pos and -1. The extender form below starts with
     * 8 and carries the extender fields instead.
     */
    private void mapReadModule(short rack, short pos)
    {
        startRequest(UMAS_READ_MODULE);
        mapWord(4);
        mapWord(rack);
        mapWord(pos);
        mapWord(-1);
    }

    private void mapReadModule(short rack, short pos, short extenderRack,
            short extenderPos, short extenderAddr)
    {
        startRequest(UMAS_READ_MODULE);
        mapWord(8);
        mapWord(extenderRack);
        mapWord(extenderPos);
        mapWord(rack);
        mapWord(extenderAddr);
        mapWord(-1);
    }

    /**
     * The first byte is a flag set: bit 0 means present and bit 1 means configured, so 3 sets both
     * and 2 sets only configured. Each block below is read only when its flag is set, so the reads
     * stay aligned with the reply.
     */
    private StatusModule unmapReadModule()
    {
        StatusModule result = new StatusModule();
        short tmp;
        short count;
        short mcpConf = 0;
        short mcpVersion = 0;
        int moduleFunc = 0;
        boolean present = false, configured = false;

        tmp = unmapByte();
        present = (tmp & 0x1) == 0x1;
        configured = (tmp & 0x2) == 0x2;
        result.setPresent(present);
        result.setConfigured(configured);

        // The configured block holds four unsigned identity bytes followed by two words, which are
        // skipped.
        if (configured)
        {
            short localRack = unmapByteUnsigned();
            short localPos = unmapByteUnsigned();
            short extenderRack = unmapByteUnsigned();
            short extenderPos = unmapByteUnsigned();
            unmapWord(); // Group Function & Variant
            unmapWord(); // Output Word Type
            result.setConfiguredModuleIdent(localRack, localPos, extenderRack, extenderPos);
        }

        if (present)
        {
            short localRack = unmapByteUnsigned();
            short localPos = unmapByteUnsigned();
            short extenderRack = unmapByteUnsigned();
            short extenderPos = unmapByteUnsigned();
            unmapWord(); // Product Code
            moduleFunc = unmapWord();
            result.setPresentModuleIdent(localRack, localPos, extenderRack, extenderPos);

            String majorVers;
            String minorVers;
            // The version word is split into bytes printed in hex, so 0x0210 gives "2.10".
            short ver = unmapWord();
            majorVers = Integer.toHexString(ver >> 8);
            minorVers = Integer.toHexString(ver & 0xFF);
            unmapWord(); // Internal Version Number
            result.setVersion(majorVers + "." + minorVers);

            mcpConf = unmapWord(); // LED Register Byte 1&2
            // Only the low byte of the LED register word is kept.
            result.setLedsStates((byte)mcpConf);

            // Read Module Data
            count = unmapByte();
            // Skips the module data bytes, whose length is given by the count byte just read; one
            // more byte follows before the extended data.
            for (int k = 0; k < count; k++)
                unmapByte();
            unmapByte();
            // Read Module Data Extended
            count = unmapByte();
            // The extended module data is skipped the same way, driven by its own count byte.
            for (int k = 0; k < count; k++)
                unmapByte();
        }

        // The MCP version byte follows either block, so it is read whenever at least one flag is
        // set.
        if (configured || present)
        {
            mcpVersion = unmapByte(); // MCP Version
        }

        return result;
    }

    /**
     * The type argument selects inputs (IO_IX) or outputs (IO_QX). After the object type come four
     * zero words.
     */
    private void mapReadIoObject(byte type, short rack, short pos)
    {
        startRequest(UMAS_READ_IO_OBJECT);
        mapWord(4);
        mapWord(rack);
        mapWord(pos);
        mapByte((short)1);
        mapByte((short)0x20);
        mapByte(type);
        mapWord(0);
        mapWord(0);
        mapWord(0);
        mapWord(0);
    }

    private void mapReadIoObject(byte type, short rack, short pos,
            short extenderRack, short extenderPos, short extenderAddr)
    {
        startRequest(UMAS_READ_IO_OBJECT);
        mapWord(8);
        mapWord(extenderRack);
        mapWord(extenderPos);
        mapWord(rack);
        mapWord(extenderAddr);
        mapWord(-1);
        mapByte((short)1);
        mapByte((short)0x20);
        mapByte(type);
        mapWord(0);
        mapWord(0);
        mapWord(0);
        mapWord(0);
    }

    /**
     * The reply opens with a block count and one more byte, then each block starts with a type
     * byte and a byte that is tested against zero. Only blocks where that byte is 0 carry an
     * offset list. For each entry, a word equal to 1 is followed by an unsigned byte that is
     * stored in offset[j]. Example: an IO_QX block with two entries flagged 1 and 0 gives oNum 1
     * and sets offset[0], while offset[1] stays 0.
     */
    private DigitalModuleImage unmapReadIoObject()
    {
        DigitalModuleImage result = new DigitalModuleImage();
        short ioType;
        int iNum = 0, oNum = 0;

        short hwID, fwID;
        short nbBlock = 0;
        int nbOffset = 0;
        int[] offset = null;
        boolean[] structure = null;

        nbBlock = unmapByte();
        fwID = unmapByte();
        for (int i = 0; i < nbBlock; i++)
        {
            ioType = unmapByte();
            hwID = unmapByte();
            if (hwID == 0)
            {
                nbOffset = unmapWord();
                // The arrays are sized from the first qualifying block only, and later blocks
                // write into those same arrays.
                if ((offset == null) && (structure == null))
                {
                    offset = new int[nbOffset];
                    structure = new boolean[nbOffset];
                }
                for (int j = 0; j < nbOffset; j++)
                {
                    if (unmapWord() == 1)
                    {
                        offset[j] = unmapByteUnsigned();
                        if (ioType == IO_QX)
                        {
                            structure[j] = true;
                            oNum++;
                        }
                        else
                        {
                            structure[j] = false;
                            iNum++;
                        }
                    }
                }
            }
        }
        result.setInputNumber(iNum);
        result.setOutputNumber(oNum);
        result.setState(offset);
        result.setStructure(structure);

        return result;
    }

    /**
     * Status request in the extender form: object type IO_MS with words 1, -1, 2, 0.
     */
    private void mapReadIoObjectForStatus(short rack, short pos, short extenderRack, short extenderPos,
            short extenderAddr)
    {
        startRequest(UMAS_READ_IO_OBJECT);
        mapWord(8);
        mapWord(extenderRack);
        mapWord(extenderPos);
        mapWord(rack);
        mapWord(extenderAddr);
        mapByte((short)1);
        mapByte((short)0x20);
        mapByte(IO_MS);
        mapWord(1);
        mapWord(-1);
        mapWord(2);
        mapWord(0);

    }

    /**
     * Status request in the local form; it differs from the extender form in the byte before IO_MS
     * (0x30) and in the second word (0).
     */
    private void mapReadIoObjectForStatus(short rack, short pos)
    {
        startRequest(UMAS_READ_IO_OBJECT);
        mapWord(4);
        mapWord(rack);
        mapWord(pos);
        mapByte((short)1);
        mapByte((short)0x30);
        mapByte(IO_MS);
        mapWord(1);
        mapWord(0);
        mapWord(2);
        mapWord(0);

    }

    /**
     * Skips three header bytes, then reads one more byte. Only when that byte is 0 does it skip
     * two words and return the third; otherwise it returns -1.
     */
    private short unmapStatus()
    {
        short result = -1;
        int index = -1;
        short type, hwID, fwID;

        type = unmapByte();
        hwID = unmapByte();
        fwID = unmapByte();

        hwID = unmapByte();
        if (hwID == 0)
        {
            unmapWord();
            unmapWord();
            result = unmapWord();
        }

        return result;
    }

}
