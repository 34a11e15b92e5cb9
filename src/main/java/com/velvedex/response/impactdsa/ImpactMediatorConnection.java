/*
 * Connection type returned by ImpactMediator.getNewConnection; its constructor only writes a debug
 * line.
 */
package com.velvedex.response.impactdsa;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dsamediator.AbstractMediatorConnection;

public class ImpactMediatorConnection extends AbstractMediatorConnection {

    public ImpactMediatorConnection() {
        Debug.println("running HPOVMediatorConnection constructor");
    }
}
