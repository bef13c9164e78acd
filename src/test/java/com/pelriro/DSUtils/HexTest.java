/*
 * Tests Hex's conversions between bytes, hex strings and binary text. Hex output is uppercase, and
 * lowercase input is accepted. Long values print as 32 bits. Shifts are logical for the width of
 * the argument. Null input yields null, or 0 for the single byte form.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import org.junit.Test;

public class HexTest
{
    @Test
    public void convertsBytesToHexAndBack()
    {
        // Signed bytes print as unsigned pairs: -1 gives FF and -128 gives 80.
        byte[] bytes = {-1, 0x7f, 0, -128};
        assertEquals("FF7F0080", Hex.toHexString(bytes));
        assertArrayEquals(bytes, Hex.fromHexStringByteArray("ff7f0080"));
        assertEquals("AB", Hex.fromHexString(Hex.toHexString("AB")));
        // Each decoded byte becomes one char of that value, so E9 gives U+00E9 rather than being
        // read as UTF-8.
        assertEquals("\u00e9", Hex.fromHexString("E9"));
    }

    @Test
    public void printsBinaryAndHex()
    {
        assertEquals("10000001", Hex.printByte((byte) 0x81));
        // 258 is 0x102, printed as four groups of 8 bits separated by spaces.
        assertEquals("00000000 00000000 00000001 00000010", Hex.printLongBin(258));
        assertEquals("CAFEBABE", Hex.printLongHex(0xCAFEBABEL));
        // -2 prints in 32 bits, not as a 64-bit value.
        assertEquals("FFFFFFFE", Hex.printLongHex(-2L));
        // 0xF0 is a negative byte, yet shifting it gives 0x0F and not 0xFF, so no sign bits are
        // shifted in; the short case gives 0x0FFF the same way.
        assertEquals(0x0F, Hex.rightShift((byte) 0xF0, 4));
        assertEquals(0x0FFF, Hex.rightShift((short) 0xFFF0, 4));
    }

    @Test
    public void answersNullInputWithNullOrZero()
    {
        assertNull(Hex.toHexString((byte[]) null));
        assertNull(Hex.fromHexStringByteArray(null));
        assertNull(Hex.fromBinStringHex(null));
        assertEquals(0, Hex.fromHexStringByte(null));
    }
}
