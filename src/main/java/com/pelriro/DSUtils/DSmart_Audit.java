package com.pelriro.DSUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

class DSmart_Audit {

    // Strings that will be seen in the Audit message Log
    protected static final String MULTI_VALUE_DELIM = "\u0006"; 
    protected static final String ATTRIBUTE_DELIM= "|"; 
    protected static final String LOG_VERSION = "3";
    protected static final String ATTRIBUTE_PASSWORD = "userpassword" ;

    // Strings that will be used to parse the INI file.
    protected static final String INI_LOG_SECTION_NAME = "Audit Logging";
    protected static final String INI_LOG_HOST = "LOG_HOST" ;
    protected static final String INI_LOG_PORT = "LOG_PORT" ;

    protected static final String BASE_ATTR_OBJECT_CLASS = "objectclass";
    protected static final String BASE_ATTR_CN           = "cn";

    protected static final String[] MODIFY_ATTR_LIST =
        {
            BASE_ATTR_CN,
            BASE_ATTR_OBJECT_CLASS
        };


  static final int ONT_AUDITLOG_ADD = 0;
  static final int ONT_AUDITLOG_MODIFY = 1;
  static final int ONT_AUDITLOG_DELETE = 2;


  static final int ONT_AUDITLOG_MAX_VALUE = 2;
    

  // Formats for the date and time fields of a log entry.
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
  SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");


    protected DSmart parent ;
    protected String logHost ;
    protected int logPort ;
    protected String endUserDN;
    protected String endUserID;
    protected String endUserCN;

    /*======================================================*
     | Constructors                                         |
     *======================================================*/

    DSmart_Audit( DSmart inConn, String inLogHost, int inLogPort, String inEndUserDN, String inEndUserID, String inEndUserCN )             throws DSFailedToInitializeException {
        init (inConn, inLogHost, inLogPort, inEndUserDN, inEndUserID, inEndUserCN) ;
    }

    /*======================================================*
     | Initializor                                          |
     *======================================================*/

    private void init (DSmart inConn, String inLogHost, int inLogPort, String inEndUserDN, String inEndUserID, String inEndUserCN) 
        throws DSFailedToInitializeException {
        if (inConn==null) {
            throw new DSFailedToInitializeException( "Internal Error: Audit functions require a DSmart Object." );
        }
        parent = inConn ;
        logHost = inLogHost ;
        logPort = inLogPort ;
        setEndUser(inEndUserDN, inEndUserID, inEndUserCN);
    }

    
    /*==============================================================*
     | Factory reads parameters from an INIFile object instead.          |
     *==============================================================*/

    // Factory
    static final DSmart_Audit loadFromINI( DSmart inConn, String inEndUserDN, String inEndUserID, String inEndUserCN, INIFile inINI ) 
        throws DSFailedToInitializeException {
        DSmart_Audit ret = null ;
        String tHost = null ;
        int tPort = -1 ;

        if (inConn==null) {
            throw new DSFailedToInitializeException( "Internal Error: Audit loadFromINI: DSmart parent object was null" );
        }
	if (inINI==null) {
	    inConn.trace( "Audit.loadFromINI: iniFile was null" );
	    throw new DSFailedToInitializeException( "Audit Logging values cannot be loaded from a null INI file." );
	}
	if (!inINI.hasSection( INI_LOG_SECTION_NAME ))  {
	    inConn.trace( "Audit.loadFromINI: iniFile didn't have \"" + INI_LOG_SECTION_NAME + "\" section" );
            throw new DSFailedToInitializeException( INI_LOG_SECTION_NAME+" section (\""+INI_LOG_SECTION_NAME+"\") not found in INI File" );
	} else {

            // Load Host and Port
	    tHost = inINI.getValue (INI_LOG_SECTION_NAME, INI_LOG_HOST);
            String tPortStr = inINI.getValue (INI_LOG_SECTION_NAME, INI_LOG_PORT);
            if (tPortStr!=null)
                try { tPort = Integer.parseInt( tPortStr ); } catch (NumberFormatException inNFE) {
                    throw new DSFailedToInitializeException( "Port must be integer: "+ tPortStr);
                }
            
            // Create object (pass up exception if not created).
            ret = new DSmart_Audit( inConn, tHost, tPort, inEndUserDN, inEndUserID, inEndUserCN );
        }
	return ret ;
    }
    
