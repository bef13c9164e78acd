/*
 * Tests DSException's table from codes to messages, including the fallbacks for an unknown code
 * and for SUCCESS. It also tests the toString layout, which joins the class name, the code's
 * message, the detail and the wrapped NamingException with " | ".
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import javax.naming.NamingException;

import org.junit.Test;

public class DSExceptionTest
{
    @Test
    public void givesTheMessageOfACode()
    {
        assertEquals("Unable to bind to directory", DSException.getErrorMessage(DSException.UNABLE_TO_BIND_TO_DIR));
        assertEquals("No attributes supplied with new entry to add to directory",
                     DSException.getErrorMessage(DSException.NO_ATTRS_TO_ADD));
        assertEquals("Unknown Error", DSException.getErrorMessage(-9));
        assertEquals("", DSException.getErrorMessage(DSException.SUCCESS));
    }

    @Test
    public void printsItsMessageAndNamingException()
    {
        // A DSNoConnectionException built from a message and a NamingException takes the code
        // UNABLE_TO_BIND_TO_DIR and keeps the cause for toString.
        DSException e = new DSNoConnectionException("no bind", new NamingException("refused"));
        assertEquals(DSException.UNABLE_TO_BIND_TO_DIR, e.getCode());
        assertEquals("DSNoConnectionException Unable to bind to directory | Message: no bind"
                     + " | Based on LDAPException: javax.naming.NamingException: refused", e.toString());
        // Built from a message alone, this exception type takes the code INVALID_PARAMETER.
        assertEquals(DSException.INVALID_PARAMETER, new DSFailedToInitializeException("bad").getCode());
    }
}
