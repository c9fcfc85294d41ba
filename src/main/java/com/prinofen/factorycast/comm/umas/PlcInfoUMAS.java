package com.prinofen.factorycast.comm.umas;

import java.util.Arrays;
import java.util.Objects;

/**
 * Identification data of a UMAS PLC: family and type, versions, hardware ID, crash code, reference
 * string and memory banks. The equals method here overloads Object.equals and does not override
 * it.
 */
public class PlcInfoUMAS
{
    /**
     * One memory area of the PLC. The type is matched against the MEMORY_TYPE_* codes. The size is
     * in bytes, because the memory info getters divide it by 1024 to report kbytes.
     */
    public static class MemoryBank
    {
        public short type;
        public short folio;
        public int status;
        public long size;

        public MemoryBank(short type, short folio, int status, long size)
        {
            this.type = type;
            this.folio = folio;
            this.status = status;
            this.size = size;
        }

        /**
         * Compare with another MemoryBank object
         * 
         * @param bank the MemoryBank object to compare with
         * @return true if the two objects contains the same datas, false otherwise
         */
        public boolean equals(MemoryBank bank)
        {
            if ((this.type == bank.type)
                    && (this.folio == bank.folio)
                    && (this.status == bank.status)
                    && (this.size == bank.size))
                return true;
            else
                return false;
        }
    }

    /**
     * Codes matched against MemoryBank.type. Only these two codes are looked up by this class.
     */
    public static final int MEMORY_TYPE_RAM = 1;
    public static final int MEMORY_TYPE_SDCARD = 4;

    /** Family */
    private short family;

    /** Type */
    private short type;

    /** PLC ID */
    private int plcID;

    /** PLC Model */
    private int plcModel;

    /** Product version */
    private int prodVer;

    /** Product patch version */
    private int patchVer;

    /** Firmware version */
    private int fwVer;

    /** HW ID */
    private byte[] hwID;

    /** Crash code */
    private long crashcode;

    /** Reference */
    private String reference;

    /** Memory banks */
    private MemoryBank[] memoryBanks = null;

    /**
     * Constructor.
     * 
     * @param familyType family/type
     * @param plcID Id
     * @param plcModel model
     * @param prodVer product version
     * @param patchVer product patch version
     * @param fwVer firmware version
     * @param hwID hardware Id
     * @param crashcode crash code
     * @param referenceBytes reference string
     * @param memoryBanks memory banks
     */
    PlcInfoUMAS(int familyType, int plcID, int plcModel,
                int prodVer, int patchVer,
                int fwVer, byte[] hwID, long crashcode,
                byte[] referenceBytes, MemoryBank[] memoryBanks)
    {
        // The low byte holds the family and the second byte holds the type, so 0x0312 gives family
        // 0x12 and type 0x03. Bits above 16 are ignored.
        this.family = (short)(familyType & 0xff);
        this.type = (short)((familyType >> 8) & 0xff);
        this.plcID = plcID;
        this.plcModel = plcModel;
        this.prodVer = prodVer;
        this.patchVer = patchVer;
        this.fwVer = fwVer;
        // The array is stored as given, and getHwID returns this same reference.
        this.hwID = hwID;
        this.crashcode = crashcode;
        // Decoded with the platform default charset, so non-ASCII bytes can decode differently
        // from one JVM to another.
        this.reference = new String(referenceBytes);
        this.memoryBanks = memoryBanks;
    }

    /**
     * Constructor.
     */
    public PlcInfoUMAS()
    {
    }

    /**
     * Get family.
     * 
     * @return a family.
     */
    public final short getFamily()
    {
        return family;
    }

    /**
     * Get type.
     * 
     * @return a type.
     */
    public final short getType()
    {
        return type;
    }

    /**
     * Get PLC Id.
     * 
     * @return a PLC Id.
     */
    public final int getPlcID()
    {
        return plcID;
    }

    /**
     * Get PLC model.
     * 
     * @return a PLC model.
     */
    public final int getPlcModel()
    {
        return plcModel;
    }

    /**
     * Get Product version.
     * 
     * @return a Product version.
     */
    public final int getProdVer()
    {
        return prodVer;
    }

    /**
     * Get Product version patch.
     * 
     * @return product version patch.
     */
    public final int getPatchVer()
    {
        return patchVer;
    }

