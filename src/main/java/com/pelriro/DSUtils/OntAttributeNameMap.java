package com.pelriro.DSUtils;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * Wraps the mapping of the attributes for a particular class for a directory
 * service to the corresponding LDAP/MDS attributes.
 * It is possible to look up the mapping for an attribute by
 * providing the key == attribute, and value == LDAP/MDS attribute name.
 * Attributes not mapped will return the same attribute.
 * OntAttributeNameMap uses an INI file to load the attribute data.
 */
public class OntAttributeNameMap extends HashMap {
    private String objectType;  // example - USER
    private boolean iniFileNull;
    
    /**
    * @param objectType the class type whose "_ATTRIBUTES" section is loaded
    * @param objMapping the INIFile having the attribute mapping, may be <code>null</code>
    */
    public OntAttributeNameMap(String objectType, INIFile objMapping) {
        super();
        this.objectType = objectType;
        loadDataFromIni(objMapping);
     }
     
     /**
      * @return the class type for which the attribute name map was built.
      */
     public String getObjectType() {
        return objectType;
     }
     
     /**
      * @param key the ONT attribute name
      * @return the MDS attribute name. If the name is missing it returns
      * the <code>key</code>
      */
     public String get(String key) {
        String value = null;
        if (!iniFileNull) {
            value = (String) super.get(key); 
        }
        if (value != null) {
            return value;
        } else {
            return key;
        }
     }
     
     /**
      * loads the data from the given INI file for the attribute mapping.
      * @param iniFile the INIFile having the attrib mapping. may be <code>null</code>
      * for which this is a no-op
      */
     private void loadDataFromIni(INIFile iniFile) {
        if (iniFile == null) {
            iniFileNull = true;
            return;
        } else {
            iniFileNull = false;
        }
        String sectionName = objectType + "_ATTRIBUTES";
        
        Enumeration names = iniFile.names(sectionName);
        if (names != null) {
            String attr = null;
            while (names.hasMoreElements()) {
                attr = (String) names.nextElement();
                put(attr, iniFile.getValue(sectionName, attr));
            }
        }
     }
 
}
