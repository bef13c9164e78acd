/*
 * Checks that a Trace at LEVEL_API writes LEVEL_API and LEVEL_ERROR messages but drops
 * LEVEL_FUNCTION, that forceTrace writes regardless of level, and that a null file name fails with
 * IOException.
 */
package com.pelriro.DSUtils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TraceTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesMessagesAtOrAboveItsLevel() throws Exception
    {
        File file = folder.newFile("trace.log");
        Trace trace = new Trace(file.getPath(), Trace.LEVEL_API, false);
        trace.trace(Trace.LEVEL_FUNCTION, "below");
        trace.trace(Trace.LEVEL_API, "at");
        trace.trace(Trace.LEVEL_ERROR, "above");
        trace.forceTrace("forced");
        trace.close();
        // Each written message is on its own line, in the order of the calls.
        assertEquals(Arrays.asList("at", "above", "forced"), Files.readAllLines(file.toPath()));
    }

    @Test(expected = IOException.class)
    public void refusesANullFileName() throws Exception
    {
        new Trace(null);
    }
}
