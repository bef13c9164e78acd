/*
 * Checks that OntAttributeNameMap renames an attribute only when the section paired with its
 * prefix (USER with [USER_ATTRIBUTES] here) lists it, and otherwise returns the name unchanged,
 * even when no INI file is given.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OntAttributeNameMapTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mapsNamesThroughTheINISection() throws Exception
    {
        File file = folder.newFile("map.ini");
        try (FileWriter out = new FileWriter(file))
        {
            // Only userpassword is listed, so the later lookup of mail shows an unlisted name
            // falling through unchanged.
            out.write("[USER_ATTRIBUTES]\nuserpassword=userPassword\n");
        }
        OntAttributeNameMap map = new OntAttributeNameMap("USER", new INIFile(file));
        assertEquals("userPassword", map.get("userpassword"));
        assertEquals("mail", map.get("mail"));
    }

    @Test
    public void keepsEveryNameWithoutAnINIFile()
    {
        // A null INIFile is accepted, and names then map to themselves.
        assertEquals("userpassword", new OntAttributeNameMap("USER", null).get("userpassword"));
    }
}
