package com.velvedex.common.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FlexLicenseMgrImplTest {

    /** With no FlexLM licence server every checkout is refused, as the server and client see it. */
    @Test
    public void checkoutIsRefused() {
        FlexLicenseMgrIfc mgr = FlexLicenseMgrImpl.getInstance();
        // A refused checkout returns null rather than throwing, and isLicensed agrees.
        assertNull(mgr.getLicense("netcool_impact", 4.0f, 1));
        assertFalse(mgr.isLicensed("netcool_impact", 4.0f));
    }
}
