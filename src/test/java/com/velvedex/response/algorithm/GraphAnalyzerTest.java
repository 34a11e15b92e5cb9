package com.velvedex.response.algorithm;

import static org.junit.Assert.assertEquals;

import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.memento.Memento;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** FindShortestPath's search over the links of org nodes. */
public class GraphAnalyzerTest {

  /** An org node known only by its name and its links. */
  static class Node extends OrgNode {
    final String name;
    final Vector links = new Vector();
    Node(String name) { this.name = name; }
    Node to(Node... n) { links.addAll(Arrays.asList(n)); return this; }
    public String getName() { return name; }
    public SizedEnumerationIfc enumerateLinks(String linkType) { return new SizedEnumeration(links.elements(), links.size()); }
    public String getOrgNodeBagClassName() { return null; }
    public String getMementoClassName() { return null; }
    public void linkNode(OrgNodeIdentifier i) {}
    protected void addLink(OrgNodeIdentifier i) {}
    protected void addLink(OrgNodeIdentifier i, String t) {}
    public void unlinkNode(OrgNodeIdentifier i) {}
    public void unlinkNode(OrgNodeIdentifier i, String t) {}
    protected void removeLink(OrgNodeIdentifier i) {}
    protected void removeLink(OrgNodeIdentifier i, String t) {}
    protected void clearAllLinks() {}
    public void unlinkAllLinks() {}
    public int getNumLinks() { return links.size(); }
    public int getNumLinksOfType(String t) { return 0; }
    public SizedEnumerationIfc enumerateLinkIdentifiers(String t) { return null; }
    public SizedEnumerationIfc enumerateLinkTypes() { return null; }
    public SizedEnumerationIfc enumerateLinksOfType(String t, String n) { return null; }
    public boolean canAddLinks() { return true; }
    public OrgNodeIdentifier getOrgNodeIdentifier() { return null; }
    public void acceptMemento(Memento m) {}
    public Memento getMemento() { return null; }
  }

  @Test
  public void takesTheFewestHops() throws Exception {
    // Router reaches Server over Switch and Hub (3 hops) or over Firewall (2 hops).
    Node server = new Node("Server");
    Node router = new Node("Router").to(new Node("Switch").to(new Node("Hub").to(server)),
                                        new Node("Firewall").to(server));
    TraversedPath path = new GraphAnalyzer().getShortestPath(router, server, null);
    assertEquals(3, path.getNumObjects());
    assertEquals("Firewall", path.getOrgNodeObjects()[1].getName());
  }
}
