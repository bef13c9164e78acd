/*
 * Tests DSValList. Names match without regard to case, and values added again under a name merge
 * into one entry. Each name keeps its own modify action. Object values are kept apart from string
 * values, and the list prints either as numbered lines or joined with given separators.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import org.junit.Test;

public class DSValListTest
{
    @Test
    public void mergesValuesAddedUnderOneNameInAnotherCase()
    {
        DSValList list = new DSValList();
        list.addString("cn", "a");
        list.addStringArray("CN", new String[] {"b", "c"});
        assertEquals(1, list.size());
        // The values added later come first: "a" was added before "b","c", yet the merged array is
        // b, c, a.
        assertArrayEquals(new String[] {"b", "c", "a"}, list.getValueStringArray("Cn"));
        assertEquals(3, list.numberOfValuesFor("cn"));
        // A name that is not in the list gives -1, not 0.
        assertEquals(-1, list.numberOfValuesFor("mail"));
    }

    @Test
    public void keepsModActionsAndObjects()
    {
        DSValList list = new DSValList();
        list.addString("mail", "x", IDSValList.ACTION_ADD);
        list.setModAction("MAIL", IDSValList.ACTION_REPLACE);
        assertEquals(IDSValList.ACTION_REPLACE, list.getModAction("mail"));
        assertEquals(IDSValList.ACTION_UNKNOWN, list.getModAction("sn"));
        Object obj = new Object();
        list.addObject("thing", obj);
        // An object value has no string array, so this returns null rather than converting it.
        assertNull(list.getValueStringArray("thing"));
        assertSame(obj, list.removeObject("THING"));
        // The second removal finds nothing and returns null, and the list still holds mail, so its
        // size is 1.
        assertNull(list.removeObject("thing"));
        assertEquals(1, list.size());
    }

    @Test
    public void tellsAnEmptyValue()
    {
        DSValList list = new DSValList();
        list.addString("blank", "  ");
        list.addString("sn", "Doe");
        assertTrue(list.valueIsEmpty("blank"));
        // A value of only spaces counts as empty, and so does a name that is not in the list.
        assertTrue(list.valueIsEmpty("missing"));
        assertFalse(list.valueIsEmpty("sn"));
    }

    @Test
    public void printsNameValuePairs()
    {
        DSValList list = new DSValList();
        list.addStringArray("mail", new String[] {"x", "y"});
        assertEquals("mail(0) = x\nmail(1) = y", list.toString());
        assertEquals("mail=x, y", list.toString(";", ", ", false));
        DSValList objects = new DSValList();
        objects.addObject("sb", new StringBuilder("hi"));
        // By default an object prints as its class name in brackets; toString(true) calls the
        // object's own toString.
        assertEquals("sb = [java.lang.StringBuilder Object]", objects.toString());
        assertEquals("sb = hi", objects.toString(true));
    }
}
