/*
 * Base for tests that need a live LDAP directory. Once per test class it starts UnboundID's
 * in-memory server for o=example, loads it from the example LDIF, and shuts it down afterwards.
 * Each test connects through connect and stores the result in ds, which the @After hook
 * disconnects. exampleINI writes edited copies of the example INI so that tests can vary the
 * configuration.
 */
package com.pelriro.DSUtils;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** The example directory in UnboundID's in-memory server, for the tests that talk to it. */
abstract class TestDirectory
{
    static final String ADMIN = "cn=Directory Manager";
    static final String PASSWORD = "secret";
    static final String USER = "uid=jdoe,ou=people,o=example";
    static final String PRODUCT = "cn=billing,ou=products,o=example";
    static final String LDIF = "example/directory.ldif";
    static InMemoryDirectoryServer server;
    DSmart ds;

    @BeforeClass
    public static void startDirectory() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=example");
        // A null schema turns off schema checking, so entries in the LDIF need no matching schema
        // definitions.
        config.setSchema(null);
        config.addAdditionalBindCredentials(ADMIN, PASSWORD);
        // Port 0 lets the system choose a free port, which connect reads back with getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig(
            "ldap", InetAddress.getByName("localhost"), 0, null));
        server = new InMemoryDirectoryServer(config);
        // true clears any existing entries before the import.
        server.importFromLDIF(true, LDIF);
        server.startListening();
    }

    @AfterClass
    public static void stopDirectory()
    {
        server.shutDown(true);
    }

    @After
    public void disconnect()
    {
        ds.disconnect();
    }

    static DSmart connect(INIFile ini) throws DSNoConnectionException
    {
        return new DSmart("localhost", server.getListenPort(), ADMIN, PASSWORD, ini);
    }

    //a copy of example/DSmart.ini in target/, with each match of regex replaced
    static INIFile exampleINI(String name, String regex, String replacement) throws Exception
    {
        File ini = new File("target/" + name);
        String text = new String(Files.readAllBytes(new File("example/DSmart.ini").toPath()));
        // replaceAll treats regex as a Java regular expression, and a $ in replacement refers to a
        // captured group.
        Files.write(ini.toPath(), text.replaceAll(regex, replacement).getBytes());
        return new INIFile(ini);
    }
}
