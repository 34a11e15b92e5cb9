package com.velvedex.response.server;

import com.velvedex.common.util.Ring;

import java.io.Serializable;

/**
 * Holds the name and log of a service that was running when it was captured.
 *
 */

public class RunningServiceInfo implements Serializable {


   /**
    * A fixed serialVersionUID keeps captured mementos readable after recompiling, as long as the
    * fields stay compatible.
    */
   static final long serialVersionUID = -9122030590564935446L;
   String serviceName;
   Ring logRing;

   public RunningServiceInfo(Service service) {

      serviceName = service.getName();
      logRing = service.getLog();
   }

   String getName() {
      return serviceName;
   }

   Ring getLog() {
      return logRing;
   }


}
