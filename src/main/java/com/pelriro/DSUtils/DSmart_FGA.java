/*
 * Answers fine-grained access questions for a user by querying a directory through the DSmart
 * parent: which roles the user holds, which permission-value entries name those roles, and which
 * permission-description entries those values point to for a product. An instance is built
 * directly or by loadFromINI, and keeps the attribute names, object classes and search bases that
 * every later query uses; nothing else is stored between calls. getAccessControls maps description
 * codes to collected values, checkFunction gives a yes or no for one description, and listObjects
 * returns roles, functions or products. getUserProductAttributes reads the user attributes that a
 * product entry names, and LDAP-style filters are built as strings, with escapeFilterValue applied
 * to the caller-supplied description and product values.
 */
package com.pelriro.DSUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Package-private and final; each instance is tied to one DSmart parent, which does every
 * directory read, search and trace for it.
 */
final class DSmart_FGA
{
    /**
     * Defaults used when a constructor or the INI file does not supply an object class or
     * attribute name.
     */
    private static final String APP_PERM_VALUE_ATTR = "ontValue";
    private static final String ROLE_SELECTED_USER_ATTR_NAME = "ontSelectedUserAttr";
    private static final String APP_PERM_DESCRIPTION = "ontAppPermDescription";
    private static final String APP_PERM_VALUE = "ontAppPermValue";
    private static final String USER_ROLE_DN = "ontroledn";

    /**
     * Section and key names read by loadFromINI; the required ones are also listed in the
     * initialization error message.
     */
    private static final String INI_FGAC_SECTION_NAME = "Fine_Grain_Access_Control";
    private static final String INI_ROLE_DN = "CUSTOM_ATTR_PERMISSION_DN";
    private static final String INI_USER_ROLE_DN = "CUSTOM_ATTR_USER_ROLE_DN";
    private static final String INI_DESC_DN = "CUSTOM_ATTR_APP_PERM_DESC_DN";
    private static final String INI_DESC_UID = "CUSTOM_ATTR_APP_PERM_DESC_UID";
    private static final String INI_DESC_CODE = "CUSTOM_ATTR_APP_PERM_DESC_CODE";
    private static final String INI_PROD_DN = "CUSTOM_ATTR_PRODUCT_DN";
    private static final String INI_VALUE_DN = "CUSTOM_ATTR_APP_PERM_VALUE_DN";
    private static final String INI_SEARCH_BASE_DESC = "PRODUCT_SEARCHBASE";
    private static final String INI_SEARCH_BASE_VALUE = "PERMISSIONS_SEARCHBASE";
    private static final String INI_APD_OBJECTCLASS = "CUSTOM_OBJECTCLASS_APD";
    private static final String INI_APV_OBJECTCLASS = "CUSTOM_OBJECTCLASS_APV";
    private static final String INI_VALUE_ATTR = "CUSTOM_ATTR_VALUE";
    private static final String INI_ROLE_SELECTED_USER_ATTR_NAME = "CUSTOM_ROLE_SELECTED_USER_ATTR_NAME";

    private DSmart parent;
    /**
     * Attribute holding role DNs on a permission-value entry; checkFunction and listObjects also
     * read it from the user entry to get that user's roles.
     */
    private String roleDN;
    /**
     * Attribute read from the user entry in getAccessControls to get the roles; an INI file
     * without that key falls back to ontroledn.
     */
    private String userRoleDN;
    /**
     * Attribute on a permission-value entry holding the DN of its description entry;
     * getAccessControls and listObjects use its first value, checkFunction uses all of them.
     */
    private String descDN;
    /**
     * Attributes read from description entries; descCode is matched against the requested
     * description, and its first value becomes a key in the getAccessControls result.
     */
    private String descUID;
    private String descCode;
    /**
     * An attribute name, not a DN: it holds a product DN on description and role entries, unlike
     * the prodDN method parameters, which carry DN values.
     */
    private String prodDN;
    private String valueDN;
    /**
     * Search bases: descSearchBase is used only by checkFunction, valueSearchBase by every search
     * for permission-value entries.
     */
    private String descSearchBase;
    private String valueSearchBase;
    /**
     * Object class values put into filters to select description (apd) and permission-value (apv)
     * entries.
     */
    private String apdObjectclass;
    private String apvObjectclass;
    /**
     * Attribute on a permission-value entry that holds the value reported for its description.
     */
    private String valueAttr;
    /**
     * Attribute on a product entry whose values are themselves user attribute names, as used by
     * getUserProductAttributes.
     */
    private String selectedUserAttr;


