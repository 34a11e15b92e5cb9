package com.sysavia.riv_web.version;

import java.util.Properties;

/**
 * This class provides access to the ncp_cat.properties file that
 * can be used to customize the various product names and attributes
 * throughout the GUI and other HTML content.
 * Set and document the Property Keys here, and provide methods to
 * access the key values.
 * Supplies default values.
 */
public class CNCPProductProperties extends Properties
{
	

	
    public static final String NCP_CAT_PROPERTIES = "ncp_cat.properties";
    
    // Key for the product family name
    public static final String PRODUCT_FAMILY_KEY = "product.family.name";
	
    /**
	 * Constructor.
	 * Loads the properties from a file in the JAR.
	 */
	public CNCPProductProperties() {
        try {
            // The leading slash makes the name absolute, resolved from the classpath root rather
            // than from this class's package.
            String filename = new String( "/" + NCP_CAT_PROPERTIES );
            // If the resource is absent the stream is null and load throws; the catch leaves the
            // map empty, so every getter falls back to its default.
            load( getClass().getResourceAsStream( filename ));

        } catch( Exception e ) {
            // Could not load the properties file.
            System.err.println( "Error loading product name from " + NCP_CAT_PROPERTIES + " :\n" + e );
        }
	}
	
	/**
	 * Returned when the properties file lacks the family key or could not be loaded.
	 */
	public static final String DEFAULT_PRODUCT_FAMILY = "Netcool/Precision";
    
    /**
     * @return The product family name, or the default if none is set.
     */
    public String getProductFamilyName() {
        // Only keys actually loaded are seen; no defaults table is passed to the Properties
        // superclass.
        return getProperty( PRODUCT_FAMILY_KEY, DEFAULT_PRODUCT_FAMILY );
    }


} /** EOC */
