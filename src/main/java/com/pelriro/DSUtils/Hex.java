package com.pelriro.DSUtils;

/**
 * Utility class implemented to handle various number
 * format conversions as needed.  Conversions encountered so far:
 * <OL>
 * <LI><HL> Hexadecimal to and from:
 * <OL><LI> Byte
 *     <LI> Byte array
 *     <LI> char
 *     <LI> char array
 *     <LI> CString
 *     <LI> String
 *     <LI> long (unsigned long)
 *     <LI> long with leading zero stripped
 * </OL></HL>
 * <LI>String to and from:
 * <OL><LI> Char
 * </OL>
 * </OL>
 */
public class Hex {
	/**
	 * Converts a <CODE>char</CODE> to a <CODE>byte</CODE>.  This will
	 * only return the lower 8 bits.
	 * @param c  The <CODE>char</CODE> to convert.
	 * @return   The <CODE>byte</CODE> version of the lower 8 bits.
	 */
	public static byte toByte(char c) {
		short s = (short)(c & 0xFF);
		return ((byte)s);
	}
	/**
	 * Converts a <CODE>char[]</CODE> to a <CODE>byte[]</CODE>.
	 * @param ca  The <CODE>char[]</CODE> to convert.
	 * @return  The converted <CODE>byte[]</CODE> with contents
	 * from the <CODE>char[]</CODE> or <CODE>null</CODE> if
	 * the <CODE>char[]</CODE> is <CODE>null</CODE>.
	 */
	public static byte[] toByteArray(char[] ca) {
		if (ca == null)
			return null;
		// An empty array gives an empty array, and each element is narrowed the same way as in
		// toByte.
		byte[] ba = new byte[ca.length];
		for (int i = 0; i < ca.length; i++) {
			ba[i] = toByte(ca[i]);
		}
		return ba;
	}
	/**
	 * Converts a <CODE>byte</CODE> to a <CODE>char</CODE>.  This
	 * will handle the sign bit.
	 * @param b  The <CODE>byte</CODE> to convert
	 * @return   The <CODE>char</CODE> version of the <CODE>byte</CODE>.
	 */
	public static char toChar(byte b) {
		short s = (short)(b & 0xFF);
		return ((char)s);
	}
	/**
	 * Converts a <CODE>byte[]</CODE> to a <CODE>char[]</CODE>.
	 * @param ba  The <CODE>byte[]</CODE> to convert.
	 * @return  The converted <CODE>char[]</CODE> with contents
	 * from the <CODE>byte[]</CODE> or <CODE>null</CODE> if
	 * the <CODE>byte[]</CODE> is <CODE>null</CODE>.
	 */
	public static char[] toCharArray(byte[] ba) {
		if (ba == null)
			return null;
		char[] ca = new char[ba.length];
		for (int i = 0; i < ba.length; i++)
			ca[i] = toChar(ba[i]);
		return ca;
	}
	/**
	 * Converts a <CODE>short</CODE> into a hex digit in the form
	 * of a <CODE>char</CODE>.
	 * @param sShort  The <CODE>short</CODE> value to convert into a
	 * hex digit.  This short would ordinarily be a mask value of
	 * <CODE>0</CODE>-<CODE>15</CODE>.
	 * @return  A char representing the input value as a hex digit.
	 */
	private static char shortToHexChar(short sShort) {
		char c;
		// Expects 0-15. Values 0-9 come out as the decimal digit and 10-15 as the uppercase
		// letters 'A'-'F', so 12 gives 'C'.
		if (sShort < 10) {
			String s = "";
			s += sShort;
			c = s.charAt(0); // Since this will be a 0-9 value
		} else {
			c = (char)('A' + (sShort - 10));
		}
		return (c);
	}
	/**
	 * Converts a particular hex digit in the form of a <CODE>char</CODE>
	 * into its short value equivalent which in turn would be a mask.
	 * @param cHex  The <CODE>char</CODE> hex digit to be converted.
	 * @return  A <CODE>short</CODE> value representing the mask form of
	 * the hex digit.
	 */
	private static short hexCharToShort(char cHex) {
		short s;
		try {
			// Digits parse directly. Any other character falls into the catch and is taken as an
			// uppercase letter, so callers uppercase first.
			s = Short.parseShort("" + cHex);
		} catch (NumberFormatException ex) {
			// Must be 'A'-'F'
			s = (short)(10 + (cHex - 'A'));
		}
		return (s);
	}
	/**
	 * Converts a <CODE>byte</CODE> to the equivalent hexadecimal form.
	 * @param b  The <CODE>byte</CODE> to convert.
	 * @return   A <CODE>String</CODE> containing the equivalent
	 * hexadecimal representation of the input <CODE>byte</CODE>.
	 */
	public static String toHexString(byte b) {
		short sMask4Bits = 0x000F; /* As a short bit mask of 15 for 4 bits */
		// The byte is sign-extended to int before masking, but the masks keep only bits 0-3 and
		// 4-7, so the sign has no effect. For 0xFF (-1) this gives a low nibble of 15 and a high
		// part of 0xF0.
		short sLow = (short)(b & sMask4Bits); /* Gets a masked low 4 bits, 0-15 */
		short sHigh = (short)(b & (sMask4Bits << 4)); /* Gets the masked high 4 bits, still in place */
		// 0xF0 shifted right by 4 is 15, so the example above gives "FF".
		sHigh = rightShift(sHigh, 4);
		// The result is always exactly two characters, high nibble first. toHexArray and
		// fromHexStringByte depend on that width.
		StringBuffer sbHex = new StringBuffer();
		sbHex.append(shortToHexChar(sHigh));
		sbHex.append(shortToHexChar(sLow));

		return sbHex.toString();
	}
	/**
	 * Converts a <CODE>byte[]</CODE> to the equivalent hexadecimal form.
	 * @param ba  The <CODE>byte[]</CODE> to convert.
	 * @return   A <CODE>String</CODE> containing the equivalent
	 * hexadecimal representation of the input <CODE>byte[]</CODE>
	 * or <CODE>null</CODE> if the <CODE>byte[]</CODE> is
	 * <CODE>null</CODE>.
	 */
	public static String toHexString(byte[] ba) {
		if (ba == null)
			return null;
		// Two characters per byte; an empty array gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ba.length; i++) {
			sb.append(toHexString(ba[i]));
		}
		return sb.toString();
	}
	/**
	 * Converts a <CODE>char</CODE> to the equivalent hexadecimal form.
	 * @param c  The <CODE>char</CODE> to convert.
	 * @return   A <CODE>String</CODE> containing the equivalent
	 * hexadecimal representation of the input <CODE>char</CODE>.
	 */
	public static String toHexString(char c) {
		return toHexString(toByte(c));
	}
	/**
	 * Converts a <CODE>char[]</CODE> to the equivalent hexadecimal form.
	 * @param ca  The <CODE>char[]</CODE> to convert.
	 * @return   A <CODE>String</CODE> containing the equivalent
	 * hexadecimal representation of the input <CODE>char[]</CODE>
	 * or <CODE>null</CODE> if the <CODE>char[]</CODE> is <CODE>null</CODE>.
	 */
	public static String toHexString(char[] ca) {
		if (ca == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ca.length; i++) {
			// Each char is narrowed to its low byte, so it gives exactly two hex digits whatever
			// its high byte.
			sb.append(toHexString(toByte(ca[i])));
		}
		return sb.toString();
	}
	/**
	 * Converts a <CODE>String</CODE> to the equivalent hexadecimal form.
	 * @param s  The <CODE>String</CODE> to convert.
	 * @return   A <CODE>String</CODE> containing the equivalent
	 * hexadecimal representation of the input <CODE>s</CODE>
	 * or <CODE>null</CODE> if the <CODE>s</CODE> is <CODE>null</CODE>.
	 */
	public static String toHexString(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer();
		int len = s.length();
		char c;
		for (int i = 0; i < len; i++) {
			c = s.charAt(i);
			sb.append(toHexString(toByte(c)));
		}
		return sb.toString();
	}
	/**
	 * Converts a <CODE>CString</CODE> to the equivalent hexadecimal form.
	 * @param s  The <CODE>CString</CODE> to convert.
	 * @return   A <CODE>String</CODE> containing the equivalent
	 * hexadecimal representation of the input <CODE>s</CODE>
	 * or <CODE>null</CODE> if the <CODE>s</CODE> is <CODE>null</CODE>.
	 */
	public static String toHexString(CString s) {
		if (s == null)
			return null;
		return toHexString(s.toString());
	}
	/**
	 * Converts a <CODE>char[]</CODE> of non-hex characters to the
	 * hexadecimal equivalent in <CODE>char[]</CODE> form.
	 * @param ca  The <CODE>char[]</CODE> to convert.
	 * @return   A <CODE>char[]</CODE> containing the equivalent
	 * hexadecimal representation of the input <CODE>char[]</CODE>
	 * or <CODE>null</CODE> if the <CODE>char[]</CODE> is <CODE>null</CODE>.
	 */
	public static char[] toHexArray(char[] ca) {
		if (ca == null)
			return null;
		// Two output characters per input char, matching the fixed width of toHexString(byte).
		char[] cca = new char[ca.length * 2];
		String s;
		for (int i = 0; i < ca.length; i++) {
			s = toHexString(toByte(ca[i]));
			cca[2 * i] = s.charAt(0);
			cca[2 * i + 1] = s.charAt(1);
		}
		return cca;
	}
	/**
	 * Converts a <CODE>String</CODE> containing a hexadecimal byte
	 * to the equivalent <CODE>byte</CODE> form.
	 * @param s  The <CODE>String</CODE> with the two hexadecimal
	 * characters to convert.
	 * @return   The <CODE>byte</CODE> value of the hexadecimal characters
	 * or <CODE>0</CODE> if <CODE>s</CODE> is <CODE>null</CODE>.
	 */
	public static byte fromHexStringByte(String s) {
		// A null string gives 0, the same result as "00".
		if (s == null)
			return (byte)(0);
		// Uppercasing lets lowercase digits through hexCharToShort. Only the first two characters
		// are read, and fewer than two throws.
		s = s.toUpperCase();
		// Use shorts instead
		short nibble1 = hexCharToShort(s.charAt(0));
		// For "ff" the nibbles are 15 and 15, giving 255, which narrows to byte -1.
		short nibble2 = hexCharToShort(s.charAt(1));
		// Merge the 4 low bits into the high 4 bits of the b
		// from being left shifted.
		short b = (short)((nibble1 << 4) + nibble2);
		// lost the sign bit
		return ((byte)b);
	}
	/**
	 * Converts a <CODE>String</CODE> containing hexadecimal
	 * characters to the equivalent <CODE>byte[]</CODE> form.
	 * @param s  The <CODE>String</CODE> with the hexadecimal characters
	 * to convert. This needs to be an even number to make a whole
	 * number of <CODE>byte</CODE> converions.
	 * @return   The <CODE>byte</CODE> array
	 * representation of the hexadecimal characters.
	 */
	public static byte[] fromHexStringByteArray(String s) {
		if (s== null)
			return null;
		int givenLen = s.length();
		// The length is halved rounding down, so an odd trailing character is ignored; "ABC" gives
		// one byte, 0xAB.
		byte[] ba = new byte[givenLen / 2];
		String ss;
		for (int i = 0; i < ba.length; i++) {
			ss = s.substring(2 * i, 2 * i + 2);
			ba[i] = fromHexStringByte(ss);
		}
		return ba;
	}
	/**
	 * Converts a <CODE>String</CODE> containing a hexadecimal
	 * character to the equivalent <CODE>char</CODE> form.
	 * @param s  The <CODE>String</CODE> with the hexadecimal
	 * character to convert. This needs to be only one character
	 * so be sure to send only two hexadecimal characters.
	 * @result  The <CODE>char</CODE> value of the <CODE>char</CODE>
	 * representation of the hexadecimal character.
	 */
	public static char fromHexStringChar(String s) {
		return (toChar(fromHexStringByte(s)));
	}
	/**
	 * Converts a <CODE>String</CODE> containing a hexadecimal characters
	 * to the equivalent <CODE>char[]</CODE> representation.
	 * @param s  The <CODE>String</CODE> with the hexadecimal characters
	 * to convert. This needs to be only an even number to be sure to
	 * send in only two hexadecimal characters for each time
	 * through the loop.
	 * @result  The <CODE>char</CODE> array value of the <CODE>char</CODE>
	 * representation of the hexadecimal characters.
	 */
	public static char[] fromHexStringCharArray(String s) {
		if (s== null)
			return null;
		int givenLen = s.length();
		// Same rounding as fromHexStringByteArray: an odd trailing character is dropped.
		char[] ca = new char[givenLen / 2];
		String ss;
		for (int i = 0; i < ca.length; i++) {
			ss = s.substring(2 * i, 2 * i + 2);
			ca[i] = fromHexStringChar(ss);
		}
		return ca;
	}
	/**
	 * Converts a <CODE>String</CODE> containing a hexadecimal characters
	 * to the equivalent <CODE>String</CODE> representation.
	 * @param s  The <CODE>String</CODE> with the hexadecimal characters
	 * to convert. This needs to be only an even number to be sure to
	 * send in only two hexadecimal characters for each time
	 * through the loop.
	 * @result  The <CODE>String</CODE> representation of the hexadecimal
	 * characters.
	 */
	public static String fromHexString(String s) {
		return (new String(fromHexStringCharArray(s)));
	}
	/**
	 * Converts a <CODE>char[]</CODE> array of hexadecimal characters
	 * to the equivalent <CODE>char</CODE> form.
	 * @param caHex  The <CODE>char[]</CODE> array of hexadecimal
	 * characters to convert to <CODE>char</CODE> value.
	 * @result  The <CODE>char</CODE> array value of the <CODE>char</CODE>
	 * representation of the hexadecimal characters.
	 */
	public static char[] fromHexArray(char[] caHex) {
		if (caHex == null)
			return null;
		// An odd trailing character is dropped here as well.
		char[] ca = new char[caHex.length / 2];
		for (int i = 0; i < ca.length; i++) {
			String s = ("" + caHex[(2 * i)] + caHex[(2 * i) + 1]);
			ca[i] = fromHexStringChar(s);
		}
		return ca;
	}
	/**
	 * Converts a <CODE>byte</CODE> into a <CODE>String</CODE> representing
	 * the binary value.
	 * @param b  The <CODE>byte</CODE> with the binary characters
	 * to convert.
	 * @result  <CODE>String</CODE> representation of the binary
	 * characters or '?n;' if not on or off.  The 'n' would be
	 * that unknown bit value.
	 */
	public static String printByte(byte b) {
		StringBuffer binaryString = new StringBuffer("");
		// rightShift shifts in zeros, so eight passes take each bit exactly once. Inserting at the
		// front puts the most significant bit first, so 5 gives "00000101".
		for (int i = 0; i < 8; ++i) {
			byte lastBits = (byte)(b & 0x01);
			if (lastBits == 1) {
				binaryString.insert(0, "1");
			} else if (lastBits == 0) {
				binaryString.insert(0, "0");
			} else {
				binaryString.insert(0,";").insert(0,lastBits).insert(0,"?");
			}
			b = rightShift(b, 1);
		}
		return binaryString.toString();
	}
	/**
	 * Converts a <CODE>long</CODE> into a <CODE>String</CODE> representing
	 * the binary value of its low 4 bytes, separated by spaces.
	 * @param l  The <CODE>long</CODE> with the binary characters
	 * to convert.
	 * @result  <CODE>String</CODE> representation of the binary
	 * characters.
	 */
	public static String printLongBin(long l) {
		return (printLongBin(l, true));
	}
	/**
	 * Converts a <CODE>long</CODE> into a <CODE>String</CODE> representing
	 * the binary value of its low 4 bytes.
	 * @param l  The <CODE>long</CODE> with the binary characters
	 * to convert.
	 * @param spaceBetweenBytes  Whether to put a space between the bytes.
	 * @result  <CODE>String</CODE> representation of the binary
	 * characters.
	 */
	public static String printLongBin(long l, boolean spaceBetweenBytes) {
		StringBuffer stor = new StringBuffer();
		byte lastByte;
		int numByteShifts = 0;
		int shiftCount = 3;
		long temp;
		long bitMask = 0x000000FF;
		// shiftCount runs from 3 down to 0, emitting bits 31-24 first and bits 7-0 last. Bits
		// above 31 are not shown.
		for (numByteShifts = 0; numByteShifts < 4; numByteShifts++) {
			temp = rightShift(l, shiftCount * 8);
			temp = temp & bitMask;
			lastByte = (byte)temp;
			stor.append(printByte(lastByte));
			if (spaceBetweenBytes)
				stor.append(" ");
			shiftCount--;
		}
		// trim drops the space left after the last byte. 0x1234 gives "00000000 00000000 00010010
		// 00110100".
		return (stor.toString().trim());
	}
	/**
	 * Converts a <CODE>long</CODE> into a <CODE>String</CODE> representing
	 * the hexadecimal value of its low 4 bytes.
	 * @param l  The <CODE>long</CODE> to convert.
	 * @result  <CODE>String</CODE> hexadecimal representation.
	 */
	public static String printLongHex(long l) {
		// No spaces, so fromBinStringHex receives exactly 32 digits and returns 8 hex digits; 255
		// gives "000000FF".
		String sBin = printLongBin(l, false);
		return (fromBinStringHex(sBin));
	}
	/**
	 * Converts a <CODE>String</CODE> containing binary digits with leading
	 * zeros, without spaces between the bytes, to the equivalent hexadecimal
	 * <CODE>String</CODE> representation.  The binary should
	 * have the leading zeros in a byte boundary.
	 * @param sBin  The <CODE>String</CODE> with the binary values
	 * to convert. This needs to be 8 characters for each byte.
	 * @result  The hexadecimal <CODE>String</CODE> representation of the
	 * binary characters.
	 */
	public static String fromBinStringHex(String sBin) {
		if (sBin == null)
			return null;
		StringBuffer stor = new StringBuffer();
		byte b;
		int binStringIndex = 0;
		String sSubBin;
		for (binStringIndex = 0;
		     binStringIndex < sBin.length();
		     binStringIndex += 8) {
			// The length must be a multiple of 8; otherwise the last substring runs past the end
			// and throws StringIndexOutOfBoundsException.
			sSubBin = sBin.substring(binStringIndex, binStringIndex + 8);
			b = 0;
			for (int i = 0; i < sSubBin.length(); i++) {
				// The compound shift narrows back to byte each time, so after eight digits b holds
				// just those eight bits. Any character other than '1' counts as 0.
				b <<= 1;
				if (sSubBin.charAt(i) == '1')
					b |= 0x01;
			}
			stor.append(toHexString(b));
		}
		return (stor.toString());
	}
	/**
	 * Right shifts the long without the leading sign bit.
	 * This should be used only to right shift unsigned values.
	 * A negative value is masked to its low 31 bits on every
	 * single-place shift.  The lower order bits are lost.
	 * @param value  The original long value to be operated on.
	 * @param shiftNum  The number of places to shift right.
	 * @return  The shifted long maintaining unsigned values.
	 */
	public static long rightShift(long value, int shiftNum) {
		// The short and byte overloads always pass a non-negative value, so they take the single
		// shift below.
		if (value < 0) {
			for (int i = 0; i < shiftNum; i++) {
				value >>>= 1;
				value &= 0x7FFFFFFF; /* Turns off the sign bit */
			}
		} else {
			// For a non-negative value, >>> gives the same result as a signed shift.
			value >>>= shiftNum;
		}
		return (value);
	}
	/**
	 * Right shifts the short without the leading sign bit.
	 * This should be used only to right shift unsigned values.
	 * The lower order bits are lost.
	 * @param value  The original short value to be operated on.
	 * @param shiftNum  The number of places to shift right.
	 * @return  The shifted short maintaining unsigned values.
	 */
	public static short rightShift(short value, int shiftNum) {
		// Masking to 16 bits makes the value non-negative before widening. (short)0xFFF0 becomes
		// 65520, and shifting it by 4 gives 4095.
		long l = value & 0xFFFF;
		l = rightShift(l, shiftNum);
		return ((short)l);
	}
	/**
	 * Right shifts the byte without the leading sign bit.
	 * This should be used only to right shift unsigned values.
	 * The lower order bits are lost.
	 * @param value  The original byte value to be operated on.
	 * @param shiftNum  The number of places to shift right.
	 * @return  The shifted byte maintaining unsigned values.
	 */
	public static byte rightShift(byte value, int shiftNum) {
		// Likewise (byte)0xF0 becomes 240, and shifting by 4 gives 15 instead of the -1 a signed
		// shift would give.
		long l = value & 0xFF;
		l = rightShift(l, shiftNum);
		return ((byte)l);
	}
}
