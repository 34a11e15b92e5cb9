/*
 * Builds an HTML tree incrementally with two cursors. The current parent is where addNode attaches
 * new children, and the current node is what the update methods edit. Making the current node a
 * submenu turns it into the parent, so later nodes become its children until submenuDone moves the
 * parent back up one level, stopping at the root. Lookups walk breadth first from the root by id.
 * makeCurrentNode and getNode(id, true) move only the current-node cursor. Construction and
 * removeAllNodes reset both cursors to the root, which is given the id root and made a submenu.
 */
package com.velvedex.precision.components.html;

import com.velvedex.common.htmlcomponents.tree.AbstractTree;
import com.velvedex.common.htmlcomponents.tree.TreeNodeIfc;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultHtmlTree extends AbstractTree {

	private String m_Context;
	private TreeNodeIfc m_CurrentParent;
	private TreeNodeIfc m_CurrentNode;

	public DefaultHtmlTree(String context, TreeNodeIfc root) {
		super(root);
		m_Context = context;
		init();
	}

	/**
	 * Creates the node with this tree's context and defaults and makes it current. The parent
	 * cursor stays put, so consecutive calls build siblings.
	 */
	public void addNode(String id) {
		m_CurrentNode = new DefaultHtmlTreeNode(m_Context, id);
		m_CurrentParent.add(m_CurrentNode);
	}

	public void addNode(String id, String url, String target, String tooltip, String icon) {
		addNode(id);
		// Passes empty display text, which setDisplayText stores, so the node shows no label
		// unless one is set later.
		updateCurrentNode(url, target, tooltip, icon, "");
	}

	public void addNode(String id, String url, String target, String tooltip, String icon, String displayText) {
		addNode(id);
		updateCurrentNode(url, target, tooltip, icon, displayText);
	}

	public void updateRootIcon(String icon) {
		((TreeNodeIfc)getRoot()).setIcon(icon);
	}

	public void updateRootText(String displayText) {
		((TreeNodeIfc)getRoot()).setDisplayText(displayText);
	}

	public void updateRootNode(String url, String target, String tooltip) {
		((TreeNodeIfc)getRoot()).setUrl(url);
		((TreeNodeIfc)getRoot()).setTarget(target);
		((TreeNodeIfc)getRoot()).setTooltip(tooltip);
	}

	public void updateCurrentNode(String url, String target, String tooltip, String icon, String displayText) {
		m_CurrentNode.setUrl(url);
		m_CurrentNode.setTarget(target);
		m_CurrentNode.setTooltip(tooltip);
		m_CurrentNode.setIcon(icon);
		m_CurrentNode.setDisplayText(displayText);
	}

	public void updateCurrentNodeUrl(String url) {
		m_CurrentNode.setUrl(url);
	}

	public void updateCurrentNodeTarget(String target) {
		m_CurrentNode.setTarget(target);
	}

	public void updateCurrentNodeTooltip(String tooltip) {
		m_CurrentNode.setTooltip(tooltip);
	}

	public void updateCurrentNodeIcon(String icon) {
		m_CurrentNode.setIcon(icon);
	}

	public void updateCurrentNodeText(String displayText) {
		m_CurrentNode.setDisplayText(displayText);
	}

	/**
	 * Example: addNode(a), makeCurrentNodeSubmenu(), addNode(b), submenuDone(), addNode(c) puts b
	 * under a, and c beside a under the earlier parent.
	 */
	public void makeCurrentNodeSubmenu() {
		m_CurrentNode.makeSubmenu();
		m_CurrentParent = m_CurrentNode;
	}

	public void makeCurrentNodeSubmenu(boolean isDynamic) {
		m_CurrentNode.makeSubmenu(isDynamic);
		m_CurrentParent = m_CurrentNode;
	}

	public void makeCurrentNodeSubmenu(String openedIcon, String closedIcon) {
		m_CurrentNode.makeSubmenu(openedIcon, closedIcon);
		m_CurrentParent = m_CurrentNode;
	}

	public void makeCurrentNodeSubmenu(String openedIcon, String closedIcon, boolean isDynamic) {
		m_CurrentNode.makeSubmenu(openedIcon, closedIcon, isDynamic);
		m_CurrentParent = m_CurrentNode;
	}

	public boolean isCurrentNodeSubmenu() {
		return m_CurrentNode.isSubmenu();
	}

	public void enableCurrentNodeDynamicSubmenu(boolean isDynamic) {
		m_CurrentNode.enableDynamicSubmenu(isDynamic);
	}

	public boolean isCurrentNodeDynamicSubmenu() {
		return m_CurrentNode.isDynamicSubmenu();
	}

	public void submenuDone() {
		// Reference comparison against the root, so at the root this call does nothing. Only the
		// parent cursor moves, and the current node stays on the last node added.
		if (m_CurrentParent != (TreeNodeIfc)getRoot()) {
			m_CurrentParent = (TreeNodeIfc)m_CurrentParent.getParent();
		}
	}

	public boolean makeCurrentNode(String id) {
		// Breadth-first order means the shallowest match wins when ids repeat. Every visited
		// node's getId() must be non-null.
		Enumeration enumeration = ((TreeNodeIfc)getRoot()).breadthFirstEnumeration();
		boolean found = false;

		while (enumeration.hasMoreElements()) {
			TreeNodeIfc currentNode = (TreeNodeIfc)enumeration.nextElement();
			if (currentNode.getId().equals(id)) {
				// Only the current node moves. The parent cursor is unchanged, so a later addNode
				// still adds under the old parent.
				m_CurrentNode = currentNode;
				found = true;
				break;
			}
		}
		return found;
	}

	public TreeNodeIfc getCurrentNode() {
		return m_CurrentNode;
	}

	public TreeNodeIfc getNode(String id) {
		Enumeration enumeration = ((TreeNodeIfc)getRoot()).breadthFirstEnumeration();
		TreeNodeIfc currentNode = null;
		boolean found = false;

		while (enumeration.hasMoreElements()) {
			currentNode = (TreeNodeIfc)enumeration.nextElement();
			if (currentNode.getId().equals(id)) {
				found = true;
				break;
			}
		}
		// The flag is needed because the loop variable still holds the last visited node when
		// nothing matches, and in that case null is returned.
		currentNode = found ? currentNode : null;
		return currentNode;
	}

	/**
	 * Same search as getNode(id). When makeCurrent is true it also moves the current-node cursor
	 * to the match.
	 */
	public TreeNodeIfc getNode(String id, boolean makeCurrent) {
		Enumeration enumeration = ((TreeNodeIfc)getRoot()).breadthFirstEnumeration();
		TreeNodeIfc currentNode = null;
		boolean found = false;

		while (enumeration.hasMoreElements()) {
			currentNode = (TreeNodeIfc)enumeration.nextElement();
			if (currentNode.getId().equals(id)) {
				if (makeCurrent) {
					m_CurrentNode = currentNode;
				}
				found = true;
				break;
			}
		}
		currentNode = found ? currentNode : null;
		return currentNode;
	}

	/**
	 * Collects every match in breadth-first order and returns an empty Vector, not null, when none
	 * exist.
	 */
	public Vector getNodes(String id) {
		Enumeration enumeration = ((TreeNodeIfc)getRoot()).breadthFirstEnumeration();
		TreeNodeIfc currentNode = null;
		Vector nodes = new Vector();

		while (enumeration.hasMoreElements()) {
			currentNode = (TreeNodeIfc)enumeration.nextElement();
			if (currentNode.getId().equals(id)) {
				nodes.add(currentNode);
			}
		}
		return nodes;
	}

	public void removeAllNodes() {
		super.removeAllNodes();
		// Both cursors return to the root, so nodes added next attach there and no cursor keeps
		// pointing at a removed node.
		m_CurrentParent = (TreeNodeIfc)getRoot();
		m_CurrentNode = m_CurrentParent;
	}

	private void init() {
		m_CurrentParent = (TreeNodeIfc)getRoot();
		// The id must be root for makeSubmenu to give this node the root icon. setUrl in
		// DefaultHtmlTreeNode accepts the empty URL only for a node with no parent.
		m_CurrentParent.setId("root");
		m_CurrentParent.setUrl("");
		m_CurrentParent.makeSubmenu();
		m_CurrentNode = m_CurrentParent;
	}
}
