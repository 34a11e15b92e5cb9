package com.velvedex.response.server;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Provides a memento that provides the names and logs of all the services that were running at the time the memento was generated.
 *
 */

public class RunningServicesMemento implements Serializable {

   static final long serialVersionUID = -9122000590564935446L;

   Vector serviceInfos = new Vector();




   /**
    * Records only the services whose isRunning is true at the moment of construction.
    */
   public RunningServicesMemento() throws Exception {
      // We construct ourselves by iterating over instantiated services and keeping the running ones
      Enumeration enumeration = ServiceManager.enumerateInstantiatedServices();
      Object o = null;
      while (enumeration.hasMoreElements()) {
         Service s = (Service) enumeration.nextElement();
         if (s.isRunning()) {
            RunningServiceInfo rsm = new RunningServiceInfo(s);
            serviceInfos.addElement(rsm);
         }
      }
   }



   /**
    * Restarts services by name in the order they were captured. The saved logs are not used. An
    * exception from one start leaves the later services unstarted.
    */
   void startRunningServices() throws Exception {
      Enumeration enumeration = enumerateRunningServiceInfos();
      while (enumeration.hasMoreElements()) {
         ServiceManager.startService(((RunningServiceInfo) enumeration.nextElement()).getName());
      }
   }

   private Enumeration enumerateRunningServiceInfos() {
      return serviceInfos.elements();
   }

}
