package com.velvedex.response.client;

/** <code>URLLaucher</code> is designed to handle launching URL's in different
 * ways on different platforms.  For example: On unix Netscape launches in one
 * way if Netscape is already running, and another way if it isn't launched yet.
 * Other systems are different, and some may not even be well defined. By handling
 * the building of URL's with this interface it is possible to encapsulate
 * platform specific behaviour.  This is only possible if you can call shell
 * operations/facilities on your platform in some way.
 */
public interface URLLauncher {
  /**
   * Launches <code>url</code>.
   *
   * @param url URL to launch
   * @return Process object corresponding to the process launched.
   * @throws Exception If the underlying shell call failed
   */
  Process launchURL(String url) throws Exception;
} //End URLLauncher
//******************************************************************************
