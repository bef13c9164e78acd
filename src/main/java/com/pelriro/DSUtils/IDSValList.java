package com.pelriro.DSUtils;

import java.util.Enumeration;

import netscape.ldap.LDAPAttribute;

/**
 * This interface allows for a list of name/value pairs to be kept as
 * strings with the values separated into string arrays, or as LDAPAttributes,
 * or as any object.
 * The use of the value separator setting allows outputting each
 * of the items in the name/value pairs on different lines and even space
 * after the equal.
 */
public interface IDSValList {
	/**
	 * Defines an action type that is used internally and with modifications
	 * to the LDAP repository to indicate no action.  This is also the
	 * default modification action type.
	 */
	public static final int ACTION_UNKNOWN = 0;
	/**
	 * Defines an action type that is used internally and by
	 * modifications to the LDAP repository to indicate to add the new
	 * value to the attribute.
	 * This should make sure there are no duplicates of values.
	 */
	public static final int ACTION_ADD = 1;
	/**
	 * Defines an action type that is used internally and by
	 * modifications to the LDAP repository to indicate to append the new
	 * value to the attribute.
	 * This will allow the same value to occur more than once.
	 */
	public static final int ACTION_APPEND = 2;
	/**
	 * Defines an action type that is used internally and by
	 * modifications to the LDAP repository to indicate to delete all
	 * the values to the attribute.
	 */
	public static final int ACTION_DELETE_ALL = 3;
	/**
	 * Defines an action type that is used internally and by
	 * modifications to the LDAP repository to indicate to delete only
	 * the value specified to the attribute with no effect to the others
	 * if there are other values.
	 */
	public static final int ACTION_DELETE_SPECIFIC = 4;
	/**
	 * Defines an action type that is used internally and by
	 * modifications to the LDAP repository to indicate to replace all
	 * the values with this new value to the attribute.
	 */
	public static final int ACTION_REPLACE = 5;
	/**
	 * Maintains the number of values.
	 */
	public int size();
	/**
	 * Indicates whether the string list is empty. There must be no
	 * name/value pairs in the list.
	 */
	public boolean isEmpty();
	/**
	 * Returns an enumeration of the names in the list.
	 */
	public Enumeration names();
	/**
	 * Adds a string name/value pair to the list with <CODE>ACTION_UNKNOWN</CODE>.
	 * @param name  The name of the name/value pair.
	 * @param value  A String value of the name/value pair.
	 */
	public void addString(String name, String value);
	/**
	 * Adds a string name/value pair with an action to the list.
	 * @param name  The name of the name/value pair.
	 * @param value  A String value of the name/value pair.
	 * @param action  An action for the effect of adding this name value pair.
	 */
	public void addString(String name, String value, int action);
	/**
	 * Adds a string array name/value pair to the list with <CODE>ACTION_UNKNOWN</CODE>.
	 * @param name  The name of the name/value pair.
	 * @param values  A String array value of the name/value pair.
	 */
	public void addStringArray(String name, String[] values);
	/**
	 * Adds a string array name/value pair with an action to the list.
	 * @param name  The name of the name/value pair.
	 * @param values  A String array value of the name/value pair.
	 * @param action  An action for the effect of adding this name value pair.
	 */
	public void addStringArray(String name, String[] values, int action);
	/**
	 * Adds a LDAPAttribute name/value pair to the list with <CODE>ACTION_UNKNOWN</CODE>.
	 * @param name  The name of the name/value pair.
	 * @param attr  A LDAPAttribute value of the name/value pair.
	 */
	public void addAttribute(String name, LDAPAttribute attr);
	/**
	 * Adds an LDAPAttribute name/value pair with an action to the list.
	 * @param name  The name of the name/value pair.
	 * @param attr  An LDAPAttribute value of the name/value pair.
	 * @param action  An action for the effect of adding this name value pair.
	 */
	public void addAttribute(String name, LDAPAttribute attr, int action);
	/**
	 * Adds an object name/objectValue pair to the list with <CODE>ACTION_UNKNOWN</CODE>.
	 * @param name  The name for this pair.
	 * @param objectValue  An object value for the name.
	 */
	public void addObject(String name, Object objectValue);
	/**
	 * Adds an object name/objectValue pair with an action to the list.
	 * @param name  The name for this pair.
	 * @param objectValue  An object value for the name.
	 * @param action  An action for the effect of adding this name value pair.
	 */
	public void addObject(String name, Object objectValue, int action);
	/**
	 * Sets the <CODE>action</CODE> for the LDAPAttribute Values.
	 * In order to handle deleting values this like the action listing
	 * must be kept so that the deletetions can be tracked and done
	 * after the standard attributes have been done.
	 * <P>
	 * Setting this will add the attributes to the LDAP entry only if the entry
	 * does not have an existing attribute with the same name so addStandardAttributes()
	 * will indicate if this is the case by setting the action.  When
	 * applyLdapMods() is ran this will indicate if the attributes should
	 * be added as a new attribute or appended onto any existing attribute.
	 * <P>
	 * DN's deletions are not allowed to be handled here because a
	 * name change could occur.
	 *
	 * @param name  The attribute to set the mod action for.
	 * @param action  The action to be associated with the name.
	 */
	public void setModAction(String name, int action);
	/**
	 * @param name  The attribute to get the action for.
	 */
	public int getModAction(String name);
	/**
	 * Returns a string array of each of the values of the value list.
	 * @param name  The String name/value pair for the value
	 * to get the values as an array of strings.
	 * @return The value list values as an array that could be
	 * a string or an object.
	 */
	public String[] getValueStringArray(String name);
	/**
	 * Returns an LDAPAttribute of the value list's values.
	 * @param name  The String name/value pair for the value
	 * to get the values as an LDAPAttribute.
	 * @return The value list values as LDAPAttribute.
	 */
	public LDAPAttribute getValueAttribute(String name);
	/**
	 * Returns an object for the value associated with the given
	 * name.  This could be an array of strings or an object depending
	 * on how the object was added to the value list.
	 * @param name  The String name/value pair for the value
	 * to get the values as an object.  This could be an array of strings.
	 * @return The value list values as an object.  This could
	 * be an array of strings or an object depending on how set in the
	 * value list.
	 */
	public Object getValueObject(String name);
    /**
     * Removes the value for this value list name.  Returns
     * the removed value or <CODE>null</CODE> if no association.
     * @param name  The name of the value list name/value pair
     * to remove.
     * @return The value associated with <CODE>name</CODE> or
     * <CODE>null</CODE> if no value is associated with
     * <CODE>name</CODE>
     */
    public Object removeObject(String name);
	/**
	 * Returns whether the particular value is empty as in does not have
	 * an object in the value or is a list/array and has no elements.
	 * @param name  The String name/value pair to find to return
	 * whether the value is empty.
	 * @return <CODE>true</CODE> if the value is empty.
	 * <CODE>false</CODE> otherwise.
	 */
	public boolean valueIsEmpty(String name);
	/**
	 * Returns whether the LDAPAttribute has an empty string as its
	 * value.
	 * @param attr  The LDAPAttribute to test to return
	 * whether the LDAPAttribute is empty.
	 * @return <CODE>true</CODE> if the LDAPAttribute is empty.
	 * <CODE>false</CODE> otherwise.
	 */
	public boolean valueIsEmpty(LDAPAttribute attr);
	/**
	 * Returns the number of values that a String name/value pair
	 * has associated with it as an array.
	 */
	public int numberOfValuesFor(String name);
	/**
	 * Returns the toString() name/value pair separator.
	 */
	public String getNameSeparator();
	/**
	 * Returns the string list value separator.
	 */
	public String getValueSeparator();
	/**
	 * Returns whether there is a space around the equals sign for the toString().
	 */
	public boolean getSpaceAroundEquals();
	/**
	 * Sets the toString name/value pair separator, the string list value separator,
	 * and the space around the equals sign.
	 * @param nameSep			The separator string for the name/value pairs in the string.
	 *							null defaults to \n
	 * @param valueSep			The separator string for the values in the string of multiple values.
	 *							null defaults to ', '
	 * @param spaceAroundEquals	Whether there should be a space around the equals sign.
	 *							true will put spaces around equals sign.
	 */
	public void setToStringParams(String nameSep, String valueSep, boolean spaceAroundEquals);
	/**
	 * Sets the toString name/value pair separator, the string list value separator,
	 * and the space around the equals sign.
	 * @param nameSep			The separator string for the name/value pairs in the string.
	 *							null defaults to \n
	 * @param valueSep			The separator string for the values in the string of multiple values.
	 *							null defaults to ', '
	 * @param spaceAroundEquals	Whether there should be a space around the equals sign.
	 *							true will put spaces around equals sign.
	 * @param printObjectData	Whether an object value is printed with its own toString()
	 *							instead of as its class name.
	 */
	public void setToStringParams(String nameSep, String valueSep, boolean spaceAroundEquals, boolean printObjectData);
	/**
	 * Returns the string list name/value pairs and values as a formatted string.
	 */
	public String toString();
	/**
	 * Returns the string list name/value pairs and values as a formatted string.
	 * @param printObjectData	Whether an object value is printed with its own toString()
	 *							instead of as its class name.
	 */
	public String toString(boolean printObjectData);
	/**
	 * Returns as a formatted string.
	 * @param nameSep	The separator string for the name/value pairs in the string.
	 *					null defaults to \n
	 * @param valueSep	The separator string for the values in the string of multiple values.
	 *					null defaults to ', '
	 * @param spaceAroundEquals	Whether there should be a space around the equals sign.
	 */
	public String toString(String nameSep, String valueSep, boolean spaceAroundEquals);
	/**
	 * Returns as a formatted string.
	 * @param nameSep			The separator string for the name/value pairs in the string.
	 *							null defaults to \n
	 * @param valueSep			The separator string for the values in the string of multiple values.
	 *							null defaults to ', '
	 * @param spaceAroundEquals	Whether there should be a space around the equals sign.
	 * @param printObjectData	Whether an object value is printed with its own toString()
	 *							instead of as its class name.
	 */
	public String toString(String nameSep, String valueSep, boolean spaceAroundEquals, boolean printObjectData);
}
