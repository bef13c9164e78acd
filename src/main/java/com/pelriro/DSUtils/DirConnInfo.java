/*
 * Holds one directory-server login (host, port, bind identity, password, optional SSL certificate
 * file and password) plus the DirContext opened for it. Callers read settings through final
 * getters and store the opened context with setConnection. newUser reuses the server and SSL
 * settings under another identity.
 */
package com.pelriro.DSUtils;

import javax.naming.directory.DirContext;

class DirConnInfo
{

  protected String host;
  protected int port;
  protected String userID;
  protected String pword;
  protected boolean sslOn;
  protected String sslCertFilename;
  protected char[] sslCertPword;
  protected DirContext connection;

  DirConnInfo(String host, int port, String userID, String pword)
  {
   // SSL is off by default, with no certificate file or password.
   this(host, port, userID, pword, false, null, null);
  }

  DirConnInfo(String host, int port, String userID, String pword,
    boolean sslOn, String sslCertFilename, char[] sslCertPword)
  {
    this.host = host;
    this.port = port;
    this.userID = userID;
    this.pword = pword;
    this.sslOn = sslOn;
    this.sslCertFilename = sslCertFilename;
    this.sslCertPword = sslCertPword;
    // Starts unconnected, so isConnected stays false until setConnection stores a non-null
    // context.
    this.connection = null;
  }

  final String getHost()
  {
    return host;
  }

  final int getPort()
  {
    return port;
  }

  final String getUserID()
  {
    return userID;
  }

  final String getPword()
  {
    return pword;
  }

  final boolean sslOn()
  {
    return sslOn;
  }

  final String getCertFilename()
  {
    return sslCertFilename;
  }

  final char[] getCertPword()
  {
    return sslCertPword;
  }

  final boolean isConnected()
  {
    return (connection != null);
  }

  final DirContext getConnection()
  {
    return connection;
  }

  final void setConnection(DirContext connection)
  {
    this.connection = connection;
  }

  DirConnInfo newUser(String dn, String pword)
  {
    // The new object shares this one's certificate password array rather than a copy, and starts
    // with no connection.
    return new DirConnInfo(host, port, dn, pword,
      sslOn, sslCertFilename, sslCertPword);
  }

}//END DirConnInfo class
