package com.pelriro.DSUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The INIFile is a class for reading Windows style INI files.
 * This was coded for reading INI files and does not have a save or modification
 * capability.
 * <P>
 * The following is an example INI file:
 * <PRE>
 * [Classes]
 * GroupOfUniqueNames=CN, MEMBER, UNIQUEMEMBER, O, OU, DESCRIPTION, SEEALSO
 *
 * [GroupOfUniqueNames_ATTRIBUTES]
 * CN=CN
 * MEMBER=MEMBER
 * UNIQUEMEMBER=MEMBER
 *
 * [GroupOfUniqueNames_DEFAULTS]
 * OBJECTCLASS="TOP", "GROUPOFUNIQUENAMES"
 * O="NOTSPECIFIED"
 *
 * [GroupOfUniqueNames_DN]
 * BASE=UNIQUEMEMBER
 * FORMAT=("CN=GroupOfUniqueNames", BASE)
 * Name=INFO
 * </PRE>
 * <P>
 * The following is an example of reading an INI file:
 * <PRE>
 *  try {
 *      INIFile ini = new INIFile(new File("GroupUniqueNames.INI"));
 *      if (ini != null) {
 *          for (Enumeration s = ini.sections(); s.hasMoreElements();) {
 *             String section = (String)s.nextElement();
 *              for (Enumeration n = ini.names(section); n.hasMoreElements();) {
 *                 String name = (String)n.nextElement();
 *                  doSomethingWithTheNameAndValue(ini.getValue(section, name));
 *              }
 *          }
 *      }
 *  } catch (FileNotFoundException e) {
 *      System.err.println("INIFile(GroupUniqueNames.INI) FileNotFound");
 *  }
 * </PRE>
 * <P>
 */
public class INIFile  {
    private static final int INI_COMMENT  = 0;
    private static final int INI_SECTION  = 1;
    private static final int INI_ENTRY  = 2;
    private static final int INI_BLANK  = 3;
    private static final int INI_UNKNOWN = 4;

	private static final String COMMENT_CHARS = ";#";
	private static final String ASSIGNMENT_CHARS = "=";
    /* [] are special set's */
	private static final String SECTION_CHARS = "[]";
 
    private String fileName;
    RandomAccessFile in;
    Hashtable sections;

    /**
     * Creates an INIFile reader with the given INI file.  Use
     * getFileName() to get the INI file name.
     */
    public INIFile(File file) throws FileNotFoundException {
        fileName = file.getName();
        this.in = new RandomAccessFile(file, "r");
        sections = null;
    }

    /**
     * A finalizer closes the INIFile automatically.
     */
    public void finalize() {
        try {
            in.close();
        } catch (IOException e) {
            // For now ignore this exception.
        }
    }

    /**
     * Loads all the sections and names.
     * The INIFile is closed through this read access.
     */
    public void loadAll(){
		Enumeration sectionEnum = sections();
		while (sectionEnum.hasMoreElements()) {
			String section = (String)sectionEnum.nextElement();
			names(section);
		}
        // After this close, a section that still has no entries cannot be reread; names() then
        // reports an IOException and returns an empty enumeration.
        try {
            in.close();
        } catch (IOException e) {
            // For now ignore this exception.
        }
    }
    
    /**
     * The first character decides the type, so a line with leading spaces is an entry if it has
     * '=' and is unknown otherwise. A line starting with ']' also counts as a section. Blank lines
     * are tested first, so charAt(0) never sees an empty string.
     */
    private static int lineType(String l) {
        int type = INI_UNKNOWN;
        if (l != null) {
            if (l.trim().equals("")) {
                type = INI_BLANK;
            } else { /* Not a blank line */
                char c = l.charAt(0);
                if (COMMENT_CHARS.indexOf(c) != -1) {
                    type = INI_COMMENT;
                } else if (SECTION_CHARS.indexOf(c) != -1) {
                    type = INI_SECTION;
                } else if (l.indexOf(ASSIGNMENT_CHARS) != -1) {
                   type = INI_ENTRY;
                }
            }
        }
        return type;
    }

    /**
     * Entries are loaded lazily, so a size of 0 means not yet read. A section without entries is
     * rescanned on every call to names.
     */
    private static class Section extends Properties {
        private String name;
        private long pos;
        private final INIFile iniFile;

        Section(INIFile iniFile, String line, long pos) {
            this.iniFile = iniFile;
            // The name is the text between the first character and the last ']', so "[Classes]"
            // gives "Classes". Without a closing ']' the whole line is the name.
            if (line != null && line.charAt(0) == SECTION_CHARS.charAt(0) && line.lastIndexOf(SECTION_CHARS.charAt(1)) > 0) {
                this.name = line.substring(1, 
                    line.lastIndexOf(SECTION_CHARS.charAt(1))); 
                    /* Start with character after bracket */
            } else { /* Not sure what section this line was */
                this.name = line;
            }
            this.pos = pos;
        }

