/*
 * Exposes the Rooster's interval setting to remote callers, storing it in the service's property
 * file under a key built from the Rooster's name.
 */
package com.velvedex.response.server;

import com.velvedex.response.dblayer.ConfigRepository;

import java.rmi.RemoteException;

public class RemoteRoosterInterface extends RemoteServiceInterface implements RemoteRoosterInterfaceIfc {

  public RemoteRoosterInterface(Service service) {
    super(service);
  }

  public int getInterval() throws Exception, RemoteException {
    return ConfigRepository.
        getIntegerProperty(getPropFilename(), ((Rooster)service).getNameForUseAsPropertySubstring()+".interval", 30);
  }

  /**
   * Writes the file first and then updates the running Rooster, so getInterval, which reads only
   * the file, reflects the change.
   */
  public void setInterval(int interval) throws Exception, RemoteException {
    ConfigRepository.
        setProperty(getPropFilename(), ((Rooster)service).getNameForUseAsPropertySubstring()+".interval" , interval);
    ((Rooster)service).setInterval(interval);
  }


}
