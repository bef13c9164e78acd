/*
 * Keeps a case-insensitive map from attribute names to either LDAP attribute values or arbitrary
 * objects, each tagged with a value type and a modification action. Keys are stored upper-cased
 * while each ListItem keeps the name as first given, which toString prints. Adding a string,
 * string array or attribute under a name that already holds an attribute merges the old values
 * into the new attribute before the entry is replaced. The separators and flags stored by
 * setToStringParams are the defaults toString uses when rendering all entries as name = value
 * text.
 */
package com.pelriro.DSUtils;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import netscape.ldap.LDAPAttribute;

public class DSValList
implements IDSValList {
    //////////////////////////////////////////////////
    ////
    //  final fields

    protected static final int TYPE_NOT_FOUND = 0;
    /**
     * Type tags stored in each ListItem; getType reports TYPE_NOT_FOUND (0) for names with no
     * entry.
     */
    protected static final int TYPE_OBJECT = 1;
    protected static final int TYPE_LDAP_ATTRIBUTE = 2;
    protected static final int TYPE_STRING_ARRAY = 3;
    protected static final int TYPE_STRING = 4;

    protected static final int TO_STRING_NAME_ONCE = 0;
    protected static final int TO_STRING_NAME_ALL = 0;

    //////////////////////////////////////////////////
    ////
    //  fields
    //
    protected Hashtable table;

    /**
     * Defaults read by the shorter toString overloads; a null valueSeparator makes multi-valued
     * attributes print one indexed line per value.
     */
    protected String nameSeparator = "\n";
    protected String valueSeparator = null;
    protected boolean spaceAroundEquals = true;
    protected boolean printObjectData = false;

    //////////////////////////////////////////////////
    ////
    //  constructor
    //
    public DSValList(){
        table = new Hashtable();
    }

    //////////////////////////////////////////////////
    ////
    //  simple access methods
    //    ( implemented because class doesn't extend Vector or Hashtable )
    //
    public int size(){ return table.size(); }

    public boolean isEmpty(){ return ( table.size() == 0 ); }

    public Enumeration names(){ return table.keys(); }

    protected int getType( String name ){
        int type = TYPE_NOT_FOUND;

        // Upper-casing the lookup key makes "cn" and "CN" the same entry, as every lookup in this
        // class does.
        ListItem item = (ListItem) table.get( name.toUpperCase() );
        if( item != null ){
            type = item.getType();
        }

        return type;
    }

    //////////////////////////////////////////////////
    ////
    ////  addition methods
    ////
    public void addString( String name, String value ){
        addAttribute( name, new LDAPAttribute( name, value ),
            TYPE_STRING, ACTION_UNKNOWN );
    }
    public void addString( String name, String value, int modAction ){
        addAttribute( name, new LDAPAttribute( name, value ),
            TYPE_STRING, modAction );
    }

    public void addStringArray( String name, String[] values ){
        addAttribute( name, new LDAPAttribute( name, values ),
            TYPE_STRING_ARRAY, ACTION_UNKNOWN );
    }
    public void addStringArray( String name, String[] values, int modAction ){
        addAttribute( name, new LDAPAttribute( name, values ),
            TYPE_STRING_ARRAY, modAction );
    }

    public void addAttribute( String name, LDAPAttribute attr ){
        addAttribute( name, attr, TYPE_LDAP_ATTRIBUTE, ACTION_UNKNOWN );
    }
    public void addAttribute( String name, LDAPAttribute attr, int modAction ){
        addAttribute( name, attr, TYPE_LDAP_ATTRIBUTE, modAction );
    }

    protected void addAttribute( String name, LDAPAttribute attr, int type,
        int modAction ){

        // A null name or attribute is ignored silently, with no entry added or changed.
        if( name == null || attr == null ){ return; }

        ////
        //  build valuelist
        //
        LDAPAttribute currAttr = getValueAttribute( name );
        // Merging keeps earlier values: adding "mail"="a" then "mail"="b" leaves one attribute
        // holding both b and a, under the latest type and modAction. An entry holding an object
        // has no attribute, so it is replaced without merging.
        if( currAttr != null ){
            Enumeration stringValues = currAttr.getStringValues();
            while( stringValues.hasMoreElements() ){ attr.addValue( (String) stringValues.nextElement() ); }
        }

        ListItem item = new ListItem( name, attr, type, modAction );
        table.put( name.toUpperCase(), item );
    }

    public void addObject( String name, Object obj ){
        addObject( name, obj, ACTION_UNKNOWN );
    }
    public void addObject( String name, Object obj, int modAction ){
        // Objects are not merged; a later call with the same name replaces any earlier entry,
        // whether attribute or object.
        if( name == null || obj == null ){ return; }

        ListItem item = new ListItem( name, obj, modAction );
        table.put( name.toUpperCase(), item );
    }

    public void setModAction( String name, int modAction ){
        ListItem item = (ListItem) table.get( name.toUpperCase() );
        // Unknown names are ignored; getModAction likewise answers ACTION_UNKNOWN for them.
        if( item != null ){ item.setAction( modAction ); }
    }

    public int getModAction( String name ){
        int returnAction = ACTION_UNKNOWN;

        ListItem item = (ListItem) table.get( name.toUpperCase() );
        if( item != null ){ returnAction = item.getAction(); }

        return returnAction;
    }

    //////////////////////////////////////////////////
    ////
    //  access methods
    //
    public String[] getValueStringArray( String name ){
        String[] values = null;

        LDAPAttribute attr = getValueAttribute( name );

        if( attr != null ){
            Enumeration stringValues = attr.getStringValues();
            if( stringValues != null ){
                // Sized from attr.size(), which counts the same values the enumeration yields.
                // Returns null for missing names and for object entries, which is how toString
                // tells the two kinds apart.
                values = new String[ attr.size() ];
                for( int i=0; stringValues.hasMoreElements(); i++ ){
                    values[ i ] = (String) stringValues.nextElement();
                }
            }
        }
        return values;
    }

    public LDAPAttribute getValueAttribute( String name ){
        if( name == null ){ return null; }

        LDAPAttribute attr = null;

        ListItem item = (ListItem) table.get( name.toUpperCase() );
        if( item != null ){ attr = item.getAttribute(); }

        return attr;
    }

    public Object getValueObject( String name ){
        Object obj = null;

        ListItem item = (ListItem) table.get( name.toUpperCase() );
        if( item != null ){ obj = item.getObject(); }

        return obj;
    }

    public Object removeObject( String name ){
        Object returnValue = getValueObject( name );
        // Only object entries are removed; an attribute entry yields null from getValueObject and
        // stays in the table.
        if( returnValue != null ){ table.remove( name.toUpperCase() ); }

        return returnValue;
    }

    public boolean valueIsEmpty( String name ){ return valueIsEmpty( getValueAttribute( name ) ); }
    public boolean valueIsEmpty( LDAPAttribute attr ){
        boolean returnBool = true;

        if( attr != null ){
            Enumeration stringValues = attr.getStringValues();
            // Only the first value is checked: an attribute whose first value is blank counts as
            // empty even if later values are not, and a missing name counts as empty.
            if( stringValues != null && stringValues.hasMoreElements() ){
                String value = (String) stringValues.nextElement();
                if( value != null && !value.trim().equals( "" ) ){
                    returnBool = false;
                }
            }
        }
        return returnBool;
    }

    public int numberOfValuesFor( String name ){
        // -1 marks a missing name or an object entry, distinct from an attribute with zero values.
        int returnCount = -1;

        LDAPAttribute attr = getValueAttribute( name );
        if( attr != null ){ returnCount = attr.size(); }

        return returnCount;
    }

    //////////////////////////////////////////////////
    ////
    //  parameter access methods
    //
    public String getNameSeparator(){ return nameSeparator; }
    public String getValueSeparator(){ return valueSeparator; }
    public boolean getSpaceAroundEquals(){ return spaceAroundEquals; }
    public boolean getPrintObjectData(){ return printObjectData; }

    public void setToStringParams( String nameSeparator, String valueSeparator,
        boolean spaceAroundEquals ){
        setToStringParams( nameSeparator, valueSeparator, spaceAroundEquals, false );
    }
    public void setToStringParams( String nameSeparator, String valueSeparator,
        boolean spaceAroundEquals, boolean printObjectData ){
        this.nameSeparator = nameSeparator;
        this.valueSeparator = valueSeparator;
        this.spaceAroundEquals = spaceAroundEquals;
        this.printObjectData = printObjectData;
    }

    //////////////////////////////////////////////////
    ////
    //  toString method
    //
    public String toString(){
        return toString( nameSeparator, valueSeparator, spaceAroundEquals, printObjectData );
    }

    public String toString( boolean printObjectData ){
        return toString( nameSeparator, valueSeparator, spaceAroundEquals, printObjectData );
    }

    public String toString( String nameSeparator, String valueSeparator,
        boolean spaceAroundEquals ){
        return toString( nameSeparator, valueSeparator, spaceAroundEquals, printObjectData );
    }

    public String toString( String nameSeparator, String valueSeparator,
        boolean spaceAroundEquals, boolean printObjectData ){

        StringBuffer sb = new StringBuffer();

        // A null name separator becomes a single space, which also fixes the length trimmed from
        // the end below.
        if( nameSeparator == null ){ nameSeparator = " "; }
        String equals = ( spaceAroundEquals ) ? " " : "";
        // With a value separator, a multi-valued attribute prints on one line, e.g. mail = a,b;
        // without one it prints mail(0) = a and mail(1) = b as separate entries. A single value
        // always prints as name = value.
        boolean oneValuePerName = ( valueSeparator != null );

        Enumeration keys = names();
        while( keys.hasMoreElements() ){
            String key = (String) keys.nextElement();
            String name = ((ListItem) table.get( key )).getName();

            // Looks up by the upper-cased key; getValueStringArray upper-cases again, which leaves
            // it unchanged.
            String[] values = getValueStringArray( key );

            if( values != null ){
                if( values.length == 1 ){
                    sb.append( name ).append( equals ).append( "=" ).append( equals ).append( values[ 0 ] );
                    sb.append( nameSeparator );
                }
                else{
                    if( oneValuePerName ){
                        sb.append( name ).append( equals ).append( "=" ).append( equals );
                    }

                    for( int i=0; i<values.length; i++ ){

                        if( oneValuePerName ){
                            if( i > 0 ){ sb.append( valueSeparator ); }
                            sb.append( values[ i ] );
                        }
                        else{
                            sb.append( name ).append( "(" ).append( i ).append( ")" ).append( equals ).append( "=" ).append( equals );
                            sb.append( values[ i ] ).append( nameSeparator );
                        }
                    }
                    if( oneValuePerName ){ sb.append( nameSeparator ); }
                }
            }
            else{
                // Object entry: the stored original name finds it again because lookups upper-case
                // it.
                boolean toStringFound = false;
                Object obj = getValueObject( name );
                Method[] methods = obj.getClass().getMethods();
                int i = 0;

                if( printObjectData ){
                    // Takes the first public method named toString that getMethods returns; if
                    // invoking it with no arguments fails, the catch clears the flag and the class
                    // name placeholder is printed instead.
                    for( ; i<methods.length; i++ ){
                        if( methods[ i ].getName().equals( "toString" ) ){
                            toStringFound = true;
                            break;
                        }
                    }
                }

                sb.append( name ).append( equals ).append( "=" ).append( equals );
                if( toStringFound ){
                    try{ sb.append( (String) methods[ i ].invoke( obj, null ) ); }
                    catch( Exception e ){ toStringFound = false; }
                }
                if( !toStringFound ){
                    // Printed when printObjectData is false or the invocation failed, e.g.
                    // [java.util.Date Object].
                    sb.append( "[" ).append( obj.getClass().getName() ).append( " Object]" );
                }
                sb.append( nameSeparator );
            }
        }

        String strVal = sb.toString();
        int sepLen = nameSeparator.length();
        int len = strVal.length();

        // Every entry ends with nameSeparator, so the last one is cut off; "a = 1\nb = 2\n"
        // becomes "a = 1\nb = 2". An empty table gives an empty string, shorter than the
        // separator, which is returned as is.
        return ( len >= sepLen ) ? strVal.substring( 0, len - sepLen ) : strVal;
    }

    //////////////////////////////////////////////////
    ////
    //  object
    //
    class ListItem {

        /**
         * Name as originally given, kept for printing while the table key is upper-cased.
         */
        private String name;
        private LDAPAttribute attr;
        /**
         * Exactly one of attr and obj is set, chosen by the constructor; the object constructor
         * always tags TYPE_OBJECT.
         */
        private Object obj;
        private int type;

        private int modAction;

        ListItem( String name, LDAPAttribute attr, int type, int modAction ){
            this.name = name;
            this.attr = attr;
            this.obj = null;
            this.type = type;

            this.modAction = modAction;
        }

        ListItem( String name, Object obj, int modAction ){
            this.name = name;
            this.attr = null;
            this.obj = obj;
            this.type = TYPE_OBJECT;

            this.modAction = modAction;
        }

        //////////////////////////////////////////////////
        ////
        //  methods
        //
        void setAction( int modAction ){
            this.modAction = modAction;
        }

        int getAction(){ return modAction; }
        String getName(){ return name; }
        int getType(){ return type; }
        LDAPAttribute getAttribute(){ return attr; }
        Object getObject(){ return obj; }
    }

}