    //constructor
    DSmart_FGA(final DSmart parent, final String roleDN,
               final String usersRoleDN, final String descDN,
               final String descUID, final String descCode,
               final String prodDN, final String valueDN,
               final String descSearchBase, final String valueSearchBase)
            throws DSFailedToInitializeException
    {
        // Supplies the default object classes and attribute names, with fromINI false so a null
        // argument yields only the short error message.
        this(parent, roleDN, usersRoleDN, descDN, descUID, descCode,
             prodDN, valueDN, descSearchBase, valueSearchBase,
             APP_PERM_DESCRIPTION, APP_PERM_VALUE, APP_PERM_VALUE_ATTR,
             ROLE_SELECTED_USER_ATTR_NAME, false);
    }

    //constructor
    DSmart_FGA(final DSmart parent, final String roleDN,
               final String usersRoleDN, final String descDN,
               final String descUID, final String descCode,
               final String prodDN, final String valueDN,
               final String descSearchBase, final String valueSearchBase,
               final String apdObjectClass, final String apvObjectClass,
               final String valueAttr, final String selectedUserAttr)
                                    throws DSFailedToInitializeException
    {
        // Every name is explicit here, and fromINI is false.
        this(parent, roleDN, usersRoleDN, descDN, descUID, descCode, prodDN, valueDN,
             descSearchBase, valueSearchBase, apdObjectClass, apvObjectClass,
             valueAttr, selectedUserAttr, false);
    }

    //constructor used by the two constructors above and 'loadFromINI'
    //fromINI adds the required INI settings to the error message
    private DSmart_FGA(final DSmart parent, final String roleDN,
                       final String usersRoleDN, final String descDN,
                       final String descUID, final String descCode,
                       final String prodDN, final String valueDN,
                       final String descSearchBase, final String valueSearchBase,
                       final String apdObjectClass, final String apvObjectClass,
                       final String valueAttr, final String selectedUserAttr,
                       final boolean fromINI)
                                    throws DSFailedToInitializeException
    {
        super();
        try
        {
            // Checked before the try body, because the catch below calls parent.trace; this
            // exception is not a NullPointerException, so it is not caught and reaches the caller
            // as is.
            if (parent == null)
                throw new DSFailedToInitializeException(
                                "DSmart_FGA object received null pointer to DSmart parent");
            this.parent = parent;
            // Calling toString on each argument throws NullPointerException when it is null, which
            // is how every required value is checked; any null one lands in the catch below.
            this.roleDN = roleDN.toString();
            this.userRoleDN = usersRoleDN.toString();
            this.descDN = descDN.toString();
            this.descUID = descUID.toString();
            this.descCode = descCode.toString();
            this.prodDN = prodDN.toString();
            this.valueDN = valueDN.toString();
            this.descSearchBase = descSearchBase.toString();
            this.valueSearchBase = valueSearchBase.toString();
            this.apdObjectclass = apdObjectClass.toString();
            this.apvObjectclass = apvObjectClass.toString();
            this.valueAttr = valueAttr.toString();
            this.selectedUserAttr = selectedUserAttr.toString();
        }//try
        catch (NullPointerException e)
        {
            String errorMessage =   "Exception in Fine Grain Access initialization." +
                                    "  At least one required value was null.";

            // Only INI loading names the section and keys, so the caller can see which settings to
            // add to the file.
            if(fromINI == true)
                errorMessage = errorMessage +
                               "  Required values in the INI file must be in a section named '"+
                               INI_FGAC_SECTION_NAME+ "'." +
                               "  The required settings are: " +
                               INI_ROLE_DN + ", " +
                               INI_DESC_DN + ", " +
                               INI_DESC_UID + ", " +
                               INI_DESC_CODE + ", " +
                               INI_PROD_DN + ", " +
                               INI_VALUE_DN + ", " +
                               INI_SEARCH_BASE_DESC + ", " +
                               INI_SEARCH_BASE_VALUE + ".";

            // The message is traced before it is thrown, so it reaches the trace output even when
            // the caller does not log it.
            parent.trace(errorMessage);

            throw new DSFailedToInitializeException(errorMessage);
        }//catch
    }

