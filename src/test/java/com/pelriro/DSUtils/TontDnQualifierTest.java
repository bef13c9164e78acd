/*
 * Shows how TontDnQualifier splits a DN. The first RDN is the object, split at = into a class name
 * and an object name, and the remaining RDNs form the search base. Spaces around commas and equals
 * signs are dropped. It also covers a single-RDN DN with an empty search base, setters that
 * rebuild the string, and compareDN after a setter.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import org.junit.Test;

public class TontDnQualifierTest
{
    @Test
    public void takesADnApart()
    {
        TontDnQualifier dn = new TontDnQualifier(" cn = Joe User , o = Notables ");
        assertEquals("cn=Joe User,o=Notables", dn.toString());
        assertEquals("o=Notables", dn.getSearchBase());
        assertEquals("cn=Joe User", dn.getObject());
        assertEquals("cn", dn.getClassName());
        assertEquals("Joe User", dn.getObjectName());
        assertEquals(dn.toString(), new TontDnQualifier("cn", "Joe User", "o=Notables").toString());
    }

    @Test
    public void takesApartADnWithoutASearchBase()
    {
        TontDnQualifier dn = new TontDnQualifier("o=Notables");
        assertEquals("", dn.getSearchBase());
        assertEquals("o=Notables", dn.getObject());
        assertEquals("o", dn.getClassName());
        assertEquals("Notables", dn.getObjectName());
        dn.setObject("o=Others");
        assertEquals("o=Others", dn.toString());
        dn.setClassName("Notables");
        assertEquals("o=Notables", dn.toString());
    }

    @Test
    public void comparesDnsAfterASetter()
    {
        TontDnQualifier dn = new TontDnQualifier("cn=Joe User", "o=Notables");
        // This matches even though the case differs and a space follows the comma.
        assertTrue(dn.compareDN("CN=joe user, O=notables"));
        dn.setSearchBase("o=Others");
        assertEquals("o=Others", dn.getSearchBase());
        assertTrue(dn.compareDN("cn=Joe User,o=Others"));
        // The old base no longer matches, so compareDN uses the base set by the setter.
        assertFalse(dn.compareDN("cn=Joe User,o=Notables"));
    }
}
