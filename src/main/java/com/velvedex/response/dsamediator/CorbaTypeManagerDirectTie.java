/*
 * Forwards CorbaTypeManager calls to a CorbaTypeManagerOperations delegate fixed in the only
 * constructor. It returns the type infos and bag objects unchanged and lets
 * CorbaDataTypeManagerException pass through.
 */
package com.velvedex.response.dsamediator;

import com.velvedex.response.corbadsa.CorbaBagIfc;
import com.velvedex.response.corbadsa.CorbaTypeInfo;
import com.velvedex.response.corbadsa.CorbaTypeManager;
import com.velvedex.response.corbadsa.CorbaTypeManagerOperations;
import com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerException;
import com.velvedex.response.corbadsa.FakeCORBAObject;

public class CorbaTypeManagerDirectTie extends FakeCORBAObject implements CorbaTypeManager {
  protected CorbaTypeManagerOperations m_impl;

  public CorbaTypeManagerDirectTie(CorbaTypeManagerOperations impl) {
    m_impl = impl;
  }

  public CorbaTypeInfo[] getCorbaTypeInfos() {
    return m_impl.getCorbaTypeInfos();
  }

  public CorbaBagIfc getCorbaBagForType(String s) throws CorbaDataTypeManagerException {
    return m_impl.getCorbaBagForType(s);
  }
}