    //static method for loading the fine grain access settings from an INI file.
    static final DSmart_FGA loadFromINI(final DSmart parent, final INIFile ini)
                                    throws DSFailedToInitializeException
    {
        // A null INI object or a missing section fails at once with its own message, before any
        // key is read.
        if(ini == null)
            throw new DSFailedToInitializeException(
                            "Fine Grain Access values cannot be loaded from a null INI file.");
        if(ini.hasSection(INI_FGAC_SECTION_NAME) == false)
            throw new DSFailedToInitializeException(
                            "Fine Grain Access section (\""+
                            INI_FGAC_SECTION_NAME + "\") not found in INI File");

        // Required keys are read without defaults; a missing one stays null and is reported by the
        // constructor's null check.
        String roleDN = ini.getValue(INI_FGAC_SECTION_NAME, INI_ROLE_DN);
        String descDN = ini.getValue(INI_FGAC_SECTION_NAME, INI_DESC_DN);
        String descUid = ini.getValue(INI_FGAC_SECTION_NAME, INI_DESC_UID);
        String descCode = ini.getValue(INI_FGAC_SECTION_NAME, INI_DESC_CODE);
        String prodDN = ini.getValue(INI_FGAC_SECTION_NAME, INI_PROD_DN);
        String valueDN = ini.getValue(INI_FGAC_SECTION_NAME, INI_VALUE_DN);
        String descSearchBase = ini.getValue(INI_FGAC_SECTION_NAME, INI_SEARCH_BASE_DESC);
        String valueSearchBase = ini.getValue(INI_FGAC_SECTION_NAME, INI_SEARCH_BASE_VALUE);

        // Optional keys: a missing object class, value attribute, user role attribute or
        // selected-attribute name falls back to its constant default, so none of them can fail the
        // null check.
        String apdObjectclass = ini.getValue(INI_FGAC_SECTION_NAME, INI_APD_OBJECTCLASS);
        if(apdObjectclass == null)
            apdObjectclass = APP_PERM_DESCRIPTION;
        String apvObjectclass = ini.getValue(INI_FGAC_SECTION_NAME, INI_APV_OBJECTCLASS);
        if(apvObjectclass == null)
            apvObjectclass = APP_PERM_VALUE;
        String valueAttr = ini.getValue(INI_FGAC_SECTION_NAME, INI_VALUE_ATTR);
        if(valueAttr == null)
            valueAttr = APP_PERM_VALUE_ATTR;
        String userRoleDN = ini.getValue(INI_FGAC_SECTION_NAME, INI_USER_ROLE_DN);
        if(userRoleDN == null)
            userRoleDN = USER_ROLE_DN;
        String roleSelectedUserAttrName = ini.getValue(INI_FGAC_SECTION_NAME, INI_ROLE_SELECTED_USER_ATTR_NAME);
        if(roleSelectedUserAttrName==null)
            roleSelectedUserAttrName = ROLE_SELECTED_USER_ATTR_NAME;


        // fromINI true makes a null required value yield the longer message listing the INI
        // settings.
        return new DSmart_FGA(parent, roleDN, userRoleDN, descDN, descUid, descCode,
                              prodDN, valueDN, descSearchBase, valueSearchBase,
                              apdObjectclass, apvObjectclass, valueAttr,
                              roleSelectedUserAttrName, true);
    }

