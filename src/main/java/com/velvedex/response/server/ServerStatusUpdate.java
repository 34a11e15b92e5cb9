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
      return state == 1;
   }
   public boolean isSuspend() {
      return state == 0;
   }
   public boolean isBackup() {
      return state == 2;
   }
   public String toString() {
      return getReasonForChange() + " State: " + state + " Status: " + getStatusCode();
   }

}
