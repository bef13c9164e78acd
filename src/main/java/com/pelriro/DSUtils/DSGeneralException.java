package com.pelriro.DSUtils;

import javax.naming.NamingException;

/*

    An exception for DSTools, subclass of DSException.  Like all the other
    generics DSException subclasses, this class cannot be used to instantiate
    an exception outside of a package, unless inherited from in an
    implementation.  The whole idea here is to inherit from this class in an
    implementation than directly instantiate the exception with this class.
    Example:

    public class DSAuthException {

        DSAuthException( ... ){ ... as normal ... }

    }

*/
public class DSGeneralException
extends DSException {
    /*
        constructors
    */
    DSGeneralException( int code ){ super( code ); }
    DSGeneralException( String message ){ super( message ); }
    DSGeneralException( NamingException ldap ){ super( ldap ); }
    DSGeneralException( int code, String message ){ super( code, message ); }
    DSGeneralException( int code, NamingException ldap ){ super( code, ldap ); }
    DSGeneralException( String message, NamingException ldap ){ super( message, ldap ); }
    DSGeneralException( int code, String message, NamingException ldap ){
        super( code, message, ldap );
    }

    /*
        generics
    */
    protected static final String DS_EXCEPTION_NAME = "DSGeneralException";

}
