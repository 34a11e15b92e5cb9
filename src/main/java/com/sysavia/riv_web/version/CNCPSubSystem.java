/*
 * Holds a sub-system build number and comment, set directly, through setters, or from the manifest
 * attributes NCP_SUBSYSTEM_VERSION_BUILD and NCP_SUBSYSTEM_VERSION_COMMENT. A build of -1 means no
 * version is available, and toString then returns an empty string.
 */
package com.sysavia.riv_web.version;

import java.util.jar.Attributes;

public class CNCPSubSystem implements INCPVersionConstants {
    private int    m_SubSystemBuild;
    private String m_Comment;

    /** 
       Constructor.
    */
    public CNCPSubSystem() {
       m_SubSystemBuild = -1;
       m_Comment        = "SUB-SYSTEM VERSION NOT AVAILABLE";
    }

    /**
       Constructor.
    */
    public CNCPSubSystem( int subsystembuild, String comment ) {
	m_SubSystemBuild   = subsystembuild;
	m_Comment    = comment;
    }

    /**
       Constructor.
    */
    public CNCPSubSystem( Attributes attr ) {
	// Null attributes leave the build at 0 and the comment null. The no-argument constructor
	// differs: it sets -1 and a placeholder text.
	if ( attr == null ) return;

	setBuild(   attr.getValue( "NCP_SUBSYSTEM_VERSION_BUILD" ) );
        m_Comment = attr.getValue( "NCP_SUBSYSTEM_VERSION_COMMENT" );
    }

    public void setComment( String comment ) {
	m_Comment  = comment;
    }

    public String getComment() {
	return m_Comment;
    }

    /**
     * A null or non-numeric build, such as "3a", becomes -1. The parse error is only printed,
     * never thrown.
     */
    public void setBuild( String build ) {
        if ( build == null ) {
            m_SubSystemBuild = -1;
	    return;
	}
	try {
	    m_SubSystemBuild = Integer.parseInt( build );
	}
	catch( NumberFormatException e ){
	    m_SubSystemBuild = -1;
	    System.err.println( e );
	}
    }

    public void setBuild( int build ) {
        m_SubSystemBuild = build;
    }

    public int getBuild() {
        return m_SubSystemBuild;
    }

    public String toString() {
       String version_str = "";
       // With build 3 and comment "Test Comment" the result is "Build 3" with the comment on a
       // second line. A null comment is printed as the word null.
       if ( m_SubSystemBuild == -1 ) return version_str;

       // Build.
       StringBuffer buf = new StringBuffer( "Build " + m_SubSystemBuild );

       // Comments.
       buf.append( "\n" + m_Comment );

       return( buf.toString());
    }

    /**
       TEST METHOD ONLY.
    */
    public static void main( String args[]) {
	CNCPSubSystem version = new CNCPSubSystem();
	System.out.println( version );

	version.setBuild( 3 );
	version.setComment( "Test Comment" );
	System.out.println( version );

	version.setBuild( -1 );
	System.out.println( version );
    }
} /** EOC */
