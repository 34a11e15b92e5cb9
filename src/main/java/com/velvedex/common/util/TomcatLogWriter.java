package com.velvedex.common.util;

import com.velvedex.response.common.Util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;

import org.apache.catalina.Container;
import org.apache.catalina.LifecycleException;
import org.apache.log.Hierarchy;
import org.apache.log.LogTarget;
import org.apache.log.Priority;
import org.apache.log.format.PatternFormatter;
import org.apache.log.output.io.rotate.RevolvingFileStrategy;
import org.apache.log.output.io.rotate.RotateStrategyByTime;
import org.apache.log.output.io.rotate.RotatingFileTarget;

/**
 * Tomcat Logger that forwards messages to a LogKit logger writing a rotating file under
 * base.directory/log.
 */
public class TomcatLogWriter
{
	/** The verbosity levels of the Tomcat 4 Logger interface this class once implemented. */
	public static final int FATAL = Integer.MIN_VALUE, ERROR = 1, WARNING = 2, INFORMATION = 3, DEBUG = 4;

	/**
	 * The doubled backslash leaves the two characters \n in the pattern, which PatternFormatter
	 * reads as a newline.
	 */
	private final String pattern = "%7.7{priority}   [%8.8{category}] (%{context}): %{message}\\n%{throwable}";
	private final PatternFormatter pf = new PatternFormatter( pattern );

	private org.apache.log.Logger tomcatLogger;
	private Priority defaultPriority;
	private final String impactHome = System.getProperty( "base.directory" );
	private RotatingFileTarget fileTarget = null;
	private File logFile = null;

	private Container container = null;
	private int verbosity;

	/**
	 * Support class for reporting property changes to our registered listeners.
	 */
	private PropertyChangeSupport support;

	/**
	 * Descriptive information about this Logger implementation.
	 */
	private static final String info = "com.velvedex.common.util.TomcatLogWriter/2.3";

	/**
	 * days is passed as the file count of RevolvingFileStrategy; the default constructor uses 120.
	 * Logging starts at WARN.
	 */
	public TomcatLogWriter( int days )
	{
		defaultPriority = Priority.WARN;
		verbosity = logkitToTomcat( defaultPriority );
		logFile = new File( impactHome + "/log/" + Util.getServerName() + "_httpserver.log" );
		support = new PropertyChangeSupport( this );
		tomcatLogger =  Hierarchy.getDefaultHierarchy().getLoggerFor("tomcatLogger");

		try
		{
			// If this fails, fileTarget stays null and is not installed; the logger keeps the
			// targets it inherits.
			fileTarget = new RotatingFileTarget( pf, new RotateStrategyByTime(), new RevolvingFileStrategy( logFile, days ) );
		}
		catch( IOException e )
		{
			// This message names tomcat.log, but the file opened is <server>_httpserver.log.
			Debug.println( "Could not start a log in " + impactHome + "/log/tomcat.log" );
			Debug.printStackTrace( e );
		}
		Debug.println( "Writing HTTP logs to " + impactHome + "/log/" + Util.getServerName() + "_httpserver.log" );
		if( fileTarget != null )
			tomcatLogger.setLogTargets( new LogTarget[] { fileTarget } );
	}

	public TomcatLogWriter()
	{
		this( 120 );
	}

	/**
	 * Unknown Tomcat levels fall back to the current default priority.
	 */
	private Priority tomcatToLogkit( int level )
	{
		if( level == FATAL )
			return Priority.FATAL_ERROR;
		else if( level == ERROR )
			return Priority.ERROR;
		else if( level == WARNING )
			return Priority.WARN;
		else if( level == INFORMATION )
			return Priority.INFO;
		else if( level == DEBUG )
			return Priority.DEBUG;
		else
			return defaultPriority;
	}

	/**
	 * An unknown priority maps through defaultPriority instead; if defaultPriority is itself
	 * unmapped, this recurses with no end.
	 */
	private int logkitToTomcat( Priority priority )
	{
		if( priority == Priority.FATAL_ERROR )
			return FATAL;
		else if( priority == Priority.ERROR )
			return ERROR;
		else if( priority == Priority.WARN )
			return WARNING;
		else if( priority == Priority.INFO )
			return INFORMATION;
		else if( priority == Priority.DEBUG )
			return DEBUG;
		else
			return logkitToTomcat( defaultPriority );

	}

	/**
	 * Sets the default priority, the matching verbosity and the priority of the underlying logger.
	 */
	public void setPriority( Priority priority )
	{
		// setVerbosity, in contrast, does not change the underlying logger's priority.
		defaultPriority = priority;
		this.verbosity = logkitToTomcat( priority );
		tomcatLogger.setPriority(priority);
	}

	/**
	 * Return the Container with which this Logger has been associated.
	 */
	public Container getContainer()
	{
		return ( container );
	}

