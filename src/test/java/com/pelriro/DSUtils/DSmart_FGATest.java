/*
 * Tests the fine grain access control methods of DSmart, using the example INI against the test
 * directory's user, role, product and permission entries. Some tests build a second connection
 * from a copy of that INI with one line changed. This shows that each DSmart keeps its own
 * settings, and that a missing or incomplete section leaves the directory methods working while
 * access control calls throw.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class DSmart_FGATest extends TestDirectory
{
    @Before
    public void connect() throws Exception
    {
        ds = connect(new INIFile(new File("example/DSmart.ini")));
    }

    @Test
    public void checksAFunctionGrantedToTheUsersRole() throws Exception
    {
        // The user's role grants viewInvoice but not deleteInvoice.
        assertTrue(ds.checkFunction(USER, PRODUCT, "viewInvoice"));
        assertFalse(ds.checkFunction(USER, PRODUCT, "deleteInvoice"));
    }

    @Test
    public void tracesThroughTheTraceItIsGiven() throws Exception
    {
        File file = new File("target/dsmart-trace.log");
        // Passing a Trace to setTrace is enough for the access control calls to write to it, as
        // the file then starts and ends with checkFunction's entry and exit lines.
        Trace trace = new Trace(file.getPath(), Trace.LEVEL_API, false);
        ds.setTrace(trace);
        ds.checkFunction(USER, PRODUCT, "viewInvoice");
        trace.close();
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.startsWith("checkFunction: Entry\n"));
        assertTrue(text, text.endsWith("checkFunction: Exit\n"));
    }

    @Test
    public void givesTheAccessControlsForOneCodeOrAll() throws Exception
    {
        // Access controls are keyed by the permission code and hold the permission's value. A code
        // the user lacks gives an empty list, not an exception.
        IDSValList one = ds.getAccessControls(USER, PRODUCT, "VIEW_INVOICE");
        assertEquals(1, one.size());
        assertArrayEquals(new String[] {"read-only"}, one.getValueStringArray("VIEW_INVOICE"));
        assertTrue(ds.getAccessControls(USER, PRODUCT, "DELETE_INVOICE").isEmpty());
        // The user has only one permission, so the full list equals the single one.
        assertEquals(one.toString(), ds.getAllAccessControls(USER, PRODUCT).toString());
    }

    @Test
    public void givesNoAccessControlsToAUserWithoutRoles() throws Exception
    {
        String dn = "uid=nobody,ou=people,o=example";
        // The user is added without any role and deleted in finally, so the other tests see the
        // directory unchanged.
        server.add("dn: " + dn, "objectclass: inetOrgPerson", "uid: nobody", "cn: Nobody", "sn: Nobody");
        try
        {
            assertTrue(ds.getAllAccessControls(dn, PRODUCT).isEmpty());
        }
        finally
        {
            server.delete(dn);
        }
    }

    @Test
    public void listsTheUsersFunctionsRolesAndProducts() throws Exception
    {
        // Type 1 lists functions by name with their value, type 2 lists role DNs under ontroledn,
        // and type 3 lists product DNs under ontproductdn.
        IDSValList functions = ds.listObjects(USER, 1, PRODUCT);
        assertEquals(1, functions.size());
        assertArrayEquals(new String[] {"read-only"}, functions.getValueStringArray("viewInvoice"));
        assertArrayEquals(new String[] {"cn=clerk,ou=roles,o=example"},
                          ds.listObjects(USER, 2, PRODUCT).getValueStringArray("ontroledn"));
        assertArrayEquals(new String[] {PRODUCT},
                          ds.listObjects(USER, 3, PRODUCT).getValueStringArray("ontproductdn"));
    }

    @Test
    public void listsFunctionsByTheConfiguredValueAttribute() throws Exception
    {
        // Inserts CUSTOM_ATTR_VALUE=ontLevel ahead of the permission DN line, so that function
        // values are read from ontLevel. The permission holds that attribute only for the length
        // of this test.
        DSmart custom = connect(exampleINI("value-attr.ini", "CUSTOM_ATTR_PERMISSION_DN=",
                                           "CUSTOM_ATTR_VALUE=ontLevel\nCUSTOM_ATTR_PERMISSION_DN="));
        server.modify("dn: cn=clerkViewInvoice,ou=permissions,o=example", "changetype: modify",
                      "add: ontLevel", "ontLevel: full");
        try
        {
            assertArrayEquals(new String[] {"full"},
                              custom.listObjects(USER, 1, PRODUCT).getValueStringArray("viewInvoice"));
        }
        finally
        {
            server.modify("dn: cn=clerkViewInvoice,ou=permissions,o=example", "changetype: modify",
                          "delete: ontLevel");
            custom.disconnect();
        }
    }

    @Test
    public void readsTheUserAttributesTheProductSelects() throws Exception
    {
        IDSValList attrs = ds.getUserProductAttributes(USER, PRODUCT);
        assertEquals(2, attrs.size());
        assertArrayEquals(new String[] {"jdoe@example.com"}, attrs.getValueStringArray("mail"));
        assertArrayEquals(new String[] {"+1 555 0100"}, attrs.getValueStringArray("telephoneNumber"));
        // This copy names an attribute the role does not have as the selected user attribute, so
        // nothing is read. The later check shows the first connection still uses its own setting.
        DSmart other = connect(exampleINI("selected-attr.ini", "PRODUCT_SEARCHBASE=",
                                          "CUSTOM_ROLE_SELECTED_USER_ATTR_NAME=ontOtherAttr\nPRODUCT_SEARCHBASE="));
        assertTrue(other.getUserProductAttributes(USER, PRODUCT).isEmpty());
        other.disconnect();
        assertEquals(2, ds.getUserProductAttributes(USER, PRODUCT).size());
    }

    @Test
    public void aMissingOrIncompleteSectionLeavesAccessControlUnloaded() throws Exception
    {
        DSmart noINI = connect(null);
        try
        {
            noINI.checkFunction(USER, PRODUCT, "viewInvoice");
            fail("checked a function without an INI file");
        }
        catch (DSINIRequiredException e)
        {
            assertTrue(e.getDetailMessage().contains("Fine_Grain_Access_Control"));
        }
        // The section holds only the product search base, so the required values are missing.
        File file = new File("target/incomplete.ini");
        try (FileWriter out = new FileWriter(file))
        {
            out.write("[Fine_Grain_Access_Control]\nPRODUCT_SEARCHBASE=ou=products,o=example\n");
        }
        DSmart incomplete = connect(new INIFile(file));
        try
        {
            incomplete.listObjects(USER, 2, PRODUCT);
            fail("listed objects with an incomplete section");
        }
        catch (DSINIRequiredException e)
        {
            // The connection itself still succeeds, and the load failure only shows up in the
            // message of the access control exception.
            assertTrue(e.getDetailMessage().contains("At least one required value was null"));
        }
        // Directory searches are unaffected: the whole test tree still lists 11 entries.
        assertEquals(11, incomplete.listDirEntries("o=example", "(objectclass=*)", true).length);
    }
}
