/*
 * Interactive console setup that records where a license server runs and, for a new local server,
 * writes a license.dat. The constructor drives everything: it takes the architecture, Impact home
 * and NC home from the arguments, asks yes/no questions through promptUser, then calls configure,
 * which sets hostName and port and writes license.props. installNew and displayMessage then read
 * those fields and ncHome. Host IDs come from running the lmhostid program under the Impact home
 * and scanning its output in getHostID.
 */
package com.velvedex.common.license;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * LicenseFileSetup looks up the host ID of this machine, writes the
 * license server properties and, if asked to, builds the license.dat in
 * the $NCHOME/etc directory, creating it if necessary.
 */
public class LicenseFileSetup
{
  /**
   * Read from the os.name system property; getHostID picks the Windows or the Unix path to
   * lmhostid by whether it starts with "Windows".
   */
  String  osName = null;
  String  arch   = null;

  String hostName = null;
  int    port     = 0;

  /**
   * Created on first use by promptUser and kept for every later prompt, so input already buffered
   * from standard input is not lost between questions.
   */
  BufferedReader br = null;

  String impactHome = null;
  String ncHome     = null;

  public LicenseFileSetup( String[]args )
  {
    // Fewer than three arguments prints the usage and ends the JVM with status 1.
    if ( args.length < 3 )
    {
      System.out.println( "Usage: LicenseFileSetup $ARCH $IMPACT_HOME $NC_HOME" );
      System.exit( 1 );
    }
    osName = System.getProperty( "os.name" );
    arch = args[0];

    impactHome = args[1];
    ncHome     = args[2];

    String ans1 = promptUser( "Do you want to use an existing license server (y/n)", "y" );

    // Answers are matched exactly, so only a lowercase "y", or an empty line that yields the
    // default "y", counts as yes; "Y" or "yes" take the no branch.
    if ( ans1.equals( "y" ) )
    {
      String ans3 = promptUser( "Do you want to use a license server on this machine (y/n)", "y" );

      if ( ans3.equals( "y" ) )
      {
        try
        {
          configure( "local" );
          displayMessage( "" );
        }
        catch ( Exception e )
        {
          System.out.println( e.getMessage() );
        }
      }
      else
      {
        try
        {
          configure( "remote" );
        }
        catch ( Exception e )
        {
          System.out.println( e.getMessage() );
        }
      }
    }
    else
    {
      String ans2 = promptUser( "Do you want to install a new license server now (y/n)", "y" );

      if ( ans2.equals( "y" ) )
      {
        // configure must run first: it may fill in ncHome and it sets hostName and port, which
        // installNew puts into license.dat.
        try
        {
          configure( "local" );
          installNew();
          displayMessage( "new" );
        }
        catch ( Exception e )
        {
          System.out.println( e.getMessage() );
        }
      }
    }
  }

  public String promptUser( String question, String def )
  {
    System.out.print( question + "? [" + def + "]: " );

    if ( br == null )
    {
      br = new BufferedReader( new InputStreamReader( System.in ) );
    }
    String aStr = "";

    // If reading fails, the stack trace is printed and aStr stays empty, so the default is
    // returned.
    try
    {
      aStr = br.readLine();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }

    // If they just hit RETURN (or input has ended), use the default.
    if ( aStr == null || aStr.equals( "" ) )
    {
      aStr = def;
    }
    return ( aStr );
  }

  /**
   * Overwrites license.props under impactHome/etc; the etc directory is not created here, so
   * FileWriter throws if it is absent and the exception reaches the constructor's catch.
   */
  void writeLicenseProps( String host, int port ) throws Exception
  {
    FileWriter fw = new FileWriter( impactHome + File.separator + "etc" + File.separator + "license.props" );
    fw.write( "##\n" );
    fw.write( "## sample license server props below\n" );
    fw.write( "##\n" );
    fw.write( "impact.license.host=" + host + "\n" );
    fw.write( "impact.license.port=" + port + "\n" );
    fw.close();
  }

  String getHostID() throws Exception
  {
    String line = null;
    String host = null;
    Process p = null;

    if ( osName.startsWith( "Windows" ) )
    {
      p = Runtime.getRuntime().exec( impactHome + "\\bin\\flexlm\\bin\\lmhostid" );
    }
    else
    {
      p = Runtime.getRuntime().exec( impactHome + "/platform/" + arch + "/flexlm/bin/lmhostid" );
    }

    BufferedReader br = new BufferedReader( new InputStreamReader( p.getInputStream() ) );

    // Reads lmhostid output until a line contains the host ID phrase after its first character;
    // the text between the first quote and the last character is taken, so a line ending in is
    // "abc" gives abc. With no such line, or no quote, null is returned.
    while ( ( line = br.readLine() ) != null )
    {
      int index = line.indexOf( "host ID of this machine is" );

      if ( index > 0 )
      {
        int startIndex = line.indexOf( "\"" );

        if ( startIndex > 0 )
        {
          host = line.substring( startIndex + 1, line.length() - 1 );
        }
        break;
      }
    }
    return ( host );
  }

