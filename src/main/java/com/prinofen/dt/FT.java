package com.prinofen.dt;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * FT - Display formats: formatting and parsing of values.
 */
public class FT {

	/**
	 * Maximum day of month as BCD value, indexed by the BCD month read as hex (0x01-0x12).
	 */
	private static final int[] maxDay = { 0, 0x31, 0x29, 0x31, 0x30, 0x31, 0x30, 0x31, 0x31, 0x30, 0, 0, 0, 0, 0, 0, 0x31, 0x30, 0x31 };

	/**
	 * A single shared instance whose maximum fraction digits change on each call. formatReal
	 * therefore sets and uses it while holding its lock.
	 */
	private static final DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance();
	static {
		formatter.setGroupingUsed(false);
		formatter.setMinimumFractionDigits(1);
	}

	/**
	 * Index 0 is skipped, and matching ignores case. An unknown name returns NOFMT.
	 */
	public static final short toFT(String fmt) {
		for (short i = 1; i < FT.fmtNames.length; i++)
			if (fmt.equalsIgnoreCase(FT.fmtNames[i]))
				return i;
		return FT.NOFMT;
	}

	/**
	 * fx is a format constant and tx a type code. Combinations with no width in HEX, BIN or ASCII
	 * give "????".
	 */
	public static String formatValue(Number value, int fx, short tx) {
		String s;
		switch (fx) {
		case FT.HEX:
		case FT.BIN: {
			long n = value.longValue();
			int digits;
			switch (tx) {
			case 1:
			case 27:
			case 28:
				return value.toString();
			// The digits value is a byte count. The mask cuts a negative value to that unsigned
			// width, e.g. -1 with tx 2 shows as "FF".
			case 2:
			case 3:
				digits = 1;
				n &= 0xFF;
				break;
			case 4:
			case 5:
			case 22:
			case 26:
			case 29:
				digits = 2;
				n &= 0xFFFF;
				break;
			case 6:
			case 7:
			case 10:
			case 14:
			case 15:
			case 30:
			case 31:
				digits = 4;
				n &= 0xFFFFFFFFL;
				break;
			case 16:
				digits = 8;
				break;
			default:
				return "????";
			}
			if (fx == FT.HEX) {
				digits *= 2;
				s = Long.toHexString(n).toUpperCase();
			} else {
				digits *= 8;
				s = Long.toBinaryString(n);
			}
			if (s.length() < digits)
				s = ZEROES.substring(0, digits - s.length()) + s;
			break;
		}
		case FT.DEC:
			switch (tx) {
			case 8:
				s = formatReal(value.doubleValue());
				break;
			case 14:
			case 15:
			case 16:
				// For these types the raw hex digits are shown, so BCD values read as decimal.
				s = formatValue(value, FT.HEX, tx);
				break;
			default:
				s = value.toString();
			}
			break;
		case FT.REAL:
			s = formatReal(value.doubleValue());
			break;
		case FT.TIME: {
			long t = value.longValue();
			// Units are split from milliseconds. Leading zero units and trailing zero units are
			// dropped, while inner zero units are kept, e.g. 3600500 gives "1h_0m_0s_500ms".
			long days = t / 86400000;
			t %= 86400000;
			long hours = t / 3600000;
			t %= 3600000;
			long mins = t / 60000;
			t %= 60000;
			long secs = t / 1000;
			long msecs = t % 1000;
			if (days > 0) {
				if (msecs > 0)
					s = new StringBuffer().append(days).append("d_").append(hours).append("h_").append(mins)
							.append("m_").append(secs).append("s_").append(msecs).append("ms").toString();
				else if (secs > 0)
					s = new StringBuffer().append(days).append("d_").append(hours).append("h_").append(mins)
							.append("m_").append(secs).append("s").toString();
				else if (mins > 0)
					s = new StringBuffer().append(days).append("d_").append(hours).append("h_").append(mins)
							.append("m").toString();
				else if (hours > 0)
					s = new StringBuffer().append(days).append("d_").append(hours).append("h").toString();
				else
					s = new StringBuffer().append(days).append("d").toString();
			} else if (hours > 0) {
				if (msecs > 0)
					s = new StringBuffer().append(hours).append("h_").append(mins).append("m_").append(secs).append(
							"s_").append(msecs).append("ms").toString();
				else if (secs > 0)
					s = new StringBuffer().append(hours).append("h_").append(mins).append("m_").append(secs).append(
							"s").toString();
				else if (mins > 0)
					s = new StringBuffer().append(hours).append("h_").append(mins).append("m").toString();
				else
					s = new StringBuffer().append(hours).append("h").toString();
			} else if (mins > 0) {
				if (msecs > 0)
					s = new StringBuffer().append(mins).append("m_").append(secs).append("s_").append(msecs).append(
							"ms").toString();
				else if (secs > 0)
					s = new StringBuffer().append(mins).append("m_").append(secs).append("s").toString();
				else
					s = new StringBuffer().append(mins).append("m").toString();
			} else if (secs > 0) {
				if (msecs > 0)
					s = new StringBuffer().append(secs).append("s_").append(msecs).append("ms").toString();
				else
					s = new StringBuffer().append(secs).append("s").toString();
			} else
				s = new StringBuffer().append(msecs).append("ms").toString();
			break;
		}
		case FT.DATE:
			// Separators are inserted only for tx 14 to 16. Any other tx stays plain hex.
			s = formatValue(value, FT.HEX, tx);
			switch (tx) {
			case 14:
				s = new StringBuffer().append(s.substring(0, 4)).append("-").append(s.substring(4, 6)).append("-")
						.append(s.substring(6, 8)).toString();
				break;
			case 15:
				s = new StringBuffer().append(s.substring(0, 2)).append(":").append(s.substring(2, 4)).append(":")
						.append(s.substring(4, 6)).toString();
				break;
			case 16:
				s = new StringBuffer().append(s.substring(0, 4)).append("-").append(s.substring(4, 6))
						.append("-").append(s.substring(6, 8)).append("-").append(s.substring(8, 10))
						.append(":").append(s.substring(10, 12)).append(":").append(s.substring(12, 14))
						.toString();
				break;
			}
			break;
		case FT.ASCII: {
			byte[] b;
			long n = value.longValue();
			switch (tx) {
			case 2:
			case 3:
				b = new byte[] { (byte) n };
				break;
			case 4:
			case 5:
			case 22:
			case 26:
			case 29:
				b = new byte[] { (byte) (n >> 8), (byte) n };
				break;
			case 6:
			case 7:
			case 30:
			case 31:
				b = new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
				break;
			default:
				return "????";
			}
			// Replace non-printable characters with a question mark symbol.
			for (int i = 0; i < b.length; i++)
				if ((b[i] < 0x20) || (b[i] > 0x7E))
					b[i] = (byte) '?';
			// After the replacement above, every byte is printable ASCII.
			s = new String(b);
			break;
		}
		default:
			s = value.toString();
		}
		return s;
	}

