/*
 * Wraps one JNDI connection to an LDAP directory. The constructor binds with simple
 * authentication, optionally over SSL. It then tries to load fine grain access control and audit
 * logging from the INI file, keeping each load failure's message instead of failing the
 * connection. Reads and searches go through getConnection, which throws once disconnect has
 * cleared the context. Access control and audit calls delegate to the loaded helpers, or throw
 * DSINIRequiredException carrying the stored failure when a helper did not load.
 */
package com.pelriro.DSUtils;

import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * A connection to an LDAP directory: reads and searches entries.
 */
public class DSmart
{
    /**
     * Built from the USER section of the INI before the bind is tried; package visible, so other
     * classes of the package can reach it.
     */
    OntAttributeNameMap userAttributes;

    private DirConnInfo connInfo;
    private Trace trace;
    private DSmart_FGA fga;
    private DSmart_Audit audit;
    /**
     * Detail messages kept when a helper fails to load in the constructor; they stay null on
     * success and are added to the text that getFGA and getAudit throw.
     */
    private String fgaFailure;
    private String auditFailure;

    //constructor
    public DSmart(String host, int port, String userID, String pword, INIFile ini)
            throws DSNoConnectionException
    {
        // Same as the full constructor with SSL off and no certificate file or password.
        this(host, port, userID, pword, false, null, null, ini);
    }