    //returns a value list with appPermissionDescription names and corresponding values
    IDSValList getAccessControls(String dn, String prodDN, String appPermDescription)
       throws DSNoConnectionException, DSGeneralException, DSINIRequiredException
    {
        // A null appPermDescription means every description of the product is wanted, so the trace
        // names the call as DSGetAllAccessControls.
        if(appPermDescription == null)
            parent.trace("DSGetAllAccessControls: : Entry");
        else
            parent.trace("DSGetAccessControls: appPermName="+appPermDescription+": Entry");

        IDSValList retVal = null;

        //build value list to return
        Hashtable descToValMap = new Hashtable();
        // Roles come from the userRoleDN attribute of the user entry; with none, an empty array
        // keeps the loop below from running.
        String [] roleDNVal = null;

        //get user's roles
        roleDNVal = parent.readDirEntry(dn,
                                        parent.stringToArray(userRoleDN)).getValueStringArray(userRoleDN);
        if(roleDNVal == null)
            roleDNVal = new String[0];

        //determine which appPermValues contain the user's roles
        StringBuffer filter = new StringBuffer("(& (objectclass=" +
                                               apvObjectclass + ") (| ");

        for (int i = 0; i < roleDNVal.length; i++)
            filter.append("( " + roleDN + "=" + roleDNVal[i] + " ) ");

        filter.append(") )");
        String[] apvDNs = parent.listDirEntries(valueSearchBase, filter.toString(), true);

        // Each found DN is replaced by its TontDnQualifier string form before StringQSNoDups, so
        // the dedup step receives every DN in that one form.
        for(int ii = 0 ; ii < apvDNs.length ; ii++)
        {
            apvDNs[ii] = new TontDnQualifier(apvDNs[ii]).toString();
        }

        apvDNs = parent.StringQSNoDups(apvDNs);


        // Each permission-value entry is read once, with all its attributes, for the matching loop
        // below.
        IDSValList[] apvs = new IDSValList[apvDNs.length];

        for(int i = 0; i < apvDNs.length; i++)
            apvs[i] = parent.readDirEntry(apvDNs[i]);

        String[] appPermDesciptions = null;
        String[] descFilterAttrs = null;
        // A specific description is found by its code and product under the product DN; the prodDN
        // parameter is both the search base and the filter value, while this.prodDN is the
        // attribute it is compared against.
        if(appPermDescription != null )
        {
                filter = new StringBuffer("(& ");
                filter.append("( " + descCode + "=" + escapeFilterValue(appPermDescription) + " ) ");
                filter.append("( " + this.prodDN + "=" + escapeFilterValue(prodDN) + " ) ");
                filter.append(")");

                parent.trace("gAC: Using filter: "+filter.toString());

                appPermDesciptions = parent.listDirEntries(prodDN, filter.toString(), true);
                if (appPermDesciptions == null)
                {
                    parent.trace(
                      "gAC1: Zero appPermDescriptions returned for this web service: " + prodDN);
                    appPermDesciptions = new String[0];
                }
        }
        else
        {
                // Without a description, every entry of the description object class that names
                // this product is taken.
                filter = new StringBuffer("(& ");
                filter.append("( " + this.prodDN + "=" + escapeFilterValue(prodDN) + " ) ");
                filter.append("( objectclass=" + apdObjectclass + ") )");

                parent.trace("gAC: Using filter: "+filter.toString());

                  appPermDesciptions = parent.listDirEntries(prodDN, filter.toString(), true);

        if (appPermDesciptions == null)
          {
                parent.trace("gAC: Zero appPermDescriptions returned for this web service: " + prodDN);
                appPermDesciptions = new String[0];
          }
        }

        // Only the uid and code attributes are read from each matched description.
        descFilterAttrs = new String[2];
        descFilterAttrs[0] = descUID; //desc
        descFilterAttrs[1] = descCode; //desc primary key

        IDSValList descValList;
        // Pairs every description with every permission-value entry, so the cost grows with their
        // product; a pair matches when the value's first descDN value names the description per
        // TontDnQualifier.compareDN.
        for(int i = 0; i < appPermDesciptions.length; i++)
        {
            for( int jj = 0; jj < apvs.length; jj++)
            {
                TontDnQualifier dn1 = new TontDnQualifier(apvs[jj].getValueStringArray(descDN)[0]);
                if ( dn1.compareDN(appPermDesciptions[i]) )
                {
                    // The description is reread for every matching value entry; its first code
                    // value becomes the key and the value entry's first valueAttr value is added
                    // to that key's list.
                    descValList = parent.readDirEntry(appPermDesciptions[i], descFilterAttrs);
                    String descCodeVal = descValList.getValueStringArray(descCode)[0];

                    String val = apvs[jj].getValueStringArray(valueAttr)[0];

                    //The descCodeVal is unique per descriptor, but can be repeated for duplicate product dns

                    List descValues = (List)descToValMap.get(descCodeVal);

                    if(descValues == null)
                        descValues = new LinkedList();

                    descValues.add(val);

                    descToValMap.put(descCodeVal, descValues);
                }
            }
        }

        // The result starts as the parent's fresh value list, so no descriptions or no matches
        // give an empty list rather than null.
        retVal =  parent.getIDSValList();

        // Hashtable enumeration order is not defined, so the order of keys in the result can vary.
        Enumeration enu = descToValMap.keys();
        while(enu.hasMoreElements())
        {
            //The collected values are kept in a list per key and converted
            //to a String array for the returned value list.
            String descCodeKey = (String)enu.nextElement();

            List l = (List)descToValMap.get(descCodeKey);

            retVal.addStringArray(descCodeKey, (String[])l.toArray( new String[0] ));
        }

        if(appPermDescription == null)
            parent.trace("DSGetAllAccessControls: : Exit");
        else
            parent.trace("DSGetAccessControls: appPermName="+appPermDescription+": Exit");
        return retVal;
    }