    /*==============================================================*
     | Getters and Setters                                          |
     *==============================================================*/
    final String getEndUserDN() {
        return endUserDN ;
    }

    final String getEndUserID() {
        return endUserID ;
    }

    final String getEndUserCN() {
        return endUserCN ;
    }

    final void setEndUser(String inEndUserDN, String inEndUserID, String inEndUserCN) {
        endUserDN = inEndUserDN ;
        endUserID = inEndUserID ;
        endUserCN = inEndUserCN ;
    }

    final boolean hasEndUser() {
        return ((endUserDN != null) && (endUserID != null) && (endUserCN != null));
    }

    /*==============================================================*
     | The actual logging methods.                                  |
     *==============================================================*/
    public final void addAuditLogEntry( String inDN, 
        int inOperationType,
        IDSValList inNewAttrs,
        IDSValList inOldAttrs ) throws DSNoConnectionException, DSGeneralException {
       parent.trace("addAuditLogEntry: Entry");
        if (inOperationType < 0 || inOperationType > ONT_AUDITLOG_MAX_VALUE) {
            parent.trace("aALE: Invalid operationType: "+inOperationType);
            throw new DSGeneralException(DSException.INVALID_PARAMETER,
                "Invalid operationType: "+inOperationType);
        }
	// Validate added and modified attributes
	if (inOperationType==ONT_AUDITLOG_ADD || inOperationType==ONT_AUDITLOG_MODIFY) {
                if (inNewAttrs==null) {
                    parent.trace("aALE: newAttrs was null");
                    throw new DSGeneralException(DSException.INVALID_PARAMETER,
                        "newAttrs was null");
                }
                if ( inNewAttrs.size()==0 ) {
                    parent.trace("aALE: newAttrs has zero attributes");
                    throw new DSGeneralException(
                        DSException.INVALID_PARAMETER, "newAttrs has zero attributes");
                }
	}
        StringBuffer auditLogEntry = new StringBuffer () ;

        parent.trace("aALE: Set audit log version");
	// Add header and version
	auditLogEntry.append("AUDIT");
	auditLogEntry.append(ATTRIBUTE_DELIM);
        auditLogEntry.append(LOG_VERSION);
	auditLogEntry.append(ATTRIBUTE_DELIM);
    
        parent.trace("aALE: Set date and time");
	// Add Date and Time
	Date now = new Date();
	auditLogEntry.append(dateFormat.format(now));
	auditLogEntry.append(ATTRIBUTE_DELIM);
	auditLogEntry.append(timeFormat.format(now));
	auditLogEntry.append(ATTRIBUTE_DELIM);
        parent.trace("aALE: Set attributes");

	if (inOperationType==ONT_AUDITLOG_ADD) {
            auditLogEntry.append("Add");
            auditLogEntry.append(ATTRIBUTE_DELIM);
            auditLogEntry.append( inNewAttrs.size() );
            auditLogEntry.append(ATTRIBUTE_DELIM);
            Enumeration auditEnum;
            for (auditEnum  = inNewAttrs.names(); auditEnum.hasMoreElements();) {
                String tCurrentAttrib = (String) auditEnum.nextElement();
                // attribute name, followed by an empty old value
                auditLogEntry.append(tCurrentAttrib);
                auditLogEntry.append(ATTRIBUTE_DELIM);
                auditLogEntry.append(ATTRIBUTE_DELIM);

                // attribute value(s) not logged if password
                if (parent.userAttributes==null ||
                        0!=tCurrentAttrib.compareToIgnoreCase(
                            parent.userAttributes.get(ATTRIBUTE_PASSWORD))) {
                    String [] attrValues = inNewAttrs.getValueStringArray(
                        tCurrentAttrib);
                    if (attrValues != null) {
                        for (int i=0; i<attrValues.length; i++) {
                            if (i != 0) {
                                auditLogEntry.append(MULTI_VALUE_DELIM);
                            }
                            auditLogEntry.append(attrValues[i]);
                        }
                    }
                }
                // Add another delim
                auditLogEntry.append(ATTRIBUTE_DELIM);
	    }

            // Get objectclass values.
            String [] objAttrValues = 
                inNewAttrs.getValueStringArray(BASE_ATTR_OBJECT_CLASS);
            for(int i=0;i<objAttrValues.length;i++){
                if(i!=0){
                    auditLogEntry.append(MULTI_VALUE_DELIM);
                }
                auditLogEntry.append(objAttrValues[i]);
            }
            auditLogEntry.append(ATTRIBUTE_DELIM);
            
        } else if(inOperationType == ONT_AUDITLOG_MODIFY) {

            auditLogEntry.append("Modify");
            auditLogEntry.append(ATTRIBUTE_DELIM);

            if ( inOldAttrs==null ) {
                parent.trace("aALE: old Attributes was null, reading from directory");
                inOldAttrs = parent.readDirEntry( inDN );
            }

            // Examine only the attributes being modified.
            Enumeration auditEnum ;
            auditEnum  = inNewAttrs.names();
            auditLogEntry.append(inNewAttrs.size()).append(ATTRIBUTE_DELIM);
            for (;
                auditEnum.hasMoreElements();) {
                String tCurrentAttrib = (String) auditEnum.nextElement();

                // Add the attribute name and a delim
                auditLogEntry
                .append(tCurrentAttrib)
                .append(ATTRIBUTE_DELIM);
                // OLD attribute value(s) not logged if password
                if (parent.userAttributes==null || 
                    0!=tCurrentAttrib.compareToIgnoreCase(
                        parent.userAttributes.get(ATTRIBUTE_PASSWORD))) {
                    String [] attrValues = inOldAttrs.getValueStringArray(
                        tCurrentAttrib);
                    if (attrValues != null) {
                        for (int i=0; i<attrValues.length; i++) {
                            if (i != 0) {
                                auditLogEntry.append(MULTI_VALUE_DELIM);
                            }
                            auditLogEntry.append(attrValues[i]);
                        }
                    }
                }
                // Same as above, but NEW values
                auditLogEntry.append(ATTRIBUTE_DELIM);
                if (parent.userAttributes==null ||
                    0!=tCurrentAttrib.compareToIgnoreCase(
                        parent.userAttributes.get(ATTRIBUTE_PASSWORD))) {
                    String [] attrValues = inNewAttrs.getValueStringArray(
                        tCurrentAttrib);
                    if (attrValues != null) {
                        for (int i=0; i<attrValues.length; i++) {
                            if (i != 0) {
                                auditLogEntry.append(MULTI_VALUE_DELIM);
                            }
                            auditLogEntry.append(attrValues[i]);
                        }
                    }
                }
                auditLogEntry.append(ATTRIBUTE_DELIM);
            }

            // Always write the objectclass into the log
            String [] objAttrValues=inOldAttrs.getValueStringArray(
                BASE_ATTR_OBJECT_CLASS);
            for(int i=0;i<objAttrValues.length;i++){
                if(i!=0){
                    auditLogEntry.append(MULTI_VALUE_DELIM);
                }

                auditLogEntry.append(objAttrValues[i]);
            }
            auditLogEntry.append(ATTRIBUTE_DELIM);
            
        } else if (inOperationType == ONT_AUDITLOG_DELETE) {
            auditLogEntry.append("Delete");
            auditLogEntry.append(ATTRIBUTE_DELIM);
            auditLogEntry.append(inOldAttrs.size()).append(ATTRIBUTE_DELIM);
            Enumeration auditEnum;
            for (auditEnum  = inOldAttrs.names();
                auditEnum.hasMoreElements();) {
                String tCurrentAttrib = (String) auditEnum.nextElement();
                // attribute name
                auditLogEntry.append(tCurrentAttrib).append(ATTRIBUTE_DELIM);

                // attribute value(s) not logged if password
                if (parent.userAttributes==null ||
                    0!=tCurrentAttrib.compareToIgnoreCase(
                    parent.userAttributes.get(ATTRIBUTE_PASSWORD))) {
                    String [] attrValues = inOldAttrs.getValueStringArray(
                        tCurrentAttrib);
                    if (attrValues != null) {
                        for (int i=0; i<attrValues.length; i++) {
                            if (i != 0) {
                                auditLogEntry.append(MULTI_VALUE_DELIM);
                            }
                            auditLogEntry.append(attrValues[i]);
                        }
                    }
                }

                // Add another delim, followed by an empty new value
                auditLogEntry.append(ATTRIBUTE_DELIM);
                auditLogEntry.append(ATTRIBUTE_DELIM);
            }
            // Address the objectclass
            String [] objAttrValues=inOldAttrs.getValueStringArray(
                BASE_ATTR_OBJECT_CLASS);
            for(int i=0;i<objAttrValues.length;i++){
                if(i!=0){
                    auditLogEntry.append(MULTI_VALUE_DELIM);
                }
    
                auditLogEntry.append(objAttrValues[i]);
            }
            auditLogEntry.append(ATTRIBUTE_DELIM);
        }

        parent.trace("aALE: Set Target DN");
        // Add target DN
        if(inDN!=null && !inDN.equals(""))
            auditLogEntry.append(inDN);

        auditLogEntry.append(ATTRIBUTE_DELIM) ;

        parent.trace("aALE: Set Target CN");
        // Add CN of target.
        if (inOperationType == ONT_AUDITLOG_ADD) {
        String [] CN = inNewAttrs.getValueStringArray(BASE_ATTR_CN) ;
	if (CN!=null && CN[0]!=null && !CN[0].equals("") )
            auditLogEntry.append(CN[0]);
        auditLogEntry.append(ATTRIBUTE_DELIM) ;
        } else {
            String [] CN = inOldAttrs.getValueStringArray(BASE_ATTR_CN) ;
	    if (CN!=null && CN[0]!=null && !CN[0].equals("") )
                auditLogEntry.append(CN[0]);
            auditLogEntry.append(ATTRIBUTE_DELIM) ;
        }

        parent.trace("aALE: Set End User DN");
	// Add the end user's DN
        if(endUserDN!=null && !endUserDN.equals(""))
            auditLogEntry.append(endUserDN) ;
        auditLogEntry.append(ATTRIBUTE_DELIM) ;

        parent.trace("aALE: Set End User CN");
	// Add the end user's CN
        if(endUserCN!=null && !endUserCN.equals(""))
            auditLogEntry.append(endUserCN) ;
        auditLogEntry.append(ATTRIBUTE_DELIM) ;


        parent.trace("aALE: Set End User ID");
	// Add the end user's ID
        if(endUserID!=null && !endUserID.equals(""))
            auditLogEntry.append(endUserID) ;

        parent.trace("addAuditLogEntry: Log message :"+auditLogEntry.toString());


        try{
            InetAddress socketAddr = InetAddress.getByName( logHost );

            try (DatagramSocket auditSocket = new DatagramSocket()) {

            byte[] logBytes = auditLogEntry.toString().getBytes();
            DatagramPacket logMsg = new DatagramPacket( logBytes,logBytes.length,socketAddr, logPort );

            auditSocket.send(logMsg);
            }
        }
        catch(Exception e){
            parent.trace("addAuditLogEntry: Exception writing log to log collector"+e.getMessage());
            throw new DSGeneralException("Error writing log to log collector"+e.getMessage());
        }
        parent.trace("addAuditLogEntry: Exit");
    }
}
