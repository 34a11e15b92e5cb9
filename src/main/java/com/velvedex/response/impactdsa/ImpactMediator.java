/*
 * A mediator that exposes a configured list of types, binding one ImpactBag per type, and
 * registers with the ORB under a name ending in the local server name. The constructor splits the
 * comma-separated list and trims each entry, so "a, b" gives a and b.
 */
package com.velvedex.response.impactdsa;

import com.velvedex.common.util.Utils;
import com.velvedex.response.common.Util;
import com.velvedex.response.dsamediator.AbstractMediator;
import com.velvedex.response.dsamediator.AbstractMediatorConnection;

public class ImpactMediator
    extends AbstractMediator {

  String[] types;

  public ImpactMediator(String typelist) throws Exception {
    super();
    types = Utils.splitStr(typelist, ",");
    for (int i = 0; i < types.length; i++) {
      types[i] = types[i].trim();
    }
  }

  public String[] getTypes() {
    return types;
  }

  protected void initializeMediatorBags() {
    for (int i = 0; i < types.length; i++)
      bindMediatorBag(new ImpactBag(this, types[i]));
  }

  public AbstractMediatorConnection getNewConnection() {
    return new ImpactMediatorConnection();
  }

  public void register() throws Exception {
    registerWithORB("Impact-Impact Bridge", "Impact.ImpactDSA", "ImpactMediator-" + Util.getServerName(), false);
  }

}