    /**
     * Same as getAccessControls with a null description, so every description of the product is
     * reported.
     */
    IDSValList getAllAccessControls(String dn, String prodDN)
       throws DSNoConnectionException, DSGeneralException, DSINIRequiredException
    {
        return getAccessControls(dn, prodDN, null);
    }

    /**
     * Two reads: the product entry's selectedUserAttr values name user attributes, then those
     * attributes are read from the user entry, for example mail and telephoneNumber.
     */
    IDSValList getUserProductAttributes(String dn, String prodDN)
          throws DSNoConnectionException, DSGeneralException
    {
        parent.trace("getUserProductAttributes: : Entry");

        // Get user's product-based attrs selection from desired APD
        String [] attrArray = parent.stringToArray(selectedUserAttr);
        IDSValList valList = parent.readDirEntry(prodDN, attrArray);
        String[] attrVals = valList.getValueStringArray(selectedUserAttr);

        // A product entry without the attribute gives an empty value list rather than a read of
        // the user entry with no attributes.
        if(attrVals == null)
        {
            return parent.getIDSValList();
        }
        else
        {
            // Load and return (string array) list of requested attrs.
            return parent.readDirEntry(dn, attrVals);
        }
    }

    /**
     * Escapes the LDAP filter special characters backslash, asterisk, both parentheses and NUL as
     * a backslash plus two hex digits; for example a*(b) becomes a\2a\28b\29, and null is returned
     * unchanged.
     */
    private static String escapeFilterValue(String value)
    {
        if (value == null)
            return null;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public boolean checkFunction(String dn, String prodDN, String appPermDesc)
        throws DSGeneralException, DSNoConnectionException
    {
        boolean hasAccess = false;
        parent.trace("checkFunction: Entry");

        //prodDN is parsed here, the qualifier itself is not used further
        new TontDnQualifier(prodDN);

        String [] filterAttrs = null;
        String[] foundPerms = null; //this is used in between the two searches.

        //get user's roles
        String [] roleDNVal = null;
        // Unlike getAccessControls, roles here are read from the roleDN attribute of the user
        // entry.
        IDSValList roleValList = parent.readDirEntry(dn, parent.stringToArray(roleDN));
        roleDNVal = roleValList.getValueStringArray(roleDN);

        // With no roles, foundPerms stays null and the method falls through to return false after
        // the trace.
        if(roleDNVal == null || roleDNVal.length < 1)
        {
            parent.trace("cF: No roles belong to this user");
        }
        else
        {
            //determine which appPermValues contain the user's roles
            String filter = "(& (objectclass=" + apvObjectclass + ") (| ";
            for (int i = 0; i < roleDNVal.length; i++)
                filter += "(" + roleDN + "=" + roleDNVal[i] + ") ";
            filter += ") )";
            String [] appPermValuePDNs = parent.listDirEntries( valueSearchBase,
                                                                 filter, true );
            if(appPermValuePDNs == null || appPermValuePDNs.length < 1)
            {
                parent.trace("cF: Value list returned " +
                             (appPermValuePDNs==null?"null":"0 entries"));
            }
            else
            {
                //These are parents of AppPermDescriptions...we need descriptions.
                //Since each description is one-to-one mapped to a value, we know
                //that each returned value should have exactly one desc (and no
                //more).
                foundPerms = new String[appPermValuePDNs.length];
                // foundPermsIndex tracks how many slots have been filled and advances once per
                // usable description DN.
                int foundPermsIndex = 0;
                String[] parentDNValues = null;
                filterAttrs = parent.stringToArray(descDN);
                String currentDN = null;
                int commaIndex = 0;

                for(int i = 0; i < appPermValuePDNs.length; i++)
                {
                    parentDNValues = parent.readDirEntry(appPermValuePDNs[i],
                            filterAttrs).getValueStringArray(descDN);

                    currentDN = null;
                    commaIndex = 0;

                    for(int ii = 0; ii < parentDNValues.length; ii++)
                    {
                        // Keeps only the part before the first comma, the description's own naming
                        // component, for example cn=EDIT,ou=perms gives cn=EDIT, which the second
                        // filter then uses directly as a clause.
                        commaIndex = parentDNValues[ii].indexOf(',');
                        if(commaIndex != -1)
                        {
                            currentDN = parentDNValues[ii].substring(0,commaIndex);
                            foundPerms[foundPermsIndex++] = currentDN;
                        }
                        else
                            parent.trace("cF: Error.  Invalid DN returned (no comma found): "+
                                        parentDNValues[ii]);
                    }//for parent DNs
                }//for value list items
            }//else value list had at least one entry
        }//else Roles list had at least one entry

        String [] appPermDescrs = null;
        // Reached after every earlier branch; any run that did not fill foundPerms ends with
        // appPermDescrs still null, so access is denied.
        if(foundPerms == null || foundPerms.length < 1)
            parent.trace("cF: No AppPermValues found for this user's roles");
        else
        {
            //Now we have a list of descriptions.  Do another search against the
            //description searchbase to get the objects that match this specific
            //product and this specific app perm description.
            String filter = "(& ";
            //Objectclass
            filter += "(objectclass=" + apdObjectclass + ") ";
            //Product dn
            filter += "(" + this.prodDN + "=" + escapeFilterValue(prodDN) + ") ";
            //Description
            filter += "(cn=" + escapeFilterValue(appPermDesc) + ") ";


            //we append an OR list for each found appPermDescription.
            filter += "(| ";
            for(int i = 0 ; i < foundPerms.length ; i++)
                filter += "(" + foundPerms[i] + ") ";
            filter += ") ";

            filter += ")";

            appPermDescrs = parent.listDirEntries(descSearchBase, filter, true);
        }

        // Access is granted when at least one description entry under descSearchBase matches; the
        // number found is traced, not returned.
        if(appPermDescrs != null && appPermDescrs.length > 0)
        {
            parent.trace("cF: Found AppPermDescription (number found: "+
                        appPermDescrs.length+")" );
            hasAccess = true;
        }

        parent.trace("checkFunction: Exit");

        return hasAccess;
    }

    /**
     * type 2 returns the user's roles, 1 returns cn-to-value pairs for the product's functions, 3
     * returns the products named on the user's role entries, and any other value returns an empty
     * DSValList.
     */
    public IDSValList listObjects(String dn, int type, String prodDN)
        throws DSGeneralException, DSNoConnectionException
    {
        parent.trace("listObjects: Entry");
        IDSValList valToReturn = new DSValList();
        String [] filterAttrs = null;
        String[] valueList = null;

        // Parsed once here and compared against each description's product in the functions case.
        TontDnQualifier prodDNQual = new TontDnQualifier(prodDN);

        // The roleDN attribute of the user entry is read for every type, since all three cases
        // start from it.
        filterAttrs = parent.stringToArray(roleDN);
        IDSValList roleValList = parent.readDirEntry(dn, filterAttrs);


        switch(type)
        {
            case 2: //roles
                parent.trace("listObjects: Req Roles");
                // Returns the read value list itself, keyed by roleDN, in place of the empty list
                // made above.
                valToReturn = roleValList;
                break;

            case 1: //functions
                parent.trace("listObjects: Req Functions");
                //Determine which app perm values contain this user's roles
                String[] foundAppPermVals = null;
                String filter = "(& (objectclass=" + apvObjectclass + ") (| ";
                String[] roleList = roleValList.getValueStringArray(roleDN);

                // Without roles no search is run, foundAppPermVals stays null and the functions
                // case returns an empty list.
                if(roleList != null)
                {
                    for(int i = 0; i < roleList.length; i++)
                        filter += "(" + roleDN + "=" + roleList[i] + ") ";

                    filter += ") )";

                    foundAppPermVals = parent.listDirEntries(valueSearchBase, filter, true);
                }

                IDSValList appPermVal = null;
                IDSValList appPermDesc = null;
                String permCn = null;
                String permDesc = null;

                String[] valAttrs = new String[2];
                valAttrs[0] = valueAttr; //value
                valAttrs[1] = descDN; //desc

                String[] descAttrs = new String[2];
                descAttrs[0] = "cn"; //desc
                descAttrs[1] = this.prodDN;

                if(foundAppPermVals != null && foundAppPermVals.length > 0)
                {
                    for(int i = 0; i < foundAppPermVals.length; i++)
                    {
                        permCn = null;
                        try
                        {
                            // For each value entry, its first valueAttr value and first
                            // description DN are read; the description's first cn is kept only
                            // when its first product value compares equal to prodDN.
                            appPermVal = parent.readDirEntry(foundAppPermVals[i], valAttrs);
                            permDesc = (appPermVal.getValueStringArray(valueAttr))[0];

                            String dnToLookUp = (appPermVal.getValueStringArray(descDN))[0];

                            if(dnToLookUp != null)
                            {
                                appPermDesc = parent.readDirEntry(dnToLookUp, descAttrs);

                                if ( prodDNQual.compareDN(appPermDesc.getValueStringArray(this.prodDN)[0]) )
                                {
                                    permCn = (appPermDesc.getValueStringArray("cn"))[0];
                                }
                            }

                            // A pair is added only when both cn and value were found, so
                            // descriptions of other products are left out.
                            if(permCn != null && permDesc != null)
                                valToReturn.addString(permCn, permDesc);
                        }
                        catch(NullPointerException e){
                            // A null hit inside one entry's lookups skips only that entry; the
                            // loop continues with the next value entry.
                            parent.trace("lO: Null pointer caught.  Probably missing "
                                  +valueAttr+" in "+foundAppPermVals[i]);
                       }
                    } //for(int i = 0; i < foundAppPermVals.length; i++)
                } //if(foundAppPermVals != null && foundAppPermVals.length > 0)
                break;

            case 3: //products
                parent.trace("listObjects: Req Products");
                valueList = roleValList.getValueStringArray(roleDN);
                String [] productList = null;
                filterAttrs = parent.stringToArray(this.prodDN);
                IDSValList prodValList = null;

                // Reads the product attribute from each role entry and adds every product value
                // under that one attribute-name key, so a product shared by two roles is added
                // twice.
                for(int i = 0; valueList != null && i < valueList.length; i++ )
                {
                    parent.trace("listObjects: Checking role "+valueList[i]);
                    productList = null;
                    prodValList = parent.readDirEntry(valueList[i], filterAttrs);
                    productList = prodValList.getValueStringArray(this.prodDN);

                    for(int ii = 0; productList != null && ii < productList.length; ii++)
                    {
                        valToReturn.addString(this.prodDN, productList[ii]);
                    }
                }

                break;
        }

        parent.trace("listObjects: Exit");

        // For types other than 1, 2 or 3 the switch does nothing and this is still the empty
        // DSValList from the start.
        return valToReturn;
    }

}//end DSmart_FGA class