    //constructor; with sslOn the certificate file is the trust store
    public DSmart(String host, int port, String userID, String pword,
                  boolean sslOn, String sslCertFilename, char[] sslCertPword, INIFile ini)
            throws DSNoConnectionException
    {
        userAttributes = new OntAttributeNameMap("USER", ini);
        connInfo = new DirConnInfo(host, port, userID, pword, sslOn, sslCertFilename, sslCertPword);

        // JNDI environment for a simple bind: the LDAP context factory, an ldap URL built from
        // host and port, and the given DN and password as principal and credentials.
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + host + ":" + port);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, userID);
        env.put(Context.SECURITY_CREDENTIALS, pword);
        // The trust store is set through JVM-wide system properties, so it applies to every later
        // SSL connection in the process, not just this one. sslCertPword must not be null here, or
        // new String throws NullPointerException.
        if (sslOn)
        {
            Security.addProvider(ProviderWrapper.getSSLProvider());
            env.put(Context.SECURITY_PROTOCOL, "ssl");
            System.setProperty("javax.net.ssl.trustStore", sslCertFilename);
            System.setProperty("javax.net.ssl.trustStorePassword", new String(sslCertPword));
        }
        // CommunicationException is a subclass of NamingException, so it must be caught first: an
        // unreachable host gives FAILED_LDAP_INIT, while any other naming failure, such as a
        // refused password, gives UNABLE_TO_BIND_TO_DIR.
        try
        {
            connInfo.setConnection(new InitialDirContext(env));
        }
        catch (CommunicationException e)
        {
            throw new DSNoConnectionException(DSException.FAILED_LDAP_INIT, e);
        }
        catch (NamingException e)
        {
            throw new DSNoConnectionException(DSException.UNABLE_TO_BIND_TO_DIR, e);
        }
        // A failed load leaves the helper null without failing the connection. The tests show this
        // happening with no INI and with an incomplete section, and the directory methods still
        // work in both cases.
        try
        {
            // Passes this, so the helper works through this object's connection.
            fga = DSmart_FGA.loadFromINI(this, ini);
        }
        catch (DSFailedToInitializeException e)
        {
            fgaFailure = e.getDetailMessage();
            trace("DSmart: fine grain access not loaded: " + e);
        }
        try
        {
            audit = DSmart_Audit.loadFromINI(this, null, null, null, ini);
        }
        catch (DSFailedToInitializeException e)
        {
            auditFailure = e.getDetailMessage();
            trace("DSmart: audit logging not loaded: " + e);
        }
    }

    /**
     * Any failure to close goes only to the trace. The connection is cleared in every case, so
     * later reads and searches throw DSNoConnectionException.
     */
    public void disconnect()
    {
        try
        {
            if (connInfo.isConnected())
                connInfo.getConnection().close();
        }
        catch (NamingException e)
        {
            trace("disconnect: " + e);
        }
        connInfo.setConnection(null);
    }

    public void setTrace(Trace trace)
    {
        this.trace = trace;
    }

    /**
     * Does nothing until setTrace has supplied a Trace; messages go out at LEVEL_API.
     */
    void trace(String msg)
    {
        if (trace != null)
            trace.trace(Trace.LEVEL_API, msg);
    }

    /**
     * The single gate for every directory call: after disconnect, or if the bind never happened,
     * it throws instead of returning null.
     */
    private DirContext getConnection() throws DSNoConnectionException
    {
        if (!connInfo.isConnected())
            throw new DSNoConnectionException("Not connected to the directory");
        return connInfo.getConnection();
    }

    public IDSValList readDirEntry(String dn)
        throws DSNoConnectionException, DSGeneralException
    {
        return readDirEntry(dn, null);
    }

    //reads the named attributes of an entry, or all of them when attrs is null
    public IDSValList readDirEntry(String dn, String[] attrs)
        throws DSNoConnectionException, DSGeneralException
    {
        // Each attribute becomes one string array under its ID, in the order JNDI returns it.
        // byte[] values, such as binary attributes, are decoded as UTF-8, and any other value goes
        // through String.valueOf.
        IDSValList valList = getIDSValList();
        try
        {
            // JNDI returns every attribute when attrs is null, and only the named ones otherwise;
            // the test asks for mail and sn and gets a list of size 2.
            NamingEnumeration attrEnum = getConnection().getAttributes(dn, attrs).getAll();
            while (attrEnum.hasMore())
            {
                Attribute attr = (Attribute) attrEnum.next();
                String[] values = new String[attr.size()];
                for (int i = 0; i < values.length; i++)
                {
                    Object value = attr.get(i);
                    values[i] = (value instanceof byte[])
                        ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
                }
                valList.addStringArray(attr.getID(), values);
            }
        }
        catch (NameNotFoundException e)
        {
            throw new DSGeneralException(DSException.NO_SUCH_ENTRY_IN_DIR, e);
        }
        catch (NamingException e)
        {
            throw new DSGeneralException(e);
        }
        return valList;
    }

    //returns the DNs of the entries under searchBase that match filter
    public String[] listDirEntries(String searchBase, String filter, boolean subtree)
        throws DSNoConnectionException, DSGeneralException
    {
        // Subtree scope also returns the base entry and every level below it, while one level
        // returns only the direct children. The tests get 4 entries against the single product.
        SearchControls controls = new SearchControls();
        controls.setSearchScope(subtree ? SearchControls.SUBTREE_SCOPE : SearchControls.ONELEVEL_SCOPE);
        // An empty attribute list asks the server for names only, since just the DNs are kept.
        controls.setReturningAttributes(new String[0]);
        List dns = new ArrayList();
        try
        {
            NamingEnumeration results = getConnection().search(searchBase, filter, controls);
            // getNameInNamespace gives the full DN rather than a name relative to searchBase. No
            // match yields an empty array, and a malformed filter throws DSGeneralException.
            while (results.hasMore())
                dns.add(((SearchResult) results.next()).getNameInNamespace());
        }
        catch (NamingException e)
        {
            throw new DSGeneralException("Search failed: " + filter, e);
        }
        return (String[]) dns.toArray(new String[0]);
    }

    /**
     * Every access control method goes through this check, so all of them fail alike when the
     * section did not load.
     */
    private DSmart_FGA getFGA() throws DSINIRequiredException
    {
        if (fga == null)
            throw new DSINIRequiredException("Requires the INI section [Fine_Grain_Access_Control]: "
                                             + fgaFailure);
        return fga;
    }

    /**
     * The exception text names the INI section that audit logging reads from.
     */
    private DSmart_Audit getAudit() throws DSINIRequiredException
    {
        if (audit == null)
            throw new DSINIRequiredException("Requires the INI section ["
                                             + DSmart_Audit.INI_LOG_SECTION_NAME + "]: " + auditFailure);
        return audit;
    }

    /**
     * The five methods below only forward to the access control helper, with its own rules for
     * DNs, codes and types.
     */
    public boolean checkFunction(String dn, String prodDN, String appPermDesc)
        throws DSNoConnectionException, DSGeneralException, DSINIRequiredException
    {
        return getFGA().checkFunction(dn, prodDN, appPermDesc);
    }

    public IDSValList getAccessControls(String dn, String prodDN, String appPermDescription)
        throws DSNoConnectionException, DSGeneralException, DSINIRequiredException
    {
        return getFGA().getAccessControls(dn, prodDN, appPermDescription);
    }

    public IDSValList getAllAccessControls(String dn, String prodDN)
        throws DSNoConnectionException, DSGeneralException, DSINIRequiredException
    {
        return getFGA().getAllAccessControls(dn, prodDN);
    }

    //type 1: functions, 2: roles, 3: products
    public IDSValList listObjects(String dn, int type, String prodDN)
        throws DSNoConnectionException, DSGeneralException, DSINIRequiredException
    {
        return getFGA().listObjects(dn, type, prodDN);
    }

    public IDSValList getUserProductAttributes(String dn, String prodDN)
        throws DSNoConnectionException, DSGeneralException, DSINIRequiredException
    {
        return getFGA().getUserProductAttributes(dn, prodDN);
    }

    /**
     * Also used by the tests to load and check the audit settings: with a bad LOG_PORT this call
     * throws the stored load failure.
     */
    public void setEndUser(String dn, String id, String cn) throws DSINIRequiredException
    {
        getAudit().setEndUser(dn, id, cn);
    }

    //operationType 0: add, 1: modify, 2: delete
    public void addAuditLogEntry(String dn, int operationType, IDSValList newAttrs, IDSValList oldAttrs)
        throws DSNoConnectionException, DSGeneralException, DSINIRequiredException
    {
        getAudit().addAuditLogEntry(dn, operationType, newAttrs, oldAttrs);
    }

    /**
     * Returns a new, empty list on each call.
     */
    public IDSValList getIDSValList()
    {
        return new DSValList();
    }

    //splits a comma separated list into its trimmed items
    public String[] stringToArray(String list)
    {
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++)
            items[i] = items[i].trim();
        return items;
    }

    //sorts the values, keeping each once
    public String[] StringQSNoDups(String[] values)
    {
        return (String[]) new TreeSet(Arrays.asList(values)).toArray(new String[0]);
    }

}//end DSmart class
