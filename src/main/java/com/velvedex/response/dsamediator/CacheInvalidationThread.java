/*
 * Thread that calls a bag's tellImpactToInvalidateCache, so addOrgNodeWrapper returns without
 * waiting for the invalidator to finish.
 */
package com.velvedex.response.dsamediator;

class CacheInvalidationThread extends Thread {
    final private AbstractMediatorBag bag;
    CacheInvalidationThread(AbstractMediatorBag bag) {
        this.bag = bag;
    }
    
    public void run() {
        bag.tellImpactToInvalidateCache();
    }
}
