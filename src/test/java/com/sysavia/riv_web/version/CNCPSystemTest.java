package com.sysavia.riv_web.version;

import static org.junit.Assert.assertEquals;

import com.sysavia.riv_web.desktop.IViewConstants;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class CNCPSystemTest
{
    @Test
    public void mainPrintsTheVersion()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes sure the output reaches buf. The finally block restores System.out for
        // later tests.
        System.setOut(new PrintStream(buf, true));
        try {
            CNCPSystem.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // trim removes the final line break, so only the inner newline is compared.
        assertEquals(IViewConstants.GLOBAL_PRODUCT_NAME + " V3.0.4.0 created by null at 17 January 2003\nnull",
                     buf.toString().trim());
    }
}
