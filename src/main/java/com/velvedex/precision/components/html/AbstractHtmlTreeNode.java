/*
 * Base for HTML tree nodes built on Swing's DefaultMutableTreeNode. It declares the accessors a
 * renderer needs and fixes how a node becomes a submenu. A node counts as a submenu exactly when
 * it allows children. Each makeSubmenu overload funnels into the four-argument one, which sets
 * both folder icons and the dynamic flag and turns on child support. The dynamic flag lives here
 * rather than in subclasses, and later changes go through enableDynamicSubmenu, which acts only
 * while the node is a submenu.
 */
package com.velvedex.precision.components.html;

import com.velvedex.common.htmlcomponents.tree.TreeNodeIfc;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractHtmlTreeNode extends DefaultMutableTreeNode implements TreeNodeIfc {

	private boolean isDynamic = false;

	public abstract String getId();
	public abstract String getUrl();
	public abstract String getDynamicUrl();
	public abstract String getDisplayText();
	public abstract String getImagePath();
	public abstract int getIconWidth();
	public abstract int getIconHeight();
	public abstract String getIcon();
	public abstract String getTooltip();
	public abstract String getTarget();
	public abstract String getOpenedIcon();
	public abstract String getClosedIcon();
	public abstract String[] getStats();
	public abstract int getStatusIconWidth();
	public abstract int getStatusIconHeight();

	/**
	 * Narrows add to TreeNodeIfc children. DefaultMutableTreeNode.add throws IllegalStateException
	 * when this node does not allow children, so makeSubmenu must run first.
	 */
	public void add(TreeNodeIfc child) {
		super.add(child);
	}

	public abstract void setId(String id);
	public abstract void setUrl(String url);
	public abstract void setDynamicUrl(String dynamicUrl);
	public abstract void setDisplayText(String text);
	public abstract void setImagePath(String imgPath);
	public abstract void setIconWidth(int iconWidth);
	public abstract void setIconHeight(int iconHeight);
	public abstract void setIconSize(int width, int height);
	public abstract void setIcon(String img);
	public abstract void setTooltip(String tooltip);
	public abstract void setTarget(String target);
	public abstract void setOpenedIcon(String img);
	public abstract void setClosedIcon(String img);
	public abstract void setStats(String[] stats);

	public final void makeSubmenu() {
		makeSubmenu(false);
	}

	public final void makeSubmenu(boolean isDynamic) {
		// Reuses the node's current opened and closed icons, so only the dynamic flag and child
		// support change.
		makeSubmenu(getOpenedIcon(), getClosedIcon(), isDynamic);
	}

	public final void makeSubmenu(String openedIcon, String closedIcon) {
		makeSubmenu(openedIcon, closedIcon, false);
	}

	public final void makeSubmenu(String openedIcon, String closedIcon, boolean isDynamic) {
		setOpenedIcon(openedIcon);
		setClosedIcon(closedIcon);
		this.isDynamic = isDynamic;
		// Any node whose id is root also gets the root icon, replacing its earlier icon. getId()
		// must not return null here.
		if (getId().equals("root")) {
			setIcon("menu_root.gif");
		}
		setAllowsChildren(true);
	}

	public final void enableDynamicSubmenu(boolean isDynamic) {
		if (isSubmenu()) {
			this.isDynamic = isDynamic;
			// Turning the flag off also passes an empty string to setDynamicUrl. On a node that is
			// not a submenu, the call does nothing.
			if (!isDynamic) {
				setDynamicUrl("");
			}
		}
	}

	public final boolean isSubmenu() {
		return getAllowsChildren();
	}

	public final boolean isDynamicSubmenu() {
		return isDynamic;
	}

}
