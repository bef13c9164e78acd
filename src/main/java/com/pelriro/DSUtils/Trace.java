package com.pelriro.DSUtils;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Class to handle internal tracing/debugging of passed messages to an output
 * location. A file is typically the output so text is always stored in the
 * destination on a line basis, and the output is flushed to allow real-time
 * analysis.  The file does not need to exist and will be appended to if it does
 * unless truncation is requested.
 * <P>
 * The trace facility is based on a level situation where the default level is
 * set to Trace.LEVEL_DETAILED.  Trace messages below the current trace level
 * of the trace method will be ignored but possible force traced.
 * I.e. if the level is set to Trace.LEVEL_SECTION, then any Trace.LEVEL_SECTION,
 * Trace.LEVEL_FUNCTION, Trace.LEVEL_API, Trace.LEVEL_APPLICATION, and
 * Trace.LEVEL_ERROR messages will be traced.
 * <P>
 * Example of using the trace function:
 * <PRE>
 *    private Trace trace;
 *   	if (trace == null) trace = new Trace(filename, Trace.LEVEL_API);
 *		trace.trace(Trace.LEVEL_FUNCTION,"loadAttributesMapInFile() looking for attributes in [" + sectionName + "]");
 *		trace.forceTrace("User abort detected.");
 * </PRE>
 * Example of setting the enabling/disabling trace function(s) for runtime
 * <PRE>
 *	public void attributesMap(boolean devMode) {
 *		if (true) trace.setLevel(Trace.LEVEL_DETAILED); // Make all attribute mapping execution parameters mandatorily displayed
 *	}
 * </PRE>
 */
