/*
 * Abstract Service subtype whose memento is a NonRunnableServiceMemento built from the service's
 * own properties plus a classpath list supplied by the caller.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ServiceIdentifier;
import com.velvedex.response.memento.NonRunnableServiceMemento;
import com.velvedex.response.memento.ServiceMemento;

public abstract class NonRunnableService
extends Service {
  public NonRunnableService() {
  }

  /**
   * The org node identifier is cast to ServiceIdentifier, which throws ClassCastException if it is
   * some other type.
   */
  public ServiceMemento getServiceMemento(Ring classpathList) throws Exception {
    return new NonRunnableServiceMemento(this.getName(),
                                         this.getUIFactory(),
                                         this.getRemoteServiceInterface(),
                                         this.getImageName(),
                                         classpathList,
                                         (ServiceIdentifier) this.
                                         getOrgNodeIdentifier());
  }

}
