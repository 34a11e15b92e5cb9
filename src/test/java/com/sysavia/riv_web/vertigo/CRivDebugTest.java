package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CRivDebugTest
{
    @Test
    public void printsOnlyForObjectsInScope() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = CRivDebug.getRDStream();
        CRivDebug.setRDStream(new PrintStream(out, true));
        CRivDebug.setRDLevel(CRivDebug.DEBUG_INFO);
        CRivDebug.setRDScope("java.lang.*");
        try {
            CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, "text", "in scope", false, 0);
            CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, new java.util.Date(), "out of scope", false, 0);
        } finally {
            CRivDebug.rdRemoveScope("java.lang.*");
            CRivDebug.setRDLevel(CRivDebug.DEBUG_NONE);
            CRivDebug.setRDStream(old);
        }
        String printed = out.toString();
        assertTrue(printed, printed.contains("[in scope, String."));
        assertEquals(printed, -1, printed.indexOf("out of scope"));
    }
}
