package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

public class DSmartTest
{
    private static InMemoryDirectoryServer server;
    private DSmart ds;

    @BeforeClass
    public static void startDirectory() throws Exception
    {
        server = TestDirectory.start();
    }

    @AfterClass
    public static void stopDirectory()
    {
        server.shutDown(true);
    }

    @Before
    public void connect() throws Exception
    {
        ds = TestDirectory.connect(server, null);
    }

    @After
    public void disconnect()
    {
        ds.disconnect();
    }

    @Test
    public void connectsReadsAnEntryAndDisconnects() throws Exception
    {
        IDSValList entry = ds.readDirEntry(TestDirectory.USER);
        assertArrayEquals(new String[] {"John Doe"}, entry.getValueStringArray("cn"));
        assertArrayEquals(new String[] {"jdoe-secret"}, entry.getValueStringArray("userPassword"));
        ds.disconnect();
        try
        {
            ds.readDirEntry(TestDirectory.USER);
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
            new DSmart("localhost", server.getListenPort(), TestDirectory.ADMIN, "wrong", null);
            fail("bound with a wrong password");
        }
        catch (DSNoConnectionException e)
        {
            assertEquals(DSException.UNABLE_TO_BIND_TO_DIR, e.getCode());
            assertNotNull(e.getNamingException());
        }
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0))
        {
            closedPort = socket.getLocalPort();
        }
        try
        {
            new DSmart("localhost", closedPort, TestDirectory.ADMIN, TestDirectory.PASSWORD, null);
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
        IDSValList entry = ds.readDirEntry(TestDirectory.USER, new String[] {"mail", "sn"});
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
        assertEquals(4, subtree.length);
        assertEquals(Arrays.asList(TestDirectory.PRODUCT), Arrays.asList(oneLevel));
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

    @Test
    public void connectsOverSSLWithACertificateFile() throws Exception
    {
        File keyStore = new File("target/ssl-test.p12");
        keyStore.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
            "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost",
            "-ext", "SAN=dns:localhost", "-validity", "1", "-keystore", keyStore.getPath(),
            "-storepass", TestDirectory.PASSWORD).inheritIO().start();
        assertEquals(0, keytool.waitFor());
        Process[] tool = new Process[1];
        try
        {
            int port = TestDirectory.startTool(tool, "--useSSL", "--keyStorePath", keyStore.getPath(),
                "--keyStorePassword", TestDirectory.PASSWORD);
            DSmart ssl = new DSmart("localhost", port, TestDirectory.ADMIN, TestDirectory.PASSWORD,
                true, keyStore.getPath(), TestDirectory.PASSWORD.toCharArray(), null);
            assertArrayEquals(new String[] {"John Doe"},
                ssl.readDirEntry(TestDirectory.USER).getValueStringArray("cn"));
            ssl.disconnect();
        }
        finally
        {
            if (tool[0] != null)
                tool[0].destroy();
        }
    }
}
