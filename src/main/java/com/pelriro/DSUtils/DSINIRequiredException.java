package com.pelriro.DSUtils;

import javax.naming.NamingException;

/*

    Exception for DSTools that should be thrown if a parameter is necessary
    that was not set from an INI definition file.  Like all the other generics
    DSException subclasses, this class cannot be used to instantiate an
    exception outside of a package, unless inherited from in an implementaion.
    The whole idea here is to inherit from this class in an implementation than
    directly instantiate the exception with this class.  Example:

    public class DSAuthException {

        DSAuthException( ... ){ ... as normal ... }

    }

*/
public class DSINIRequiredException
extends DSException {
    /*
        constructors
    */
    DSINIRequiredException( int code ){ super( code ); }
    DSINIRequiredException( String message ){ super( message ); }
    DSINIRequiredException( NamingException ldap ){ super( ldap ); }
    DSINIRequiredException( int code, String message ){ super( code, message ); }
    DSINIRequiredException( int code, NamingException ldap ){ super( code, ldap ); }
    DSINIRequiredException( String message, NamingException ldap ){ super( message, ldap ); }
    DSINIRequiredException( int code, String message, NamingException ldap ){
        super( code, message, ldap );
    }

    /*
        generics
    */
    protected static final String DS_EXCEPTION_NAME = "DSINIRequiredException";

}
