/*
 * Gives access to version attributes through one shared instance, taken either from a JAR
 * manifest's main attributes or copied from a map. Whichever getInstance overload runs first
 * builds it: the no-argument one opens the JAR named by the Version system property, the other
 * copies the given map. Later calls return that instance and ignore their argument. The other
 * methods turn the NCP_VERSION_* and NCP_SUBSYSTEM_VERSION_* values into display strings, a hex
 * version, hashtables, or CNCPSystem and CNCPSubSystem objects.
 */
package com.sysavia.riv_web.version;

import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.vertigo.CRivDebug;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class CNCPVersion implements INCPVersionConstants {
    /**
     * Created lazily by the synchronized getInstance methods and never replaced afterwards.
     */
    private static CNCPVersion ms_Instance = null;
    /**
     * Stays null when the property is unset, the JAR cannot be opened or the map is null. Methods
     * that read it either check for null, pass it to constructors that accept null, or, in
     * getHexVersion, fall into the catch.
     */
    private Attributes m_Attributes;

    /**
     * Blank means null or made only of space characters: "" and "   " are blank, but a tab or
     * other whitespace counts as content.
     */
    public static boolean isStringEmpty( String str ) {
	if ( str == null ) return true;

	int len = str.length();

	for ( int index = 0; index < len; index++  ) {
	    if ( str.charAt( index ) != ' ' ) return false;
	}
	return true;
    }

    private CNCPVersion( Map vmap ) {
	if ( vmap != null ) {

	    m_Attributes = new Attributes();

	    Object key  ;
	    Object value;
	    // Every non-null value is copied as text under its key's toString, and entries whose value
	    // is null are skipped. Attributes.putValue turns each key into an Attributes.Name, which
	    // rejects names with characters other than letters, digits, '-' and '_'.
	    Iterator iter = vmap.keySet().iterator();
	    while( iter.hasNext() ) {
		key   = iter.next();
		value = vmap.get( key );
		if ( value != null ) {
		    m_Attributes.putValue( key.toString(), value.toString() );
		}
	    }
	}
	else
            CRivDebug.rdPrintln( CRivDebug.DEBUG_INFO,
			    "CNCPVersion: Could not retrieve Version details - Supplied Map was null" );
    }

    private CNCPVersion() {
	try {
        // The Version property holds the path of the JAR file whose
        // manifest supplies the version details.
	    String jarfile = System.getProperty( "Version" );
        // With no Version property the attributes stay null and only a debug message is written.
        if ( jarfile != null )
        {
            JarFile jf = new JarFile( jarfile );
            Manifest manifest = jf.getManifest();
            m_Attributes = manifest.getMainAttributes();
        } else {
            CRivDebug.rdPrintln( CRivDebug.DEBUG_INFO,
                    "CNCPVersion: Could not retrieve Version details." );
        }
	}
	catch( IOException e ) {
	    // An IOException while opening or reading the JAR becomes only a debug message, leaving
	    // the attributes null.
	    CRivDebug.rdPrintln( CRivDebug.DEBUG_INFO,
			    "CNCPVersion: Could not retrieve Version details." );
	}
    }

    public String getValue( String attr ) {
	if ( m_Attributes == null ) return null;

        return m_Attributes.getValue( attr );
    }

    public CNCPSystem getSystem() {
	return new CNCPSystem( m_Attributes );
    }

    /**
     * Appends the major, then a dot and the minor, then a dot and the revision only when it is not
     * "0", then the build in brackets, skipping blank values. Major 3, minor 2, revision 0 and
     * build 15 give "3.2 (Build 15)".
     */
    public String getVersion()
    {
    	if ( m_Attributes == null ) return ""; // never return null
    	
        String value;
        StringBuffer version = new StringBuffer();

        // Version - <Major>.<Minor>[.<Revision>] (Build <Build>)
        value = m_Attributes.getValue( "NCP_VERSION_MAJOR" );
        if(!isStringEmpty( value ))
        {
            version.append( value );
        }

        value = m_Attributes.getValue( "NCP_VERSION_MINOR" );
        if(!isStringEmpty( value ))
        {
            version.append( "." );
            version.append( value );
        }

        value = m_Attributes.getValue( "NCP_VERSION_REVISION" );
        if(!isStringEmpty( value ) && !value.equals( "0" ))
        {
            version.append( "." );
            version.append( value );
        }

        value = m_Attributes.getValue( "NCP_VERSION_BUILD" );
        if(!isStringEmpty( value ))
        {
            version.append( " (Build " );
            version.append( value );
            version.append( ")" );
        }

        return ( version.toString() );
    }

    public String getHexVersion()
    {
        // Version - <Major>.<Minor>.<Revision>.<Build>, each in hex
        StringBuffer version = new StringBuffer();

        try
        {
            version.append( Integer.toHexString( Integer.parseInt( m_Attributes.getValue( "NCP_VERSION_MAJOR" ))));
            version.append( "." );
            version.append( Integer.toHexString( Integer.parseInt( m_Attributes.getValue( "NCP_VERSION_MINOR" ))));
            version.append( "." );
            version.append( Integer.toHexString( Integer.parseInt( m_Attributes.getValue( "NCP_VERSION_REVISION" ))));
            version.append( "." );
            version.append( Integer.toHexString( Integer.parseInt( m_Attributes.getValue( "NCP_VERSION_BUILD" ))));
        }
        catch ( Exception e )
        {
            // default to 0.0.0.0
            CRivDebug.rdPrintln( CRivDebug.DEBUG_INFO, "CNCPVersion: Unable to format hex string, defaulting to 0.0.0.0" );
            version = new StringBuffer( "0.0.0.0" );
        }

        return version.toString();
    }

    /**
     * Copies only the NCP_VERSION_* values that are not blank, so absent keys are left out; a
     * revision of "0" is kept here, unlike in getVersion. Skipping nulls also keeps the Hashtable
     * from throwing on a null value.
     */
    public Hashtable getSystemInfo() {
        if ( m_Attributes == null ) return null;

        Hashtable ht = new Hashtable( 8 );
        String value;

        // Version numbers.
        value = m_Attributes.getValue( "NCP_VERSION_MAJOR" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_VERSION_MAJOR", value );
        }

        value = m_Attributes.getValue( "NCP_VERSION_MINOR" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_VERSION_MINOR", value );
        }

        value = m_Attributes.getValue( "NCP_VERSION_REVISION" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_VERSION_REVISION", value );
	}

        value = m_Attributes.getValue( "NCP_VERSION_BUILD" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_VERSION_BUILD", value );
        }

        // User attribute.
        value = m_Attributes.getValue( "NCP_VERSION_USER" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_VERSION_USER", value );
        }

        // Build date attribute.
        value = m_Attributes.getValue( "NCP_VERSION_DATE" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_VERSION_DATE", value );
        }

        // Comments.
        value = m_Attributes.getValue( "NCP_VERSION_COMMENT" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_VERSION_COMMENT", value );
        }

        return( ht );
    }

    public CNCPSubSystem getSubSystem() {
        return new CNCPSubSystem( m_Attributes );
    }

    /**
     * Holds at most the two sub-system keys. A build of "-1" is copied like any other value,
     * whereas isSubSystem and subSystemToString treat it as absent.
     */
    public Hashtable getSubSystemInfo() {
        if ( m_Attributes == null ) return null;

        Hashtable ht = new Hashtable( 2 );
        String value;

        // Build.
        value = m_Attributes.getValue( "NCP_SUBSYSTEM_VERSION_BUILD" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_SUBSYSTEM_VERSION_BUILD", value );
        }

        // Comments.
        value = m_Attributes.getValue( "NCP_SUBSYSTEM_VERSION_COMMENT" );
        if(!isStringEmpty( value )) {
            ht.put( "NCP_SUBSYSTEM_VERSION_COMMENT", value );
        }

         return( ht );
    }

    /**
     * True only for a non-blank build that is not exactly "-1". With no attributes loaded,
     * getValue returns null, so the result is false.
     */
    public boolean isSubSystem()
    {
        String value = getValue( "NCP_SUBSYSTEM_VERSION_BUILD" );

        if (( value == null ) || ( isStringEmpty( value )))
        {
            return( false );
        } else {
            if( value.equals("-1") )
            {
                return( false );
            } else {
                return( true );
            }
        }
    }

    /**
     * Uses the same version pattern as getVersion after the product family name and " V". It
     * always appends " created by " and " at ", so a blank user or date leaves those words with
     * nothing after them. The comment goes on a new line only when not blank.
     */
    public String toString()
    {
       	if ( m_Attributes == null ) return ""; // never return null
       	
        StringBuffer bu = new StringBuffer( IViewConstants.GLOBAL_PRODUCT_NAME );
        String value;

        // Version - <Major>.<Minor>[.<Revision>] (Build <Build>)
        bu.append( " V" );

        value = m_Attributes.getValue( "NCP_VERSION_MAJOR" );
        if(!isStringEmpty( value ))
        {
            bu.append( value );
        }

        value = m_Attributes.getValue( "NCP_VERSION_MINOR" );
        if(!isStringEmpty( value ))
        {
            bu.append( "." );
            bu.append( value );
        }

        value = m_Attributes.getValue( "NCP_VERSION_REVISION" );
        if(!isStringEmpty( value ) && !value.equals( "0" ))
        {
            bu.append( "." );
            bu.append( value );
        }

        value = m_Attributes.getValue( "NCP_VERSION_BUILD" );
        if(!isStringEmpty( value ))
        {
            bu.append( " (Build " );
            bu.append( value );
            bu.append( ")" );
        }

        // User attribute.
        bu.append( " created by " );
        value = m_Attributes.getValue( "NCP_VERSION_USER" );
        if(!isStringEmpty( value ))
        {
            bu.append( value );
        }

        // Build date attribute.
        bu.append( " at " );
        value = m_Attributes.getValue( "NCP_VERSION_DATE" );
        if(!isStringEmpty( value ))
        {
            bu.append( value );
        }

        // Comments.
        value = m_Attributes.getValue( "NCP_VERSION_COMMENT" );
        if(!isStringEmpty( value ))
        {
            bu.append( "\n" + value );
        }

        return( bu.toString());
    }

    /**
     * Synchronizing on the class makes concurrent first calls create a single instance.
     */
    public static synchronized CNCPVersion getInstance() {
	if ( ms_Instance == null ) {
	    ms_Instance = new CNCPVersion();
	}
	return ms_Instance;
    }

    /**
     * The map is used only if no instance exists yet, including one built by the no-argument
     * overload. A null map creates an instance with null attributes, and that instance is then
     * kept.
     */
    public static synchronized CNCPVersion getInstance( Map vmap ) {
	if ( ms_Instance == null ) {

	    ms_Instance = new CNCPVersion( vmap );
	}
	return ms_Instance;
    }

    /**
     * Returns null when no attributes were loaded, when the build is blank, or when it is "-1".
     * Otherwise it returns "Build n", followed on a new line by the comment when that is not
     * blank. The comment is read only when a build is present.
     */
    public String subSystemToString() {

	if ( m_Attributes == null ) return null;

        String value;
	StringBuffer buffer = null;

	// Build.
	value = m_Attributes.getValue( "NCP_SUBSYSTEM_VERSION_BUILD" );

	if ( !isStringEmpty( value )) {
	    if ( value.equals( "-1" )) return null;
	    buffer = new StringBuffer( "Build " + value );

	    // Comments.
	    value = m_Attributes.getValue( "NCP_SUBSYSTEM_VERSION_COMMENT" );
	    if ( !isStringEmpty( value )) {
	        buffer.append( "\n" + value );
	    }
        }

        if ( buffer != null ) {
	    return buffer.toString();
	}

	return null;
    }
} /** EOC */