	/**
	 * Set the Container with which this Logger has been associated.
	 * 
	 * @param container The associated Container
	 */
	public void setContainer( Container container )
	{
		Container oldContainer = this.container;
		this.container = container;
		support.firePropertyChange( "container", oldContainer, this.container );
	}

	/**
	 * Return descriptive information about this Logger implementation and the corresponding version number, in the format <code>&lt;description&gt;/&lt;version&gt;</code>.
	 */
	public String getInfo()
	{
		return info;
	}

	/**
	 * Return the verbosity level of this logger.
	 */
	public int getVerbosity()
	{
		return verbosity;
	}

	/**
	 * Set the verbosity level of this logger; this also sets the default priority.
	 * 
	 * @param verbosity New verbosity level
	 */
	public void setVerbosity( int verbosity )
	{
		this.verbosity = verbosity;
		defaultPriority = tomcatToLogkit( verbosity );
	}

	// -------------------------------------------------------- Public Methods

	/**
	 * Add a property change listener to this component.
	 * 
	 * @param listener The listener to add
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		support.addPropertyChangeListener( listener );
	}

	/**
	 * Remove a property change listener from this component.
	 * 
	 * @param listener The listener to remove
	 */
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		support.removePropertyChangeListener( listener );
	}

	/**
	 * Writes the specified message and exception stack trace to the log at the default priority.
	 * 
	 * @param exception
	 * @param msg
	 */
	public void log( Exception exception, String msg )
	{
		// Tomcat's argument order is reversed here; the message is logged at the default priority.
		log( msg, exception );
	}

	/**
	 * Write the specified message to the log at the default priority.
	 * 
	 * @param msg Message to be written
	 */
	public void log( String msg )
	{
		log( msg, defaultPriority );
	}

	/**
	 * Write the specified message and stack trace to the log at the default priority.
	 * 
	 * @param msg Message to write
	 * @param throwable Throwable whose stack trace is to be written
	 */
	public void log( String msg, Throwable throwable )
	{
		log( msg, defaultPriority, throwable );
	}

	/**
	 * Write a message to the log with an associated verbosity level.
	 * 
	 * @param message The message to be logged
	 * @param verbosity The verbosity level of this message
	 */
	public void log( String message, int verbosity )
	{
		log( message, tomcatToLogkit( verbosity ) );
	}

	/**
	 * Write a message and stack trace associated with an exception to the log with an associated verbosity level.
	 * 
	 * @param message The message to be logged
	 * @param verbosity The verbosity level of this message
	 * @param throwable The throwable whose stack trace is to be logged
	 */
	public void log( String message, int verbosity, Throwable throwable )
	{
		log( message, tomcatToLogkit( verbosity ), throwable );
	}

	public void log( String message, Throwable throwable, int verbosity )
	{
		log( message, tomcatToLogkit( verbosity ), throwable );
	}

	/**
	 * Priorities other than the five known ones are logged at defaultPriority.
	 */
	public void log( String message, Priority priority )
	{
		if( priority == Priority.FATAL_ERROR )
			tomcatLogger.fatalError( message );
		else if( priority == Priority.ERROR )
			tomcatLogger.error( message );
		else if( priority == Priority.WARN )
			tomcatLogger.warn( message );
		else if( priority == Priority.INFO )
			tomcatLogger.info( message );
		else if( priority == Priority.DEBUG )
			tomcatLogger.debug( message );
		else
			tomcatLogger.log( defaultPriority, message );
	}

	/**
	 * throwable must not be null. The stack trace goes into the message text and is also passed to
	 * the logger, so the formatter's %{throwable} may print it a second time.
	 */
	public void log( String message, Priority priority, Throwable throwable )
	{
		CharArrayWriter buf = new CharArrayWriter();
		PrintWriter writer = new PrintWriter( buf );
		writer.println( message );
		throwable.printStackTrace( writer );

		Throwable rootCause = null;
		// Container exceptions keep their cause in their own fields, so it is printed separately
		// under a Root Cause heading.
		if( throwable instanceof LifecycleException )
			rootCause = ( ( LifecycleException )throwable ).getThrowable();
		else if( throwable instanceof ServletException )
			rootCause = ( ( ServletException )throwable ).getRootCause();
		if( rootCause != null )
		{
			writer.println( "----- Root Cause -----" );
			rootCause.printStackTrace( writer );
		}

		if( priority == Priority.FATAL_ERROR )
			tomcatLogger.fatalError(buf.toString(), throwable );
		else if( priority == Priority.ERROR )
			tomcatLogger.error( buf.toString(),throwable);
		else if( priority == Priority.WARN )
			tomcatLogger.warn( buf.toString(),throwable );
		else if( priority == Priority.INFO )
			tomcatLogger.info( buf.toString(),throwable );
		else if( priority == Priority.DEBUG )
			tomcatLogger.debug( buf.toString(),throwable );
		else
			tomcatLogger.log( defaultPriority, buf.toString(), throwable );
	}
}
