package com.prinofen.factorycast.comm.umas;

import com.prinofen.factorycast.comm.UtilInterface;

/**
 * Utilities functions for UMAS extension
 */
public class Util implements UtilInterface
{
    /**
     * Returns true if the string is a direct address
     * 
     * @param address the string to be checked
     * 
     * @return true if it's a direct address, else returns false
     */
    public boolean isDirectAddress(String address)
    {
        // A direct address starts with '%'. Null and empty strings are not direct addresses.
        return (address != null && address.length() > 0 && address.charAt(0) == '%');
    }

    /**
     * Returns a collection of data types
     * 
     * @param address the direct address from which we want the compatible data types
     * 
     * @return the collection of data types
     */
    public short[] getDataTypesFromAddress(String address)
    {
        short[] result;

        try
        {
            AddressUMAS addrUMAS = AddressUMAS.parse(address);
            result = addrUMAS.getCompatibleDataTypes(false);
        }
        catch (Exception e)
        {
            // A parse failure yields the single type 0, never an empty array.
            result = new short[]
            {
                0
            };
        }

        return result;
    }

    /**
     * Get a series of direct addresses starting from "direct"
     * 
     * @param address "direct" starting address
     * @param type the compatible data type
     * @param qty the quantity of addresses to obtain
     * 
     * @return the serie of addresses
     */
    public String[] getAddressSeries(String address, short type, int qty)
    {
        String result[] = null;

        try
        {
            AddressUMAS addrUMAS = AddressUMAS.parse(address);
            // A qty of 0 gives an empty array. A negative qty throws inside the try and falls back
            // to the one-element array holding the input address.
            result = new String[qty];
            for (int i = 0; i < qty; i++)
            {
                result[i] = addrUMAS.toString();
                // increment mutates addrUMAS, so each entry is the address that follows the one
                // before it. Any failure discards the partial series.
                addrUMAS.increment();
            }
        }
        catch (Exception e)
        {
            result = new String[]
            {
                address
            };
        }

        return result;
    }

    /**
     * Transform a string address into a normalized equivalent
     * 
     * @param address the address to be transformed
     * 
     * @return the normalized addresses
     */
    public String normalizeAddress(String address)
    {
        String result;

        try
        {
            AddressUMAS adr = AddressUMAS.parse(address);
            result = adr.toString(true);
        }
        catch (Exception e)
        {
            // An address that cannot be parsed is returned unchanged.
            result = address;
        }

        return result;
    }
    
    /**
     * Retrieves the UMAS application name (program name).
     * 
     * @param appNameBytes bytes of the UMAS application name
     * @return the UMAS application name
     * @throws Exception cannot retrieve the application name
     */
    public static String umasAppName(byte[] appNameBytes) throws Exception
    {
        // The name must be zero-terminated and at least 2 bytes long. Without a terminator, the
        // scan runs past the end and throws ArrayIndexOutOfBoundsException.
        String charset = "ISO-8859-1";
        int i;
        
        // If the first two bytes are the UTF-16 BOM then we are dealing with a unicode app name
        if ((appNameBytes[0] == (byte)0xFF) && (appNameBytes[1] == (byte)0xFE))
        {
            charset = "UTF-16";

            i = 0;
            // Stops only at a 00 00 pair on an even offset, so a zero high byte inside a character
            // does not end the name.
            while ((appNameBytes[i] != 0x00) || (appNameBytes[i+1] != 0x00))
            {
                i += 2;
            }
        }
        else
        {
            i = 0;
            while (appNameBytes[i] != 0x00)
            {
                i++;
            }
        }

        // The terminator is excluded. Without a BOM, each byte maps to one ISO-8859-1 character.
        return new String(appNameBytes, 0, i, charset);
    }
}
