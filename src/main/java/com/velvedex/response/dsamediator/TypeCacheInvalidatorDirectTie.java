/*
 * Passes invalidateCorbaOrgNode and invalidateAll unchanged to a TypeCacheInvalidatorOperations
 * delegate. The no-argument constructor leaves that delegate null, so it has to be assigned before
 * either call.
 */
package com.velvedex.response.dsamediator;

import com.velvedex.response.corbadsa.FakeCORBAObject;
import com.velvedex.response.corbadsa.TypeCacheInvalidator;
import com.velvedex.response.corbadsa.TypeCacheInvalidatorOperations;

public class TypeCacheInvalidatorDirectTie extends FakeCORBAObject implements TypeCacheInvalidator {
  protected TypeCacheInvalidatorOperations m_impl;

  public TypeCacheInvalidatorDirectTie() {
  }

  public TypeCacheInvalidatorDirectTie(TypeCacheInvalidatorOperations impl) {
    m_impl = impl;
  }

  public void invalidateCorbaOrgNode (String SnmpIdentifier) {
    m_impl.invalidateCorbaOrgNode(SnmpIdentifier);
  }

  public void invalidateAll () {
    m_impl.invalidateAll();
  }
}
