/*
 * Holds the parts of a product version (major, minor, revision and patch) plus the building user,
 * build date and comment, and formats them into one line headed by the product family name. Values
 * come from setters or from manifest attributes. Each numeric part has an int setter and a String
 * setter, and the String one turns null or non-numeric text into 0, with the parse error printed,
 * not thrown.
 */
package com.sysavia.riv_web.version;

import com.sysavia.riv_web.desktop.IViewConstants;

import java.util.jar.Attributes;

public class CNCPSystem implements INCPVersionConstants {
    /**
     * The four numeric parts default to 0 and the three strings to null until set.
     */
    private int    m_Major;
    private int    m_Minor;
    private int    m_Revision;
    private int    m_Patch;
    private String m_User;
    private String m_BuildDate;
    private String m_Comment;

    /** 
       Constructor.
    */
    public CNCPSystem() {
    }

    /**
       Constructor.
    */
    public CNCPSystem( Attributes attr ) {
	if ( attr == null ) return;

        setMajor(   attr.getValue( "NCP_VERSION_MAJOR" ));
	setMinor(   attr.getValue( "NCP_VERSION_MINOR" ));
	setRevision(attr.getValue( "NCP_VERSION_REVISION" ));
	// The patch part is read from NCP_VERSION_BUILD, so it carries the build number; no attribute
	// named for a patch is read.
	setPatch(   attr.getValue( "NCP_VERSION_BUILD" ));
	m_User      = attr.getValue( "NCP_VERSION_USER" );
        m_BuildDate = attr.getValue( "NCP_VERSION_DATE" );
        m_Comment   = attr.getValue( "NCP_VERSION_COMMENT" );
    }

    /**
     * A missing or unparsable major, such as "3.1", gives 0, which cannot be told apart from a
     * real 0.
     */
    public void setMajor( String major ) {
	if ( major == null ) {
	    m_Major = 0;
	    return;
	}
	try {
	    m_Major = Integer.parseInt( major );
	}
	catch( NumberFormatException e ){
	    m_Major = 0;
	    System.err.println( e );
	}
    }

    public void setMajor( int major ) {
	m_Major = major;
    }

    public int getMajor() {
	return m_Major;
    }

    public void setMinor( String minor ) {
        if ( minor == null ) {
            m_Minor = 0;
	    return;
	}
	try {
	    m_Minor = Integer.parseInt( minor );
	}
	catch( NumberFormatException e ){
	    m_Minor = 0;
	    System.err.println( e );
	}
    }

    public void setMinor( int minor ) {
	m_Minor = minor;
    }

    public int getMinor() {
	return m_Minor;
    }

    public void setRevision( String revision ) {
	if ( revision == null ) {
	    m_Revision = 0;
	    return;
	}
	try {
	    m_Revision = Integer.parseInt( revision );
	}
	catch( NumberFormatException e ){
	    m_Revision = 0;
	    System.err.println( e );
	}
    }

    public void setRevision( int revision ) {
	m_Revision = revision;
    }

    public int getRevision() {
	return m_Revision;
    }

    public void setPatch( String patch ) {
	if ( patch == null ) {
	    m_Patch = 0;
	    return;
	}
	try {
	    m_Patch = Integer.parseInt( patch );
	}
	catch( NumberFormatException e ){
	    m_Patch = 0;
	    System.err.println( e );
	}
    }


    public void setPatch( int patch ) {
	m_Patch = patch;
    }

    public int getPatch() {
	return m_Patch;
    }

    public void setUser( String user ) {
	m_User = user;
    }

    public String getUser() {
	return m_User;
    }

    public void setBuildDate( String buildDate ) {
        m_BuildDate = buildDate;
    }

    public String getBuildDate() {
        return m_BuildDate;
    }

    public void setComment( String comment ) {
	m_Comment  = comment;
    }

    public String getComment() {
	return m_Comment;
    }

    /**
     * Unlike CNCPVersion.toString, all four parts are always printed, a zero revision included,
     * and unset strings appear as the word null.
     */
    public String toString() {
       String version_str = "";

       // Product Family name attribute.
       //---------------------------------------
       StringBuffer m_strJarVersion = new StringBuffer( IViewConstants.GLOBAL_PRODUCT_NAME );

       m_strJarVersion.append( " V" );

       // Version -  <Major>.<Minor>.<Revision>.<Patch>
       m_strJarVersion.append(
	   m_Major + "." + m_Minor + "." +
	   m_Revision + "." + m_Patch );

       // User attribute.
       m_strJarVersion.append( " created by " + m_User );

       // Build date attribute.
       m_strJarVersion.append( " at " + m_BuildDate );

       // Comments.
       m_strJarVersion.append( "\n" + m_Comment );

       version_str = m_strJarVersion.toString();

       return( version_str );
    }

    /**
       TEST METHOD ONLY.
    */
    public static void main( String args[]) {
	CNCPSystem version = new CNCPSystem();

	version.setMajor( "3" );
	version.setMinor( null );
	version.setRevision( 4 );
	version.setBuildDate( "17 January 2003" );
	System.out.println( version );
    }
} /** EOC */
