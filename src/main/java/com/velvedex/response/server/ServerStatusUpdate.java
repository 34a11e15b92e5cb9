/*
 * Carries a server state, a reason text and a status code as one serializable value. The is
 * methods each compare the stored state against one ServerWatcher state constant.
 */
package com.velvedex.response.server;

import java.io.Serializable;

public class ServerStatusUpdate implements Serializable {

   int state;
   String reason;
   int statusCode;
   
   public ServerStatusUpdate(int state, String reason, int statusCode) {
      this.state = state;
      this.reason = reason;
      this.statusCode = statusCode;
   }

   public int getStatusCode() {
      return statusCode;
   }
   public String getReasonForChange() {
      return reason;
   }
   public boolean isMaster() {
      return state == ServerWatcher.PRIMARY_STATE;
   }
   public boolean isSuspend() {
      return state == ServerWatcher.SUSPEND_STATE;
   }
   public boolean isBackup() {
      return state == ServerWatcher.BACKUP_STATE;
   }
   /**
    * The output puts the reason first, then the raw state number and status code, for example
    * "failover State: 2 Status: 0".
    */
   public String toString() {
      return getReasonForChange() + " State: " + state + " Status: " + getStatusCode();
   }

}
