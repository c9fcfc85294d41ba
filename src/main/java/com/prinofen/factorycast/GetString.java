package com.prinofen.factorycast;

/**
 * String helpers of the string beans.
 */
public class GetString {
    /**
     * The length of a 0-terminated string of bytes.
     */
    public static int strlen(byte[] b) {
        for (int i = 0; i < b.length; i++)
            if (b[i] == 0)
                return i;
        return b.length;
    }
}
