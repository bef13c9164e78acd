/*
 * Declares a connection-failure exception subtype whose constructors forward to
 * DSNoConnectionException, filling in INVALID_PARAMETER whenever the caller supplies no code of
 * its own.
 */
package com.pelriro.DSUtils;

import javax.naming.NamingException;

/*

    A subclass of DSNoConnectionException whose default error code is
    INVALID_PARAMETER.

*/
public class DSFailedToInitializeException
extends DSNoConnectionException {
    
    /**
     * Hides the parent's ERR_DEFAULT, so the code-less constructors here pass INVALID_PARAMETER
     * rather than the parent's default.
     */
    protected static final int ERR_DEFAULT = DSException.INVALID_PARAMETER;
    protected static final String DS_EXCEPTION_NAME = "DSFailedToInitializeException";

    //////////////////////////////////////////////////
    ////
    //  constructors
    //    ( must be package, for inheritance only! )
    //
    DSFailedToInitializeException( int code ){ super( code ); }
    /**
     * A message alone is paired with INVALID_PARAMETER before it reaches the parent.
     */
    DSFailedToInitializeException( String message ){ super( ERR_DEFAULT, message ); }
    DSFailedToInitializeException( NamingException ldap ){ super( ERR_DEFAULT, ldap ); }
    DSFailedToInitializeException( int code, String message ){ super( code, message ); }
    DSFailedToInitializeException( int code, NamingException ldap ){ super( code, ldap ); }
    DSFailedToInitializeException( String message, NamingException ldap ){
        super( ERR_DEFAULT, message, ldap );
    }
    DSFailedToInitializeException( int code, String message, NamingException ldap ){
        super( code, message, ldap );
    }

}
