/*
 * Lets any CorbaTypeManagerOperations object serve requests without extending the skeleton. Each
 * operation is forwarded to the held delegate, which can be replaced at runtime, and an optional
 * POA overrides the default one.
 */
package com.velvedex.response.corbadsa;

import org.omg.PortableServer.POA;

public class CorbaTypeManagerPOATie extends CorbaTypeManagerPOA
{
  private CorbaTypeManagerOperations _tie;
  private POA _poa;

  public CorbaTypeManagerPOATie (CorbaTypeManagerOperations delegate)
  {
    _tie = delegate;
  }

  public CorbaTypeManagerPOATie (CorbaTypeManagerOperations delegate, POA poa)
  {
    _tie = delegate;
    _poa = poa;
  }

  public CorbaTypeManagerOperations _delegate ()
  {
    return _tie;
  }

  public void _delegate (CorbaTypeManagerOperations delegate)
  {
    _tie = delegate;
  }

  public POA _default_POA ()
  {
    // Falls back to the inherited default when the tie was built without a POA.
    if (_poa != null)
      return _poa;
    else
      return super._default_POA ();
  }

  public com.velvedex.response.corbadsa.CorbaTypeInfo[] getCorbaTypeInfos ()
  {
    return _tie.getCorbaTypeInfos ();
  }

  public com.velvedex.response.corbadsa.CorbaBagIfc getCorbaBagForType (java.lang.String param1)
      throws com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerException
  {
    return _tie.getCorbaBagForType (param1);
  }
}
