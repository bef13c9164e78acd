package com.pelriro.DSUtils;

public class TontDnQualifier {
	private String szDnQualifier;
	
	/**
	 * Strips whitespace around each '=' and ',' without changing case, so " cn = Joe , o = Org "
	 * becomes "cn=Joe,o=Org". Each pass consumes input up to the next '=' or ',' or the rest, so
	 * the loop ends.
	 */
	protected static String stringToDN( String szInput ) {
		StringBuffer szOutput = new StringBuffer();
		
		while ( szInput.length() > 0 ) {
			int iEqual = szInput.indexOf('=');
		
			if ( iEqual >= 0 ) {
				szOutput.append( szInput.substring(0, iEqual).trim() + "=" );
				szInput = szInput.substring( iEqual + 1 ).trim();
			}
			
			// Looked up after the '=' part has been consumed
			int iComma = szInput.indexOf(',');
			
			if ( iComma >= 0 ) {
				szOutput.append( szInput.substring(0,iComma).trim() + "," );
				szInput = szInput.substring( iComma + 1 ).trim();
			}
			
			if ( iEqual < 0 && iComma < 0 ) {
				szOutput.append( szInput.trim() );
				szInput = new String();
			}
		}

		return szOutput.toString();
	}

	public TontDnQualifier( String szNewDnQualifier ) {
		szDnQualifier  = stringToDN( szNewDnQualifier );
	}

	public TontDnQualifier( String szObject, String szNewSearchBase ) {
		// The ", " added here is reduced to "," by stringToDN.
		szDnQualifier = stringToDN(szObject + ", " + szNewSearchBase );
	}

	public TontDnQualifier( String szClassName, String szObjectName, String szNewSearchBase ) {
		szDnQualifier = stringToDN(szClassName + "=" + szObjectName + ", " + szNewSearchBase );
	}

 /**
  *  Returns a printable string of the object.
  */
	public String toString() {
		return new String( szDnQualifier );
	}

 /**
  * Returns the search base portion of the DN.
  * Examples :
  *            CN=Joe User, o=The Group of Notables -> o=The Group of Notables
  *            o=The Group of Notables -> ""
  */
	public String getSearchBase() {
		String szBase;
		
		// The "> 0" test treats a comma in the first position as no comma.
		if ( szDnQualifier.indexOf(',') > 0 ) {
			szBase = szDnQualifier.substring( szDnQualifier.indexOf(',') + 1 ).trim();
		} else {
			szBase = new String( "" );
		}

		return szBase;
	}

 /**
  * Returns the input object portion of the DN without the search base.
  * Examples :
  *            CN=Joe User, o=The Group of Notables -> CN=Joe User
  *            o=The Group of Notables -> o=The Group of Notables
  */
	public String getObject() {
		String szObject;
		
		if ( szDnQualifier.indexOf('=') > 0 ) {
			if ( szDnQualifier.indexOf(',') > 0 )
				szObject = szDnQualifier.substring( 0, szDnQualifier.indexOf(',') );
			else
				szObject = new String(szDnQualifier);
				
			szObject = szObject.trim();
		} else {
			szObject = new String( "" );
		}
	
		return szObject;
	}

 /**
  * Returns the name of the class of the object.
  *  Examples :
  *            CN=Joe User, o=The Group of Notables -> CN
  *            o=The Group of Notables -> 'o'
  */
	public String getClassName() {
		String szClassName;
		
		if ( szDnQualifier.indexOf('=') > 0 ) {
			szClassName = szDnQualifier.substring( 0, szDnQualifier.indexOf('=') );
		} else {
			szClassName = new String( "" );
		}

		return szClassName.trim();
	}
 

 /**
  * Returns the name of the object without the associated class name.
  *  Examples :
  *            CN=Joe User, o=The Group of Notables -> Joe User
  *            o=The Group of Notables -> 'The Group of Notables'
  */
	public String getObjectName() {
		String szObjectName;
		
		if ( szDnQualifier.indexOf('=') > 0 ) {
			if ( szDnQualifier.indexOf(',') > 0 )
				szObjectName = szDnQualifier.substring( szDnQualifier.indexOf('=') + 1, szDnQualifier.indexOf(',') );
			else
				szObjectName = szDnQualifier.substring( szDnQualifier.indexOf('=') + 1 );
		} else {
			szObjectName = new String( "" );
		}

		return szObjectName.trim();
	}
	
 /**
  * Sets the object of the DN.
  */
	public void setObject( String szNewObject ) {
		// The setters build the string without stringToDN, so afterwards the stored DN may contain
		// ", ".
		szDnQualifier = new String( szNewObject + ( this.getSearchBase().length() > 0 ? ", " + this.getSearchBase() : "" ) );
	}
	
 /**
  * Sets the object name of the DN under the current class name.
  */
	public void setClassName( String szNewObjectName ) {
		// Keeps the current class name and search base and replaces only the value after '=':
		// "cn=Joe,o=Org" becomes "cn=Ann, o=Org".
		szDnQualifier = new String( this.getClassName() + "=" + szNewObjectName + ( this.getSearchBase().length() > 0 ? ", " + this.getSearchBase() : "" ) );
	}
	
 /**
  * Sets the search base of the DN.
  */
	public void setSearchBase( String szNewSearchBase ){
		szDnQualifier = new String( this.getObject() + ", " + szNewSearchBase );
	}

	public boolean compareDN(String szOtherDN) {
		// Both sides are normalized and compared ignoring case, so differences in spacing or case
		// do not change the result.
		if ( stringToDN(this.szDnQualifier).equalsIgnoreCase(TontDnQualifier.stringToDN(szOtherDN)) )
			return true;
		return false;
	}
}
