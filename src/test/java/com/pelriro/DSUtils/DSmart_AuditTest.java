package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import java.lang.management.ManagementFactory;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.management.UnixOperatingSystemMXBean;

public class DSmart_AuditTest extends TestDirectory
{
    private DatagramSocket collector;

    //the example INI with its LOG_PORT pointed at this test's own UDP socket
    @Before
    public void connect() throws Exception
    {
        collector = new DatagramSocket(0, InetAddress.getByName("localhost"));
        collector.setSoTimeout(5000);
        ds = connect(exampleINI("audit.ini", "LOG_PORT=\\d+", "LOG_PORT=" + collector.getLocalPort()));
        ds.setEndUser("uid=admin,o=example", "admin", "Admin");
    }

    @After
    public void closeCollector()
    {
        collector.close();
    }

    private String received() throws Exception
    {
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        collector.receive(packet);
        return new String(packet.getData(), 0, packet.getLength());
    }

    @Test
    public void sendsAnAddEntryWithoutThePassword() throws Exception
    {
        IDSValList added = ds.getIDSValList();
        added.addString("cn", "Jane Roe");
        added.addStringArray("objectclass", new String[] {"top", "inetOrgPerson"});
        added.addString("userPassword", "jane-secret");
        ds.addAuditLogEntry("uid=jroe,ou=people,o=example", 0, added, null);
        String message = received();
        assertTrue(message, message.startsWith("AUDIT|3|"));
        assertTrue(message, message.contains("|Add|3|"));
        assertTrue(message, message.contains("|top\u0006inetOrgPerson|uid=jroe,ou=people,o=example|Jane Roe|"));
        assertTrue(message, message.endsWith("|uid=admin,o=example|Admin|admin"));
        assertFalse(message, message.contains("jane-secret"));
        connect(exampleINI("other-users.ini", "userpassword=userPassword", "userpassword=ontSecret")).disconnect();
        ds.addAuditLogEntry("uid=jroe,ou=people,o=example", 0, added, null);
        assertFalse(received().contains("jane-secret"));
    }

    @Test
    public void sendsAModifyEntryWithTheOldValuesReadFromTheDirectory() throws Exception
    {
        IDSValList changed = ds.getIDSValList();
        changed.addString("mail", "john@example.com");
        changed.addString("userPassword", "new-secret");
        ds.addAuditLogEntry(USER, 1, changed, null);
        String message = received();
        assertTrue(message, message.contains("|Modify|2|"));
        assertTrue(message, message.contains("|MAIL|jdoe@example.com|john@example.com|"));
        assertFalse(message, message.contains("secret"));
    }

    @Test
    public void sendsADeleteEntryWithoutThePassword() throws Exception
    {
        ds.addAuditLogEntry(USER, 2, null, ds.readDirEntry(USER));
        String message = received();
        assertTrue(message, message.contains("|Delete|"));
        assertTrue(message, message.contains("|" + USER + "|John Doe|"));
        assertFalse(message, message.contains("jdoe-secret"));
    }

    @Test
    public void closesItsSocketAfterEachEntry() throws Exception
    {
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long before = os.getOpenFileDescriptorCount();
        for (int i = 0; i < 50; i++)
            ds.addAuditLogEntry(USER, 2, null, ds.readDirEntry(USER));
        assertTrue(os.getOpenFileDescriptorCount() < before + 10);
    }

    @Test
    public void refusesAnInvalidOperationTypeOrAMissingSection() throws Exception
    {
        try
        {
            ds.addAuditLogEntry(USER, 3, null, null);
            fail("logged operation type 3");
        }
        catch (DSGeneralException expected)
        {
        }
        DSmart noINI = connect(null);
        try
        {
            noINI.addAuditLogEntry(USER, 2, null, ds.readDirEntry(USER));
            fail("logged without an INI file");
        }
        catch (DSINIRequiredException e)
        {
            assertTrue(e.getDetailMessage().contains("Audit Logging"));
        }
        DSmart badPort = connect(exampleINI("bad-port.ini", "LOG_PORT=\\d+", "LOG_PORT=none"));
        try
        {
            badPort.setEndUser("uid=admin,o=example", "admin", "Admin");
            fail("loaded audit logging with a port that is no number");
        }
        catch (DSINIRequiredException e)
        {
            assertTrue(e.getDetailMessage().contains("Port must be integer: none"));
        }
    }
}
