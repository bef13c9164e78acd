/*
 * Defines the base checked exception for the directory tools: each instance carries a negative
 * error code, an optional detail message and an optional JNDI NamingException, and all three can
 * be changed after construction. The code maps to a fixed message table through getErrorMessage,
 * and toString joins the runtime subclass name, that message and whichever of the other two parts
 * are set.
 */
package com.pelriro.DSUtils;

import javax.naming.NamingException;

/*

    Parent class for other DSTools exceptions.  It is useful to have a
    standard way to handle exceptions, and this class along with its
    descendents accomplish that.

*/
public abstract class DSException
extends Exception {

    //  error codes
    public static final int SUCCESS = 0;
    protected static final String DS_EXCEPTION_NAME = "DSException";
    public static final int UNKNOWN_ERROR = -1;
    public static final int INVALID_PARAMETER = -2;
    public static final int MEMORY_ALLOC_FAILED = -3;
    public static final int FAILED_LDAP_INIT = -4;
    public static final int UNABLE_TO_BIND_TO_DIR = -5;
    public static final int NO_SEARCH_RESULTS = -6;
    public static final int NO_SUCH_ENTRY_IN_DIR = -7;
    public static final int NO_ATTRS_TO_ADD = -8;
    public static final int NUM_ERROR_ENTRIES = 8;

    /**
     * Indexed by -(code + 1), so entry 0 belongs to UNKNOWN_ERROR (-1) and entry 7 to
     * NO_ATTRS_TO_ADD (-8); the order must match the constants above and the length must equal
     * NUM_ERROR_ENTRIES.
     */
    private static final String[] errorMessages = { 
        "Unknown Error",
        "NULL or invalid parameter(s) passed to function",
        "Failed to allocate memory", 
        "Unable to connect to LDAP host, probably due to incorrect address or port",
        "Unable to bind to directory",
        "Search for requested information yielded no results",
        "No entry exists in directory with specified distinguished name",
        "No attributes supplied with new entry to add to directory"
    };

    /**
     * Code given by the constructors that take no code argument.
     */
    protected static final int ERR_DEFAULT = UNKNOWN_ERROR;

    // error attributes
    //
    private int code;
    private String message;
    private NamingException ldap;

    //////////////////////////////////////////////////
    ////
    //  constructors
    //    ( must be package, for inheritance only! )
    //
    DSException( int code ){ this( code, null, null ); }
    DSException( String message ){ this( ERR_DEFAULT, message, null ); }
    DSException( NamingException ldap ){ this( ERR_DEFAULT, null, ldap ); }
    DSException( int code, String message ){ this( code, message, null ); }
    DSException( int code, NamingException ldap ){ this( code, null, ldap ); }
    DSException( String message, NamingException ldap ){ this( ERR_DEFAULT, message, ldap ); }
    DSException( int code, String message, NamingException ldap ){
        this.code = code;
        this.message = message;
        this.ldap = ldap;
    }

    //////////////////////////////////////////////////
    ////
    //  access methods
    //
    public void setCode( int code ){ this.code = code; }
    public int getCode(){ return code; }

    public void setDetailMessage( String message ){ this.message = message; }
    public String getDetailMessage(){ return message; }

    public void setNamingException( NamingException ldap ){ this.ldap = ldap; }
    public NamingException getNamingException(){ return ldap; }

    public String getErrorMessage(){ return getErrorMessage( code ); }
    public static String getErrorMessage( int code ){
        if( code < SUCCESS ){
            // Maps the code to a table index: for -5, ++code gives -4 and i becomes 4, the bind
            // message. Codes below -8, such as -20 giving 19, fall back to index 0, Unknown Error,
            // while SUCCESS and positive codes return an empty string.
            int i = (++code) * -1;

            if( i < 0 || i >= NUM_ERROR_ENTRIES ){ i = 0; }

            return errorMessages[ i ];
        }
        else{ return ""; }
    }

    //////////////////////////////////////////////////
    ////
    //  toString
    //
    public String toString(){

        StringBuffer sb = new StringBuffer();

        // getClass() gives the runtime subclass, so output reads like "DSNoConnectionException
        // Unable to bind to directory | Message: ..." when the code is -5.
        sb.append( getClass().getSimpleName() );
        sb.append( " " );
        sb.append( getErrorMessage() );

        if( message != null ){
            sb.append( " | Message: " );
            sb.append( message );
        }
        if( ldap != null ){
            sb.append( " | Based on LDAPException: " );
            sb.append( ldap.toString() );
        }

        return sb.toString();
    }

}
