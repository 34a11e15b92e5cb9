package com.velvedex.response.corbadsa;

/**
 * A servant that forwards each TypeCacheInvalidator operation to a delegate, so the
 * implementation need not extend the POA class.
 */
public class TypeCacheInvalidatorPOATie extends TypeCacheInvalidatorPOA
{
  /**
   * Set once in the constructor. Every operation is forwarded to it unchanged.
   */
  private TypeCacheInvalidatorOperations _tie;

  public TypeCacheInvalidatorPOATie (TypeCacheInvalidatorOperations delegate)
  {
    _tie = delegate;
  }

  public void invalidateCorbaOrgNode (String key)
  {
    _tie.invalidateCorbaOrgNode(key);
  }

  public void invalidateAll ()
  {
    _tie.invalidateAll();
  }
}
