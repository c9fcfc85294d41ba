/*
 * Looks up variables by name and tells whether an address and length are read-only.
 */
package com.prinofen.namespace;

import com.prinofen.vars.VarInfo;

public interface VarLookupInterface
{
    VarInfo get(String name) throws Exception;

    boolean isReadOnly(String address, int length);
}
