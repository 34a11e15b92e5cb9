package com.velvedex.response.javacc;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VGSHashtable;
import com.velvedex.response.server.ResponseServer;

/** Provides access to built-in environment variables. Variables include:
 * <ul>
 * <li/> HTTPPort: The port that servers HTTP content for this server.
 * <li/> HTTPHost: The host name of the machine on which this server is running.
 * <li/> ServerName: The name of this server.
 * </ul>
 */
class EnvironmentVars extends VGSHashtable {

  public Object getVar(String var) {
    // Built-in names are matched case-insensitively; any other name goes to the inherited lookup
    // with its original case.
    String myVar = var.toUpperCase();
    if (myVar.equals("HTTPPORT")) {
      try { 
        // A failure reading the port is logged and rethrown as a RespError, so callers get an
        // unchecked error rather than null.
        return new Integer(ResponseServer.getHTTPPort());
      }
      catch (Exception e) { 
        Debug.printStackTrace(e); 
        throw new RespError(e);
      }
    } else if (myVar.equals("HTTPHOST")) {
      return Util.getIPHostname(); 
    } else if (myVar.equals("SERVERNAME")) {
      return Util.getServerName();
    } else return super.getVar(var); 
  }
  
  /** Returns the SQL Type of the specified variable.
   * @param varName the name of the variable.
   * @throws Exception If an error occurs while getting the SQL Type.
   */ 
  public int getSQLType(String varName) throws Exception {
    return Utils.getSQLType(this, varName);
  }
  public java.util.Enumeration enumerateVarNames() {
    CompositeEnumeration result = new CompositeEnumeration();
    // Built-in names come first, followed by the names held in the table itself.
    result.add(Utils.enumerateArray(
               new String[] {"HTTPPort", "HTTPHost", "ServerName"}));
    result.add(Util.getSizedEnumeration(super.enumerateVarNames()));
    return result;
  }
  
}
