/*
 * Maps data type ids to names, byte sizes, reference counts and the id of the named type each is
 * handled as a number. typeNames has 32 entries indexed by id, and ids outside 0 to 31 get an
 * empty name, size 0 and numeric type 0.
 */
package com.prinofen.dt;

/**
 * DT - Data types: ids, names, sizes and numeric equivalents.
 */
public class DT {

	/**
	 * Type names indexed by data type id ("" where the id has no name).
	 */
	public static final String[] typeNames = { "", "BOOL", "SINT", "USINT", "INT", "UINT", "DINT", "UDINT",
		"REAL", "STRING", "TIME", "", "", "", "DATE", "TOD", "DT", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "" };

	/**
	 * Compares ignoring case and skips unnamed ids, so an unknown name and "" both give 0.
	 */
	public static short toDT(String name) {
		for (short i = 1; i < typeNames.length; i++)
			if (typeNames[i].length() > 0 && typeNames[i].equalsIgnoreCase(name))
				return i;
		return 0;
	}

	public static String toName(short dt) {
		return (dt >= 0 && dt < typeNames.length) ? typeNames[dt] : "";
	}

	/**
	 * Each listed id maps to a named id of the same size: 22 gives 4 (INT), 30 gives 7 (UDINT),
	 * and 27 gives 1 (BOOL).
	 */
	public static short getNumericDataType(short dt) {
		switch (dt) {
		case 27:
		case 28:
			return 1;
		case 22:
			return 4;
		case 26:
		case 29:
			return 5;
		case 30:
		case 31:
			return 7;
		}
		return (dt >= 0 && dt < typeNames.length) ? dt : 0;
	}

	public static int getSize(short dt) {
		switch (dt) {
		case 1:
		case 2:
		case 3:
		case 9:
		case 27:
		case 28:
			return 1;
		case 4:
		case 5:
		case 22:
		case 26:
		case 29:
			return 2;
		case 6:
		case 7:
		case 8:
		case 10:
		case 14:
		case 15:
		case 30:
		case 31:
			return 4;
		case 16:
			return 8;
		}
		return 0;
	}

	/**
	 * Halves the byte size, rounding up, with a minimum of 1: DT (8) gives 4, INT (2) gives 1, and
	 * an unsized id gives 1.
	 */
	public static int getNumRefs(short dt) {
		return Math.max(1, (getSize(dt) + 1) / 2);
	}
}
