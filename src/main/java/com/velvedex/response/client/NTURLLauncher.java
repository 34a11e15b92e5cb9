/*
 * Opens a URL in a configured browser by running "cmd /c start <browser> <url>". The browser name
 * and whether to quote the URL come from client.props through ConfigRepository, defaulting to
 * "netscape" and to quoting. The URL is escaped for cmd first, and an exec failure is rethrown as
 * a RespException that names the command.
 */
package com.velvedex.response.client;

import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ConfigRepository;

public class NTURLLauncher
  implements URLLauncher
{
  public Process launchURL(String url)
    throws Exception
  {
    Object process = null;
    String command = null;

    String urlBrowser = ConfigRepository.getProperty("client.props", "urlbrowser", "netscape");

    boolean useInverted = ConfigRepository.getBooleanProperty("client.props", "url.usequotes", true);

    if (useInverted)
    {
      // String.valueOf turns a null URL into the text "null" instead of failing.
      command = "cmd /c start " + urlBrowser + " \"" + escapeForCmd(String.valueOf(url), true) + "\"";
    }
    else
    {
      command = "cmd /c start " + urlBrowser + " " + escapeForCmd(String.valueOf(url), false);
    }
    try
    {
      return Runtime.getRuntime().exec(command);
    }
    catch (Exception e) {
      throw new RespException("Unable to execute: " + command);
    }
  }

  /**
   * Double quotes, CR and LF become %22, %0D and %0A in both modes. Outside quotes, each of & | <
   * > ^ ( ) also gets a caret prefix, so "a&b" becomes "a^&b" unquoted and stays "a&b" quoted.
   */
  private static String escapeForCmd(String url, boolean quoted)
  {
    StringBuffer buffer = new StringBuffer(url.length());
    for (int i = 0; i < url.length(); i++) {
      char c = url.charAt(i);
      if (c == '"') {
        buffer.append("%22");
      } else if (c == '\r') {
        buffer.append("%0D");
      } else if (c == '\n') {
        buffer.append("%0A");
      } else if (!quoted && "&|<>^()".indexOf(c) >= 0) {
        buffer.append('^').append(c);
      } else {
        buffer.append(c);
      }
    }
    return buffer.toString();
  }
}
