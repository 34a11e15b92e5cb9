/*
 * Declares the server name and username a status bar can query.
 */
package com.velvedex.common.awt;

public interface StatusBarModel
{
  public String getServerName();
  public String getUsername();
}
