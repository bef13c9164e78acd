package com.pelriro.DSUtils;

import javax.naming.NamingException;

/*

    Exception for DSTools.  Like all the other generics DSException subclasses,
    this class cannot be used to instantiate an exception outside of a package,
    unless inherited from in an implementation.  The whole idea here is to
    inherit from this class in an implementation than directly instantiate the
    exception with this class.  Example:

    public class DSAuthException {

        DSAuthException( ... ){ ... as normal ... }

    }

*/
public class DSNoConnectionException
extends DSException {

    protected static final int ERR_DEFAULT = DSException.UNABLE_TO_BIND_TO_DIR;
    protected static final String DS_EXCEPTION_NAME = "DSNoConnectionException";

    //////////////////////////////////////////////////
    ////
    //  constructors
    //    ( must be package, for inheritance only! )
    //
    DSNoConnectionException( int code ){ super( code ); }
    DSNoConnectionException( String message ){ super( ERR_DEFAULT, message ); }
    DSNoConnectionException( NamingException ldap ){ super( ERR_DEFAULT, ldap ); }
    DSNoConnectionException( int code, String message ){ super( code, message ); }
    DSNoConnectionException( int code, NamingException ldap ){ super( code, ldap ); }
    DSNoConnectionException( String message, NamingException ldap ){
        super( ERR_DEFAULT, message, ldap );
    }
    DSNoConnectionException( int code, String message, NamingException ldap ){
        super( code, message, ldap );
    }

}