public class Trace {
	/**
	 * Lowest level to indicate any and all possible
	 * tracing that needs to be done.  This
	 * is detailed to Trace.LEVEL_ERROR.
	 * This would represent the detail or deep level
	 * of execution.  This would discount the fact
	 * that there might be several <CODE>Trace</CODE>
	 * objects between modules without deciding the
	 * weight of these messages and just use the
	 * level currently being operated on.
	 */
	public static final int LEVEL_DETAILED = 0;
	/**
	 * Level to indicate specific module or specific function execution.
	 * In which case a function has just
	 * been entered.  This would be a level for a single
	 * tracing operation by itself that may set some threshhold
	 * or display it's input input parameters that just entered
	 * this entry point.
	 */
	public static final int LEVEL_SECTION = 3;
	/**
	 * Middle level to indicate specific function or specific function execution.
	 * In which case a function has just
	 * been entered.  This would be a level for a detailed
	 * display of what a function has done for multiple tracing
	 * operations that may set some threshhold
	 * or display it's input input parameters that just entered
	 * this entry point.  Lesser functions called by this function
	 * may also be traced but may trace at a lesser level such
	 * as Trace.LEVEL_DETAILED.
	 * Functions being called by this function will only be traced
	 * by those that are of a higher or equal trace level.
	 */
	public static final int LEVEL_FUNCTION = 5;
	/**
	 * Level to indicate the API has been entered or for an
	 * API or public interface to use for debugging.
	 * <P>
	 * Note that the trace() method will trace the messages
	 * that are of this level or higher. <P>
	 * Methods being called being called by other methods that
	 * are not traced may also be traced but only by those
	 * that are of a higher or equal trace level.
	 */
	public static final int LEVEL_API = 10;
	/**
	 * Level to indicate the specific application level.
	 * This would be above the API level and would mark an
	 * important spot in the code where the application has
	 * entered some control location such as the main().
	 */
	public static final int LEVEL_APPLICATION = 15;
	/**
	 * Highest level to indicate any and all possible
	 * tracing that needs to be done.  This
	 * is taken down to Trace.LEVEL_APPLICATION
	 * and Trace.LEVEL_API. This would represent an error
	 * condition in which the lesser trace levels did
	 * not catch.  This could be in the case of an
	 * exception detected and should be traced here for
	 * that form to be read.
	 * This would discount the fact
	 * that there might be several <CODE>Trace</CODE>
	 * objects between modules without deciding the
	 * weight of these messages and just use the
	 * level currently being operated on.
	 */
	public static final int LEVEL_ERROR = 20;
	private FileWriter out = null;
	private int level = LEVEL_DETAILED;
    /**
     * The trace log should be set to an absolute path and name.
	 * This default of Trace.LEVEL_DETAILED alone without a
	 * special constructor allows for the trace to persist
	 * between calls and appends to the end of the file.
     * @param sLogFile  The path and file name for the log file.
     * @exception IOException if the file cannot be written to.
     */
    public Trace(String sLogFile) throws IOException {
		this(sLogFile, Trace.LEVEL_DETAILED, true);
	}
    /**
     * The trace log should be set to an absolute path and name.
     * @param sLogFile  The path and file name for the log file.
	 * @param initialLevel  The starting level of tracing to set for the trace.
     * @exception IOException if the file cannot be written to.
     */
    public Trace(String sLogFile, int initialLevel) throws IOException {
		this(sLogFile, initialLevel, true);
	}
    /**
     * The trace log should be set to an absolute path and name.
     * @param sLogFile  The path and file name for the log file.
	 * @param append  Whether to append or truncate the file.
     * @exception IOException if the file cannot be written to.
     */
    public Trace(String sLogFile, boolean append) throws IOException {
		this(sLogFile, Trace.LEVEL_DETAILED, append);
	}
    /**
     * The trace log should be set to an absolute path and name.
     * @param sLogFile  The path and file name for the log file.
	 * @param initialLevel  The starting level of tracing to set for the trace.
	 * @param append  Whether to append or truncate the file.
     * @exception IOException if the file cannot be written to.
     */
    public Trace(String sLogFile, int initialLevel, boolean append) throws IOException {
		super();
		if (sLogFile != null) {
			out = new FileWriter(sLogFile, append);
			this.level = initialLevel;
		} else {
			throw new IOException("Null filename");
		}
	}
	/**
	 * Returns the current level.  Typically it's value
	 * would be compared against one of the Trace
	 * level field values to see if a trace operation
	 * occurred.
	 *
	 * @return  The current level for this trace.
	 * @see  com.pelriro.DSUtils.Trace
	 */
	final public int getLevel() {
		return (level);
	}
	/**
	 * Sets the current level.  Typically this
	 * level would be set to one of the levels of
	 * what should be traced here.
	 * @param level  The new level for this trace.
	 * @see  com.pelriro.DSUtils.Trace
	 */
	final public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * trace will log a message to the stream if
	 * the messageLevel (first parameter)
	 * is equal to or larger than the current level setting.  This
	 * form would indicate the specific level for the trace entry.
	 * @param messageLevel  The level of the message that should be equal
	 * to or greater than the currently set <CODE>Trace</CODE> level
	 * to be traced.
	 * @param sMsg  The string to log into the trace file.
	 * @see  com.pelriro.DSUtils.Trace
	 */
	final public void trace(int messageLevel, String sMsg) {
		if (out != null && messageLevel >= level) {
			forceTrace(sMsg);
		}
	}
	/**
	 * forceTrace will log a message to the stream despite
	 * what the level is currently set to.  This would be good
	 * for passing an error message, traces in progress
	 * messages, or information requested to be passed no
	 * matter what the trace level is currently set to.
	 * @param sMsg  The string to log into the trace file.
	 * @see  com.pelriro.DSUtils.Trace
	 */
	public final void forceTrace(String sMsg) {
		if (out != null) {
			try {
				out.write(sMsg+"\n");
				out.flush();
			} catch (IOException ioe) {
				System.out.println("Trace: could not write to trace file:\n"+sMsg+"\n"+ioe);
			}
		}
	}
	/**
	 * close will close the trace stream, flushing it and
	 * releasing the file descriptor.
	 * @see  com.pelriro.DSUtils.Trace
	 */
	public final void close() {
		try {
			out.close();
		} catch (IOException ioe) {
			System.out.println("Trace: could not close trace file:\n"+ioe);
		}
	}
}