  void configure( String what ) throws Exception
  {
    String tempPort = "27000";

    if ( what.equals( "local" ) )
    {
      setNCHOME();
      hostName = ( InetAddress.getLocalHost() ).getHostName();
      // Only the local case calls setNCHOME; the remote path never reads ncHome.
      port = getPort( "What port should the local license server use", tempPort );
    }
    else if ( what.equals( "remote" ) )
    {
      hostName = promptUser( "What host is the remote license server running on", "lichost" );
      port = getPort( "What port is the remote license server using", tempPort );
    }
    writeLicenseProps( hostName, port );
  }

  int getPort( String question, String choice )
  {
    int port = 0;
    while ( true )
    {
      String tport = promptUser( question, choice );

      // Accepts 1024 through 65535 and asks again otherwise; a non-numeric answer makes parseInt
      // throw, which leaves the loop and reaches the constructor's catch.
      port = Integer.parseInt( tport );
      if ( port < 1024 || port > 65535 )
      {
        System.out.println( "Port " + port + " is outside the valid range of 1025-65535" );
      }
      else
      {
        return ( port );
      }
    }
  }

  void setNCHOME()
  {
    if ( ( ncHome.equals( "" ) ) || ( ncHome == null ) )
    {
      System.out.println( "The NCHOME variable is not set!" );
      // The default is the parent of impactHome, so /opt/nc/impact suggests /opt/nc.
      ncHome = promptUser( "Please set directory for NCHOME", ( new File( impactHome ) ).getParent() );
      System.out.println( "Using NCHOME=" + ncHome );
    }
  }

  void displayMessage( String type ) throws Exception
  {
    if ( type.equals( "new" ) )
    {
      System.out.println( "Please email this license.dat file to Examplesoft Technical Support" );
      System.out.println( "and put the verified file back to " + ncHome + File.separator + "etc." );
    }
    else
    {
      // An existing ncHome/etc/license.dat is reported as it is; otherwise lmhostid runs so the
      // host ID can be quoted.
      if ( new File( ncHome + File.separator + "etc" + File.separator + "license.dat" ).exists() )
      {
        System.out.println( "\nThe license.dat for this host ID is located in " + ncHome + File.separator + "etc." );
        System.out.println( "Please e-mail this file to Examplesoft Technical Support for an upgrade" );
        System.out.println( "and put the verified license.dat back into " + ncHome + File.separator + "etc." );
      }
      else
      {
        System.out.println( "\nThe host ID of this machine is " + getHostID() + "\n" );
        System.out.println( "The license.dat file was not found in " + ncHome + File.separator + "etc." );
        System.out.println( "Please contact Examplesoft Technical Support with this host ID" );
        System.out.println( "for a new license.dat file and put it into " + ncHome + File.separator + "etc." );
      }
    }
  }

  void installNew() throws Exception
  {
    System.out.println( "\nThe host ID of this machine is " + getHostID() + "\n" );
    File dir = new File( ncHome + File.separator + "etc" );

    // The mkdirs result is ignored; the isDirectory test below decides whether writing goes ahead.
    dir.mkdirs();
    File f = new File( ncHome + File.separator + "etc" + File.separator + "license.dat" );

    // An existing license.dat is never overwritten. With host myhost, ID abc and port 27000, the
    // first line written is SERVER myhost abc 27000.
    if ( ( !f.exists() ) && dir.isDirectory() )
    {
      FileWriter out = new FileWriter( f );
      out.write( "SERVER " + hostName + " " + getHostID() + " " + port + "\n" );

      out.write( "VENDOR netcool\n" );
      out.write( "USE_SERVER\n" );
      out.close();

      System.out.println( "Created a new license.dat file in " + ncHome + File.separator + "etc." );
    }
    else
    {
      System.out.println( "Found an existing license.dat file in " + ncHome + File.separator + "etc." );
    }
  }

  public static void main( String args[] )
  {
    LicenseFileSetup licF = new LicenseFileSetup( args );
  }
}