        String name() {
            return (name);
        }

        long startPosition() {
            return (pos);
        }
    }

    /**
     * Returns all the [sections] found in the INI file.
     */
    public Enumeration sections() {
        Enumeration sectionEnum = null;
        // The scan runs once. After an IOException the sections found so far are kept and no
        // rescan happens.
        if (sections == null) {
            if (in != null) {
                sections = new Hashtable();

                try {
                    in.seek(0L);
                    String line;
                    long pos = 0L;

                    // Seek to start, and read in Section names
                    while ((line = in.readLine()) != null) {
                        if (lineType(line) == INI_SECTION) {
                            // pos is the file offset before this line was read, so it points at
                            // the header itself; names() seeks there and skips one line.
                            Section section = new Section(this, line, pos);
                            // A repeated section name replaces the earlier one, so only the last
                            // block with that name is read. Hashtable enumeration does not follow
                            // file order.
                            sections.put(section.name(), section);
                        }
                        pos = in.getFilePointer();
                    }
                } catch (IOException e) {
                    System.out.println("INIFile.sections() IOException: " + e.toString());
                }
            }
        }
        if (sections != null) {
            sectionEnum = sections.keys();
        }
        return sectionEnum;
    }

    /**
     * Returns all the names found in a [section] of an INI file.
     * This the keys to the section.
     */
    public Enumeration names(String section) {
        Enumeration nameEnum = null;
        if (sections == null || sections.size() == 0) {
            /* Force sections (and it's variables) to be read */
            sections();
        }

        Section currSection = (Section)sections.get(section);

        if (currSection != null) {
            if (currSection.size() == 0) {
                try {
                    in.seek(currSection.startPosition());
                    String line="";

                    in.readLine();  /* Skip section name */
                    int lt = INI_UNKNOWN;
					boolean keepReading = true;
                    while (keepReading && (line = in.readLine()) != null) {
                        lt = lineType(line);
                        if (lt == INI_ENTRY) {
                            // Only the first '=' splits the line, so the value may contain further
                            // '=' signs. Later lines with the same key replace earlier ones.
                            int equalLoc = line.indexOf(ASSIGNMENT_CHARS);
							/* entry[equalLoc] == '=' */
                            String key = line.substring(0,equalLoc).trim();
                            String val = line.substring(equalLoc+1).trim();
							// Only one outer pair of quotes is removed: OBJECTCLASS="TOP",
							// "GROUPOFUNIQUENAMES" yields TOP", "GROUPOFUNIQUENAMES. A lone '"' is
							// kept.
							if (val != null && val.length() > 1 && val.charAt(0) == '"' && val.charAt(val.length()-1) == '"') {
								val = val.substring(1, val.length()-1);
							}
                            currSection.put(key, val);
                        } else if (lt == INI_SECTION) {
                            // Comment, blank and unknown lines are skipped; reading stops at the
                            // next section header or at end of file.
                            keepReading = false;  // Found the next section
						}
                    }
                } catch (IOException e) {
                    System.out.println("INIFile.names(" + section + ") IOException: " + e.toString());
                }
            }
            nameEnum = currSection.keys();
        }
        return nameEnum;
    }

    /**
     * Indicates if the INI file has the given section.
     * @param section  The case sensitive name of the section.
     * @return true if has a section, false if not.
     */
    public boolean hasSection(String section) {
        boolean hasSection = false;

        if (sections == null || sections.size() == 0) {
            sections();
        }
        Section currSection = (Section)sections.get(section);

        if (currSection != null) {
            hasSection = true;
        }

        return hasSection;
    }

    /**
     * Returns the value for a given <CODE>key</CODE> within
     * a given <CODE>section</CODE>.  This is done by
     * a case sensitive search
     * @param section  The case sensitive name of the section
     * within the INIFile that contains the key.
     * @param key  The case sensitive name within the given
     * section to return the value.
     * @return the value found for the associated
     * <CODE>key</CODE> within the given <CODE>section</CODE> or
     * <CODE>null</CODE> if not found within the given
     * <CODE>section</CODE>.
     */
    public String getValue(String section, String key) {
        String value = null;

        names(section); // Reads the section's values; the enumeration is not needed

        Section currSection = (Section)sections.get(section);

        if (currSection != null) {
            value = currSection.getProperty(key);
        }

        return value;
    }
	
    public String getFileName() {
        return fileName;
    }
}