	private static final String ZEROES = "0000000000000000000000000000000000000000000000000000000000000000";

	private static String formatReal(double value) {
		String s;
		double magnitude = Math.abs(value);
		// Magnitudes outside [1e-5, 1e5) use float text, which may be exponential. Inside that
		// range, fraction digits shrink as the integer part grows, e.g. 1234.5678 gives "1234.57"
		// and 3 gives "3.0".
		if ((magnitude < 1.0E-05) || (magnitude >= 100000.0))
			s = String.valueOf((float) value);
		else
			synchronized (formatter) {
				if (magnitude >= 10000.0)
					formatter.setMaximumFractionDigits(1);
				else if (magnitude >= 1000.0)
					formatter.setMaximumFractionDigits(2);
				else if (magnitude >= 100.0)
					formatter.setMaximumFractionDigits(3);
				else if (magnitude >= 10.0)
					formatter.setMaximumFractionDigits(4);
				else
					formatter.setMaximumFractionDigits(5);
				s = formatter.format(value);
			}
		// Grouping is off, so a comma can only be a locale decimal separator.
		return s.replace(',', '.');
	}

	public static Number parseValue(String s, int fx, short tx) {
		// Empty input or a value out of range gives null. Malformed number text throws
		// NumberFormatException from the wrapper parsers.
		if ((s == null) || (s.length() == 0))
			return null;
		Number n = null;
		switch (fx) {
		case FT.DEC:
			switch (tx) {
			case 2:
				n = new Byte(s);
				break;
			case 3:
				short S = Short.valueOf(s).shortValue();
				// The value is parsed as a short but only 0 to 255 is accepted.
				if ((S >= 0) && (S <= MAX_USHORT))
					n = new Short(S);
				break;
			case 4:
			case 22:
				n = new Short(s);
				break;
			case 5:
			case 26:
			case 29:
				int N = Integer.valueOf(s).intValue();
				if ((N >= 0) && (N <= MAX_UINT))
					n = new Integer(N);
				break;
			case 6:
				n = Integer.valueOf(s);
				break;
			case 7:
			case 10:
			case 30:
			case 31:
				long L = Long.valueOf(s).longValue();
				if ((L >= 0) && (L <= MAX_UDINT))
					n = new Long(L);
				break;
			case 8:
				n = Float.valueOf(s);
				break;
			case 14:
			case 15:
			case 16:
				n = parseValue(s, FT.HEX, tx);
				break;
			}
			break;
		case FT.BOOL:
			// Only the values 0 and 1 are accepted.
			if ((tx == 1) || (tx == 27) || (tx == 28)) {
				Byte b = Byte.valueOf(s);
				if ((b.byteValue() == 0) || (b.byteValue() == 1))
					n = b;
			}
			break;
		case FT.HEX:
		case FT.BIN: {
			int base = (fx == FT.HEX) ? 16 : 2;
			switch (tx) {
			case 2:
			case 3:
				short S = Short.valueOf(s, base).shortValue();
				if ((S >= 0) && (S <= MAX_USHORT))
					n = new Short(S);
				break;
			case 4:
			case 5:
			case 22:
			case 26:
			case 29:
				int N = Integer.valueOf(s, base).intValue();
				if ((N >= 0) && (N <= MAX_UINT))
					n = new Integer(N);
				break;
			case 6:
			case 7:
			case 10:
			case 14:
			case 15:
			case 30:
			case 31:
				long L = Long.valueOf(s, base).longValue();
				if ((L >= 0) && (L <= MAX_UDINT))
					n = new Long(L);
				break;
			case 16:
				n = Long.valueOf(s, base);
				break;
			}
			break;
		}
		case FT.REAL:
			if (tx == 8)
				n = Float.valueOf(s);
			break;
		case FT.ASCII: {
			int len = s.length();
			while ((len > 0) && ((s.charAt(len - 1)) == ' '))
				len--;
			// Trailing spaces are dropped, and the text is then padded with spaces to the field
			// width, e.g. "A" for 2 bytes gives 0x4120. Text longer than the width yields null.
			StringBuffer sb = new StringBuffer((len > 0) ? s.substring(0, len) : "");
			switch (tx) {
			case 2:
			case 3:
				if (sb.length() <= 1) {
					sb.append(" ");
					n = new Byte((byte) sb.charAt(0));
				}
				break;
			case 4:
			case 5:
			case 22:
			case 26:
			case 29:
				if (sb.length() <= 2) {
					sb.append("  ");
					n = new Short((short) ((sb.charAt(0) << 8) | (sb.charAt(1))));
				}
				break;
			case 6:
			case 7:
			case 30:
			case 31:
				if (sb.length() <= 4) {
					sb.append("    ");
					n = new Integer((sb.charAt(0) << 24) | (sb.charAt(1) << 16) | (sb.charAt(2) << 8) | (sb
							.charAt(3)));
				}
				break;
			}
			break;
		}
		case FT.TIME: {
			String[] parts = new String[5];
			// At most five '_'-separated parts are accepted, in any order. A repeated unit keeps
			// its last value, and any unknown part returns null.
			StringTokenizer st = new StringTokenizer(s.trim().toLowerCase(), "_", false);
			int npart = 0;
			long msecs = 0, secs = 0, mins = 0, hours = 0, days = 0;
			while (st.hasMoreTokens()) {
				if (npart >= parts.length)
					return null;
				parts[npart++] = st.nextToken();
			}
			for (int i = 0; i < npart; i++) {
				String p = parts[i];
				if (p.endsWith("d") && (p.length() > 1)) {
					days = Long.parseLong(p.substring(0, p.length() - 1));
					if (days < 0)
						return null;
				} else if (p.endsWith("h") && (p.length() > 1)) {
					hours = Long.parseLong(p.substring(0, p.length() - 1));
					if (hours < 0)
						return null;
				} else if (p.endsWith("m") && (p.length() > 1)) {
					mins = Long.parseLong(p.substring(0, p.length() - 1));
					if (mins < 0)
						return null;
				} else if (p.endsWith("s") && (!p.endsWith("ms")) && (p.length() > 1)) {
					secs = Long.parseLong(p.substring(0, p.length() - 1));
					if (secs < 0)
						return null;
				} else if (p.endsWith("ms") && (p.length() > 2)) {
					msecs = Long.parseLong(p.substring(0, p.length() - 2));
					if (msecs < 0)
						return null;
				} else
					return null;
			}
			// For example, "1h_30m" gives 5400000.
			Long L = new Long(days * (24 * 3600000) + hours * 3600000 + mins * 60000 + secs * 1000 + msecs);
			switch (tx) {
			case 3:
				if (L.longValue() <= MAX_USHORT)
					n = L;
				break;
			case 5:
			case 26:
			case 29:
				if (L.longValue() <= MAX_UINT)
					n = L;
				break;
			case 7:
			case 10:
			case 30:
			case 31:
				if (L.longValue() <= MAX_UDINT)
					n = L;
				break;
			}
			break;
		}
		case FT.DATE:
			switch (tx) {
			case 14: {
				// BCD-coded date YYYY-MM-DD
				String years;
				String months;
				String days;
				// A missing part ends the tokenizer with NoSuchElementException. A missing part
				// and an extra part both return null.
				try {
					StringTokenizer st = new StringTokenizer(s, "-");
					years = st.nextToken();
					months = st.nextToken();
					days = st.nextToken();
					if (st.hasMoreTokens())
						return null;
				} catch (NoSuchElementException x) {
					return null;
				}
				if (months.length() == 1)
					months = new StringBuffer().append("0").append(months).toString();
				if (days.length() == 1)
					days = new StringBuffer().append("0").append(days).toString();
				if ((years.length() != 4) || (months.length() != 2) || (days.length() != 2))
					return null;
				String date = new StringBuffer().append(years).append(months).append(days).toString();
				// Only digits are allowed, so the hex parsing below always yields valid BCD
				// nibbles.
				for (int i = 0; i < date.length(); i++)
					if (!Character.isDigit(date.charAt(i)))
						return null;
				// Decimal digit text is read as hex so each digit becomes one BCD nibble, e.g.
				// "2024" gives 0x2024. The accepted years are 1990 to 2099.
				int y = Integer.parseInt(years, 16);
				int m = Integer.parseInt(months, 16);
				int d = Integer.parseInt(days, 16);
				// m > 0x12 is tested before maxDay[m], so the index stays within the table.
				// February always allows 29 days, whatever the year.
				if ((y < 0x1990) || (y > 0x2099) || (m < 1) || (m > 0x12) || (d < 1) || (d > maxDay[m]))
					return null;
				n = Integer.valueOf(date, 16);
				break;
			}
			case 15: {
				// BCD-coded time of day HH:MM:SS
				String hours;
				String minutes;
				String seconds;
				try {
					StringTokenizer st = new StringTokenizer(s, ":");
					hours = st.nextToken();
					minutes = st.nextToken();
					seconds = st.nextToken();
					if (st.hasMoreTokens())
						return null;
				} catch (NoSuchElementException x) {
					return null;
				}
				if (hours.length() == 1)
					hours = new StringBuffer().append("0").append(hours).toString();
				if (minutes.length() == 1)
					minutes = new StringBuffer().append("0").append(minutes).toString();
				if (seconds.length() == 1)
					seconds = new StringBuffer().append("0").append(seconds).toString();
				if ((hours.length() != 2) || (minutes.length() != 2) || (seconds.length() != 2))
					return null;
				// The trailing "00" fills the low byte so the time occupies 4 bytes, e.g. "8:5:30"
				// becomes 0x08053000. Formatting with tx 15 shows only its first six digits.
				String time = new StringBuffer().append(hours).append(minutes).append(seconds).append("00").toString();
				for (int i = 0; i < time.length(); i++)
					if (!Character.isDigit(time.charAt(i)))
						return null;
				int h = Integer.parseInt(hours, 16);
				int m = Integer.parseInt(minutes, 16);
				int sec = Integer.parseInt(seconds, 16);
				if ((h < 0) || (h > 0x23) || (m < 0) || (m > 0x59) || (sec < 0) || (sec > 0x59))
					return null;
				n = Integer.valueOf(time, 16);
				break;
			}
			case 16: {
				// Date and time separated by the last '-'
				int sep = s.lastIndexOf('-');
				if ((sep <= 0) || (sep >= s.length() - 1))
					return null;
				Number date = parseValue(s.substring(0, sep), FT.DATE, (short) 14);
				Number time = parseValue(s.substring(sep + 1), FT.DATE, (short) 15);
				if ((date == null) || (time == null))
					return null;
				// The date goes in the high 32 bits and the time in the low 32 bits. This matches
				// the 16 hex digits that tx 16 formatting slices.
				n = new Long((date.longValue() << 32) | (time.longValue() & 0xFFFFFFFFL));
				break;
			}
			}
		}
		return n;
	}

	public static final int BOOL = 1;
	public static final int DEC = 2;
	public static final int HEX = 3;
	public static final int BIN = 4;
	public static final int REAL = 5;
	public static final int ASCII = 6;
	public static final int TIME = 7;
	public static final int DATE = 8;

	public static final int NOFMT = 0;
	public static final int N_FMTS = 9;
	public static final String[] fmtNames = { "", "BOOLEAN", "DECIMAL", "HEXA", "BINARY", "REAL", "ASCII", "TIME",
			"DATE" };

	private static final short MAX_USHORT = (1 << 8) - 1;
	private static final int MAX_UINT = (1 << 16) - 1;
	private static final long MAX_UDINT = (1l << 32) - 1;
}
