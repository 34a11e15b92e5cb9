/*
 * Operations shared by the servant and client types: one returns a CorbaTypeInfo array, and the
 * other maps a string to a CorbaBagIfc or throws CorbaDataTypeManagerException.
 */
package com.velvedex.response.corbadsa;

public interface CorbaTypeManagerOperations
{
  com.velvedex.response.corbadsa.CorbaTypeInfo[] getCorbaTypeInfos ();

  com.velvedex.response.corbadsa.CorbaBagIfc getCorbaBagForType (java.lang.String param1)
      throws com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerException;
}
