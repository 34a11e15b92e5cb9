/*
 * Read-only view of server configuration used by the documenter page. It offers name lists for
 * data types, action trees and services, per-item details looked up by name, and server identity.
 * Every method declares Exception, and the page lets any failure reach its error page.
 */
package com.velvedex.response.web;

import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ServiceMemento;

public interface WebFacadeIfc
{
  public static final String NOT_APPLICABLE       = "N/A";
  /**
   * Holds the same value the page keeps locally for its heading rows.
   */
  public static final String TABLE_HEADING_COLOR  = "lightblue";
  public static final String BLANK_SPACE          = "&nbsp;";


  public abstract String[] getTypeNames()
    throws Exception;

  public abstract String[] getActionTreeNames()
    throws Exception;

  public abstract String[] getServiceNames()
    throws Exception;

  /**
   * Returns a file name that the page places under /images/ as the type's icon.
   */
  public abstract String getTypeImageName(String name)
    throws Exception;

  public abstract TypeCustomization getTypeCustomization(String typeName)
    throws Exception;

  public abstract ActionNodeMemento getActionNodeMemento(String orgNodeName)
    throws Exception;


  public abstract boolean isServiceRunning(String serviceName)
    throws Exception;

  public abstract String getServiceClassName(String serviceName)
    throws Exception;

  public abstract ServiceMemento getServiceMemento(String serviceName)
    throws Exception;


  public abstract String getServerName()
    throws Exception;

  public abstract String getServerVersion()
    throws Exception;

}
