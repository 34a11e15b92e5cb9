package com.velvedex.response.client;

/**
 * An implementation of URLLauncher that launches Netscape on UNIX.
 * First tries a remote openURL(<url>).  Then tries to launch a new
 * netscape instance with <url> as an argument.
 */
public class UnixNetscapeURLLauncher implements URLLauncher { 

  /**
   * Implements the URLLauncher interface.
   *
   * @param url URL to launch
   * @return Process object corresponding to the process launched.
   * @throws Exception If the underlying shell call failed
   */
  public Process launchURL(String url) throws Exception {
    // First asks a running instance to open the URL and waits for that command to finish.
    Process proc = Runtime.getRuntime().exec(new String[] { "netscape", "-remote", new StringBuffer().append("openURL(").append(url).append(")").toString()});
    proc.waitFor();
    // Exit value 0 means the running instance took the URL.
    if (proc.exitValue() == 0) 
      return proc;
    else {
      // Otherwise starts a new instance with the URL and returns without waiting for it.
      proc = Runtime.getRuntime().exec(new String[] { "netscape", url });
      return proc;
    }    

  }

} //End UnixNetscapeURLLauncher
//******************************************************************************
