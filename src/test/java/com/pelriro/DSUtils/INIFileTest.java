/*
 * Tests INIFile on files written to a temporary folder. Comment lines starting with ; or # and
 * blank lines are skipped, spaces around names and values are trimmed, and surrounding quotes are
 * removed from values. A missing section or name gives null. A header without its closing bracket
 * or a value without its closing quote is kept as written instead of being rejected.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class INIFileTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private INIFile ini;

    @Before
    public void writeINI() throws Exception
    {
        File file = folder.newFile("test.ini");
        try (FileWriter out = new FileWriter(file))
        {
            // The file mixes both comment styles, a blank line, spaces around "=", a quoted value
            // holding a comma, and a lowercase name under an uppercase section.
            out.write("; a comment\n[Server]\nHOST = ldap.example\n# another=comment\n\n"
                      + "GREETING=\"hello, world\"\n[USER_ATTRIBUTES]\nuserpassword=userPassword\n");
        }
        ini = new INIFile(file);
    }

    private static Set set(Enumeration e)
    {
        return new HashSet(Collections.list(e));
    }

    @Test
    public void readsSectionsNamesAndValues()
    {
        assertTrue(ini.hasSection("Server"));
        assertEquals(new HashSet(Arrays.asList("Server", "USER_ATTRIBUTES")), set(ini.sections()));
        assertEquals(new HashSet(Arrays.asList("HOST", "GREETING")), set(ini.names("Server")));
        assertEquals("ldap.example", ini.getValue("Server", "HOST"));
        assertEquals("hello, world", ini.getValue("Server", "GREETING"));
        // A name is looked up in the case it was written in the file.
        assertEquals("userPassword", ini.getValue("USER_ATTRIBUTES", "userpassword"));
    }

    @Test
    public void answersNothingForAMissingSection()
    {
        assertFalse(ini.hasSection("Missing"));
        // names gives null for a missing section, not an empty enumeration.
        assertNull(ini.names("Missing"));
        assertNull(ini.getValue("Missing", "HOST"));
        assertNull(ini.getValue("Server", "MISSING"));
    }

    @Test
    public void keepsALineWithoutItsClosingBracketOrQuote() throws Exception
    {
        File file = folder.newFile("open.ini");
        try (FileWriter out = new FileWriter(file))
        {
            // The first line lacks its closing bracket, the QUOTE value is a lone quote, and the
            // OPENED value opens a quote it never closes.
            out.write("[Open\nQUOTE=\"\nOPENED=\"abc\n[Server]\nHOST=ldap.example\n");
        }
        INIFile open = new INIFile(file);
        assertEquals("ldap.example", open.getValue("Server", "HOST"));
        // The unclosed header still starts a section, whose name keeps the opening bracket, and a
        // lone or unclosed quote stays part of the value.
        assertEquals("\"", open.getValue("[Open", "QUOTE"));
        assertEquals("\"abc", open.getValue("[Open", "OPENED"));
    }
}
