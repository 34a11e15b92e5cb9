/*
 * Declares MPLS VPN operations keyed by a base name: listing unique VPN names, populating a
 * TopoGraphIFC, sending a graph to the server, and fetching connectivity as TopoProperty records.
 */
package com.velvedex.topoviz.common;

import java.util.Set;

public interface TopoMplsVpnAccessIFC
{
  public Set getUniqueVpnNames(String baseName) throws Exception;
  public TopoGraphIFC populate(String baseName, boolean corePresent, String vpnName, String deviceType, String domainName, String accessLevel) throws Exception;

  public void sendGraphToServer(String baseName, TopoGraphIFC bean, String savedMap) throws Exception;
  public TopoProperty[] getConnectivity(String baseName, String entityName, String corePresent) throws Exception;
}
