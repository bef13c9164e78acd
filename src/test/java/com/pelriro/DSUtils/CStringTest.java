/*
 * Tests CString's cursor: reads and writes advance a position, a write past the end appends, and
 * the trim methods drop NUL or a given character from the ends.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import org.junit.Test;

public class CStringTest
{
    @Test
    public void readsAndWritesAtTheCursor()
    {
        CString s = new CString("ab");
        assertEquals('a', s.getCharInc());
        s.putCharInc('X');
        // 'X' overwrote 'b', which leaves the cursor at the end, so the next two writes append,
        // giving "aXcA".
        assertFalse(s.hasMore());
        s.putCharInc('c').putByte((byte) 0x41);
        assertEquals("aXcA", s.toString());
        assertEquals('c', s.setCurrent(0).shift(2).getChar());
        assertEquals("cA", s.toPartialString());
    }

    @Test
    public void trimsAndCutsAtNUL()
    {
        CString s = new CString("\0\0ab\0cd\0");
        assertEquals("ab\0cd", s.trim().toString());
        assertEquals("", s.toString(true));
        assertEquals("cd", s.shift(4).partialTrim().toString());
        assertEquals("ab", new CString("xxabx").trim('x').toString());
    }
}
