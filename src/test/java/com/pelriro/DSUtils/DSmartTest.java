/*
 * Tests DSmart's directory methods against the test directory that TestDirectory provides. It
 * covers reading whole entries or chosen attributes, searching at both scopes, the error codes for
 * a refused bind, a closed port, a missing entry and a broken filter, reads after disconnect, and
 * a connection over SSL.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class DSmartTest extends TestDirectory
{
    @Before
    public void connect() throws Exception
    {
        // No INI is given, so only the plain directory methods are usable on this connection.
        ds = connect(null);
    }

    @Test
    public void connectsReadsAnEntryAndDisconnects() throws Exception
    {
        IDSValList entry = ds.readDirEntry(USER);
        assertArrayEquals(new String[] {"John Doe"}, entry.getValueStringArray("cn"));
        // userPassword comes back as a plain string like any other attribute when the bind DN may
        // read it.
        assertArrayEquals(new String[] {"jdoe-secret"}, entry.getValueStringArray("userPassword"));
        ds.disconnect();
        try
        {
            ds.readDirEntry(USER);
            fail("read after disconnect");
        }
        catch (DSNoConnectionException expected)
        {
        }
    }

    @Test
    public void aRefusedBindOrAnUnreachableHostGivesNoConnection() throws Exception
    {
        try
        {
            // The port is live but the password is wrong, so the bind is refused and the
            // NamingException is kept.
            new DSmart("localhost", server.getListenPort(), ADMIN, "wrong", null);
            fail("bound with a wrong password");
        }
        catch (DSNoConnectionException e)
        {
            assertEquals(DSException.UNABLE_TO_BIND_TO_DIR, e.getCode());
            assertNotNull(e.getNamingException());
        }
        // Opening and closing a socket on port 0 yields a free port that nothing listens on, which
        // leads to a CommunicationException and FAILED_LDAP_INIT.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0))
        {
            closedPort = socket.getLocalPort();
        }
        try
        {
            new DSmart("localhost", closedPort, ADMIN, PASSWORD, null);
            fail("connected to a closed port");
        }
        catch (DSNoConnectionException e)
        {
            assertEquals(DSException.FAILED_LDAP_INIT, e.getCode());
        }
    }

    @Test
    public void readsOnlyTheNamedAttributesAndRefusesAMissingEntry() throws Exception
    {
        IDSValList entry = ds.readDirEntry(USER, new String[] {"mail", "sn"});
        assertEquals(2, entry.size());
        assertArrayEquals(new String[] {"jdoe@example.com"}, entry.getValueStringArray("mail"));
        assertNull(entry.getValueStringArray("cn"));
        try
        {
            ds.readDirEntry("uid=nobody,ou=people,o=example");
            fail("read a missing entry");
        }
        catch (DSGeneralException e)
        {
            assertEquals(DSException.NO_SUCH_ENTRY_IN_DIR, e.getCode());
        }
    }

    @Test
    public void listsEntriesInTheSubtreeOrOneLevelBelow() throws Exception
    {
        String[] subtree = ds.listDirEntries("ou=products,o=example", "(objectclass=*)", true);
        String[] oneLevel = ds.listDirEntries("ou=products,o=example", "(objectclass=*)", false);
        // Subtree scope also counts the base entry and deeper entries, so it finds more than the
        // single child found one level down.
        assertEquals(4, subtree.length);
        assertEquals(Arrays.asList(PRODUCT), Arrays.asList(oneLevel));
        // A search with no match returns an empty array instead of throwing.
        assertEquals(0, ds.listDirEntries("o=example", "(cn=nobody)", true).length);
        try
        {
            ds.listDirEntries("o=example", "(cn=unclosed", true);
            fail("searched with a broken filter");
        }
        catch (DSGeneralException expected)
        {
        }
    }

    //runs the server tool as its own process: JNDI's SSL context is fixed by the first SSL use in a JVM
    @Test
    public void connectsOverSSLWithACertificateFile() throws Exception
    {
        String bin = System.getProperty("java.home") + "/bin/";
        String keyStore = "target/ssl-test.p12";
        // keytool refuses to generate a key pair under an alias that already exists, so a file
        // left by an earlier run is removed first.
        new File(keyStore).delete();
        // One file serves as the server's key store and as the client's trust store: the key pair
        // is self-signed for localhost and valid for one day.
        assertEquals(0, new ProcessBuilder(bin + "keytool", "-genkeypair", "-alias", "localhost",
            "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "1",
            "-keystore", keyStore, "-storepass", PASSWORD).inheritIO().start().waitFor());
        // Port 0 lets the tool pick a free port, which it prints; the loop below reads the output
        // until that line appears.
        Process tool = new ProcessBuilder(bin + "java", "-cp", System.getProperty("java.class.path"),
            "com.unboundid.ldap.listener.InMemoryDirectoryServerTool", "--port", "0", "--baseDN", "o=example",
            "--ldifFile", LDIF, "--additionalBindDN", ADMIN, "--additionalBindPassword", PASSWORD,
            "--useSSL", "--keyStorePath", keyStore, "--keyStorePassword", PASSWORD)
            .redirectErrorStream(true).start();
        try
        {
            BufferedReader out = new BufferedReader(new InputStreamReader(tool.getInputStream()));
            String line = out.readLine();
            while (!line.startsWith("Listening for client connections on port "))
                line = out.readLine();
            // Removing every non-digit leaves only the port, for example "Listening for client
            // connections on port 40123" gives 40123.
            DSmart ssl = new DSmart("localhost", Integer.parseInt(line.replaceAll("\\D", "")), ADMIN, PASSWORD,
                                    true, keyStore, PASSWORD.toCharArray(), null);
            assertArrayEquals(new String[] {"John Doe"}, ssl.readDirEntry(USER).getValueStringArray("cn"));
            ssl.disconnect();
        }
        finally
        {
            // Stopped in finally so the server process never outlives a failing test.
            tool.destroy();
        }
    }
}
