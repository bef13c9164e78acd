package com.pelriro.DSUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** The example directory in UnboundID's in-memory server, for the tests. */
final class TestDirectory
{
    static final String ADMIN = "cn=Directory Manager";
    static final String PASSWORD = "secret";
    static final String USER = "uid=jdoe,ou=people,o=example";
    static final String PRODUCT = "cn=billing,ou=products,o=example";
    static final String LDIF = "example/directory.ldif";

    static InMemoryDirectoryServer start() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=example");
        config.setSchema(null);
        config.addAdditionalBindCredentials(ADMIN, PASSWORD);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig(
            "ldap", InetAddress.getByName("localhost"), 0, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, LDIF);
        server.startListening();
        return server;
    }

    static DSmart connect(InMemoryDirectoryServer server, INIFile ini) throws DSNoConnectionException
    {
        return new DSmart("localhost", server.getListenPort(), ADMIN, PASSWORD, ini);
    }

    static INIFile exampleINI() throws Exception
    {
        return new INIFile(new File("example/DSmart.ini"));
    }

    //starts the server tool as its own process, with the given extra arguments; returns its port
    static int startTool(Process[] process, String... args) throws Exception
    {
        String[] command = {new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "com.unboundid.ldap.listener.InMemoryDirectoryServerTool", "--port", "0",
            "--baseDN", "o=example", "--ldifFile", LDIF,
            "--additionalBindDN", ADMIN, "--additionalBindPassword", PASSWORD};
        String[] all = new String[command.length + args.length];
        System.arraycopy(command, 0, all, 0, command.length);
        System.arraycopy(args, 0, all, command.length, args.length);
        process[0] = new ProcessBuilder(all).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process[0].getInputStream()));
        for (String line; (line = out.readLine()) != null; )
            if (line.startsWith("Listening for client connections on port "))
                return Integer.parseInt(line.replaceAll("\\D", ""));
        throw new IllegalStateException("the directory server tool did not start");
    }
}
