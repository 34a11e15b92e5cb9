/*
 * Shared display constants: title prefixes for the views, integer action codes, colors for event
 * severities, for the filter and layout backgrounds and for attribute origins, and the product and
 * vendor names. Interface fields are implicitly public static final, so every class that
 * implements or names this interface reads the same values.
 */
package com.sysavia.riv_web.desktop;

import com.sysavia.riv_web.version.CNCPProductProperties;

import java.awt.Color;

/** This interface is used to implement all the constants required. */
public interface IViewConstants {
    /**
     * Each title prefix ends with a space, and that space is kept in any string built by appending
     * to it.
     */
    String VIEW_DESKTOP_NAME = "Desktop ";
    String VIEW_EVENT_LIST_NAME = "Event View ";
    String VIEW_ALERT_LIST_NAME = "Alert View ";
    String VIEW_LIST_NAME = "List View ";
    
        
    // General constants
    // -----------------
    final static int OK_ACTION		= 0;
    final static int CANCEL_ACTION	= 1;
    final static int CLOSE_ACTION	= 2;
	final static int ADD_ACTION		= 3;
	final static int DELETE_ACTION	= 4;
	final static int SELECT_ACTION	= 5;
	final static int EDIT_ACTION	= 6;

    // Color constants
    // ---------------
    final static Color RIV_CLR_UNKNOWN	= Color.white;
    final static Color RIV_CLR_SEV_CLEAR	= new Color( 0x00ee00 );
    final static Color RIV_CLR_SEV_UNKNOWN	= new Color( 0xcc00ee );
    final static Color RIV_CLR_SEV_WARNING	= new Color( 0x63b8ff );
    final static Color RIV_CLR_SEV_MINOR	= new Color( 0xffff60 );
    final static Color RIV_CLR_SEV_MAJOR	= new Color( 0xffbb00 );
    final static Color RIV_CLR_SEV_CRITICAL	= new Color( 0xff0000 );
    final static Color RIV_CLR_SEV_NOSEV	= new Color( 0xc0c0c0 );
    
    final static Color RIV_CLR_FILTER_BG   = new Color( 0xc5b9f5 );
    final static Color RIV_CLR_LAYOUT_BG   = new Color( 0xabffcf );
    
    final static Color RIV_ATTR_LOCAL	 = new Color(0xfdf3e1);
    final static Color RIV_ATTR_INHER	 = new Color(0xa497d3);
    final static Color RIV_ATTR_OVERRIDDEN = new Color(0xe1d2ff);

    /**
     * Evaluated once, when the interface is initialised. The properties resource is read from the
     * class path. If it is missing or unreadable, the error is printed and the default family name
     * is used.
     */
    final static String GLOBAL_PRODUCT_NAME =  new CNCPProductProperties().getProductFamilyName();
    final static String GLOBAL_VENDOR_NAME = "Example Vendor Inc.";
};
