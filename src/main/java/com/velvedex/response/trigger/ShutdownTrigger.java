/*
 * Command-line shutdown that connects to the server facade, with server name, user, password and
 * reason taken from system properties, then asks it to drop dead. Exit status 0 means shutdown
 * confirmed, 1 means the connection failed, and 2 means the call returned normally.
 */
package com.velvedex.response.trigger;

import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.RespException;
import com.velvedex.response.server.FacadeIfc;

import java.rmi.UnmarshalException;

public class ShutdownTrigger {

  public static void main(String[] argv) throws Exception {
    String server;
    String name;
    String password;
    String reason;

    server = System.getProperty("name", "NCI");
    name = System.getProperty("user", "root");
    password = System.getProperty("password", "");
    reason = System.getProperty("reason", "Shutdown executed");

    FacadeIfc facadeIfc = null;

    System.out.println("Attempting to shutdown " + server + "...");
    try {
       facadeIfc = ORBClient.connectToFacade(server,name,password);
    } catch (RespException re) {
              System.out.println("Could not shutdown: " + re.getMessage());
              System.exit(1);
    }
    try {
      facadeIfc.dropDead(reason);
    } catch (UnmarshalException e) {
              System.out.println("Shutdown completed.");
              System.exit(0);
    }
    System.out.println("This should not happen. Could not determine if shutdown was successful.");
    System.exit(2);
  }
}
