/*
 * Adapts a CorbaBagIfcOperations implementation to the CorbaBagIfc interface. Every method
 * forwards its arguments unchanged to m_impl, in the same call, and returns the delegate's result
 * as it is. A CorbaDataSourceException thrown by the delegate passes straight through. The tie
 * keeps no state besides the delegate.
 */
package com.velvedex.response.dsamediator;

import com.velvedex.response.corbadsa.CorbaBagIfc;
import com.velvedex.response.corbadsa.CorbaBagIfcOperations;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.corbadsa.CorbaOrgNodeData;
import com.velvedex.response.corbadsa.CorbaOrgNodeIdentifier;
import com.velvedex.response.corbadsa.FakeCORBAObject;
import com.velvedex.response.corbadsa.FieldConstraints;
import com.velvedex.response.corbadsa.FieldValuePair;
import com.velvedex.response.corbadsa.TypeCacheInvalidator;

public class CorbaBagIfcDirectTie extends FakeCORBAObject implements CorbaBagIfc {
  /**
   * Delegate that every method dereferences. Only the one-argument constructor sets it.
   */
  protected CorbaBagIfcOperations m_impl;

  /**
   * Leaves m_impl null. The field is protected, so it has to be assigned by this package or a
   * subclass before any forwarding method is called.
   */
  public CorbaBagIfcDirectTie() {
  }

  public CorbaBagIfcDirectTie(CorbaBagIfcOperations impl) {
    m_impl = impl;
  }

  public CorbaOrgNodeIdentifier[] getOrgNodeIdentifiers (String identifierQuery) throws CorbaDataSourceException {
    return m_impl.getOrgNodeIdentifiers(identifierQuery);
  }

  public CorbaOrgNodeData getOrgNodeData (String identifier, FieldConstraints fieldConstraints) throws CorbaDataSourceException {
    return m_impl.getOrgNodeData(identifier, fieldConstraints);
  }

  public CorbaOrgNodeData[] getOrgNodeDatasFromFilter (String sqlWhereClause, FieldConstraints fieldConstraints) throws CorbaDataSourceException {
    return m_impl.getOrgNodeDatasFromFilter(sqlWhereClause, fieldConstraints);
  }

  /**
   * The fully qualified exception is the same CorbaDataSourceException type imported above.
   */
  public CorbaOrgNodeData[] getOrgNodeDataLinksFrom (String datatype, String identifier, String linksDataTypeName, FieldConstraints fieldconstraints) throws com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException {
    return m_impl.getOrgNodeDataLinksFrom (datatype, identifier, linksDataTypeName, fieldconstraints);
  }

  public CorbaOrgNodeData addOrgNode (CorbaOrgNodeData orgnodedata) throws CorbaDataSourceException {
    return m_impl.addOrgNode(orgnodedata);
  }

  public void updateOrgNode (String identifier, FieldValuePair[] fieldvaluepairs) throws CorbaDataSourceException {
    m_impl.updateOrgNode(identifier, fieldvaluepairs);
  }

  public int getSize () {
    return m_impl.getSize();
  }

  /**
   * The invalidator goes to the delegate; the tie keeps no reference to it.
   */
  public void registerCacheInvalidator (TypeCacheInvalidator invalidator) {
    m_impl.registerCacheInvalidator(invalidator);
  }
}
