/*
 * Defines the contract for a store holding OrgNodes of one Type: setup from a type and file name,
 * lookup by identifier or key, adding and removing nodes, filtered enumeration of all or root
 * nodes, and configuration and file transfer.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;

public interface OrgNodeBagIfc {

  public abstract void init(Type type, String bagFileName) throws Exception;

  public abstract OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier
	  orgNodeIdentifier) throws Exception;

  /**
   * Returns an enumeration, so a single key may match several nodes.
   */
  public abstract SizedEnumerationIfc enumerateOrgNodesFromKey(Object key) throws
	  Exception;

  public abstract OrgNode add(OrgNode onode) throws Exception;

  public abstract void remove(OrgNode onode) throws Exception;

  public abstract int size() throws Exception;

  public abstract SizedEnumerationIfc enumerateAllOrgNodes(String filter) throws
	  Exception;

  public abstract SizedEnumerationIfc enumerateRootOrgNodes(String filter) throws
	  Exception;

  public abstract void initializeTypeCustomization(Mementoable customization) throws
	  Exception;

  public abstract void invalidateBagConfig() throws Exception;

  public abstract void exportToFiles(String exportPath) throws Exception;

  public abstract void importFromFiles(String importPath) throws Exception;
}