    /**
     * Get Product firmware version.
     * 
     * @return a Product firmware version.
     */
    public final int getFwVer()
    {
        return fwVer;
    }

    /**
     * Get HardwareID bytes.
     * 
     * @return hardware ID bytes.
     */
    public final byte[] getHwID()
    {
        return hwID;
    }

    /**
     * Get Crash Code field.
     * 
     * @return a crash code field.
     */
    public final long getCrashCode()
    {
        return crashcode;
    }

    /**
     * Get Reference string
     * 
     * @return a reference string.
     */
    public final String getReference()
    {
        return reference;
    }

    /**
     * Set array of memory banks for this object
     * 
     * @param memoryBanks array of memory banks
     */
    public void setMemoryBanks(MemoryBank[] memoryBanks)
    {
        this.memoryBanks = memoryBanks;
    }

    /**
     * Retrieve the amount of RAM memory of the target PLC
     * 
     * @param ramSize receives the RAM size in kbytes
     * @param ramStatus receives the RAM status
     * 
     * @return true if the PLC has a ram memory.
     */
    public boolean getRAMMemoryInfo(long[] ramSize, int[] ramStatus)
    {
        // The size and status arrays are out-parameters, and only index 0 is written. They are
        // written only when true is returned. The first RAM bank wins: a size of 2097152 bytes
        // reports 2048.
        boolean result = false;

        // A null bank array or a null out-array returns false and leaves the out-arrays untouched.
        if ((memoryBanks != null) && (ramSize != null) && (ramStatus != null))
        {
            for (int i = 0; i < memoryBanks.length; i++)
            {
                if (memoryBanks[i].type == MEMORY_TYPE_RAM)
                {
                    ramSize[0] = memoryBanks[i].size / 1024;
                    ramStatus[0] = memoryBanks[i].status;
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Retrieve the amount of SD Card memory of the target PLC
     * 
     * @param sdSize receives the SD Card size in kbytes
     * @param sdStatus receives the SD Card status
     * 
     * @return true if the PLC has a sd card memory.
     */
    public boolean getSDCardMemoryInfo(long[] sdSize, int[] sdStatus)
    {
        boolean result = false;

        // Same rules as getRAMMemoryInfo: the first SD card bank wins, the size is reported in
        // kbytes, and the out-arrays are written only on true.
        if ((memoryBanks != null) && (sdSize != null) && (sdStatus != null))
        {
            for (int i = 0; i < memoryBanks.length; i++)
            {
                if (memoryBanks[i].type == MEMORY_TYPE_SDCARD)
                {
                    sdSize[0] = memoryBanks[i].size / 1024;
                    sdStatus[0] = memoryBanks[i].status;
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Compare a PlcInfoUMAS object
     * 
     * @param infoUMAS PlcInfoUMAS object to compare
     * 
     * @return true if the current object and the parameter object have the same value
     */
    public boolean equals(PlcInfoUMAS infoUMAS)
    {
        // Compares field by field. The hardware ID is compared by content, and the reference is
        // compared null-safely.
        if (infoUMAS == null)
            return false;
        if (this.family != infoUMAS.family)
            return false;
        if (this.type != infoUMAS.type)
            return false;
        if (this.plcID != infoUMAS.plcID)
            return false;
        if (this.plcModel != infoUMAS.plcModel)
            return false;
        if (this.prodVer != infoUMAS.prodVer)
            return false;
        if (this.patchVer != infoUMAS.patchVer)
            return false;
        if (this.fwVer != infoUMAS.fwVer)
            return false;
        if (!Arrays.equals(this.hwID, infoUMAS.hwID))
            return false;
        if (this.crashcode != infoUMAS.crashcode)
            return false;
        if (!Objects.equals(this.reference, infoUMAS.reference))
            return false;
        // The result is unequal when exactly one side has no banks. When both have none, the
        // comparison goes on.
        if ((this.memoryBanks == null)^(infoUMAS.memoryBanks == null))
            return false;
        if (this.memoryBanks != null)
        {
            // Banks are compared in array order, so the same banks in a different order are
            // unequal.
            if (this.memoryBanks.length != infoUMAS.memoryBanks.length)
                return false;
            for (int i = 0; i < this.memoryBanks.length; i++)
            {
                if (!this.memoryBanks[i].equals(infoUMAS.memoryBanks[i]))
                    return false;
            }
        }

        return true;
    }
}
