/*
 * Concrete HTML tree node holding link, label, tooltip, target, icon and stats values, with image
 * and default-link paths built from a context prefix. Every constructor delegates to the
 * seven-argument one, which sets the image path to context/images/tree_images/ and runs init. init
 * leaves the node a leaf, so it must be made a submenu before children are added. Several setters
 * ignore null or empty input and keep the prior value, while the icon, target, size and stats
 * setters store whatever they are given.
 */
package com.velvedex.precision.components.html;

public class DefaultHtmlTreeNode extends AbstractHtmlTreeNode {

	public static final String DEFAULT_ICON = "menu_item.gif";
	public static final String DEFAULT_ICON_ROOT = "menu_root.gif";
	public static final String DEFAULT_ICON_CLOSED = "menu_folder_closed.gif";
	public static final String DEFAULT_ICON_OPENED = "menu_folder_opened.gif";
	public static final String DEFAULT_ICON_TABLE_CLOSED = "menu_table_closed.gif";
	public static final String DEFAULT_ICON_TABLE_OPENED = "menu_table_opened.gif";
	public static final String DEFAULT_ICON_LEAF = "menu_leaf.gif";
	public static final String DEFAULT_HREF = "default.html";
	public static final String DEFAULT_TARGET = "body";
	/**
	 * Regular icons default to 18 by 18. Status icons use a fixed 14 by 14 with no setter.
	 */
	public static final int DEFAULT_ICON_WIDTH = 18;
	public static final int DEFAULT_ICON_HEIGHT = 18;
	public static final int DEFAULT_STATUS_ICON_WIDTH = 14;
	public static final int DEFAULT_STATUS_ICON_HEIGHT = 14;

	private String m_Context;
	private String id = "";
	private String text = "node";
	private String url;
	private String target = DEFAULT_TARGET;
	private String tooltip = "";
	private String imgPath;
	private String[] stats = null;
	private int iconWidth = DEFAULT_ICON_WIDTH;
	private int iconHeight = DEFAULT_ICON_HEIGHT;
	private String m_Icon = DEFAULT_ICON;
	private String m_OpenedIcon = DEFAULT_ICON_OPENED;
	private String m_ClosedIcon = DEFAULT_ICON_CLOSED;
	private String dynamicUrl = null;

	public DefaultHtmlTreeNode(String context) {
		// With context /app, the default link is /app/default.html. The id stays empty because
		// init ignores an empty id.
		this(context, "", context + "/" + DEFAULT_HREF, "", DEFAULT_ICON, "", DEFAULT_TARGET);
	}

	public DefaultHtmlTreeNode(String context, String id) {
		this(context, id, context + "/" + DEFAULT_HREF, "", DEFAULT_ICON, "", DEFAULT_TARGET);
	}

	public DefaultHtmlTreeNode(String context, String id, String url) {
		this(context, id, url, "", DEFAULT_ICON, "", DEFAULT_TARGET);
	}

	/**
	 * Takes text before url, unlike the five- to seven-argument overloads, and reorders them for
	 * the main constructor. Positional calls must follow this order.
	 */
	public DefaultHtmlTreeNode(String context, String id, String text, String url) {
		this(context, id, url, text, DEFAULT_ICON, "", DEFAULT_TARGET);
	}

	public DefaultHtmlTreeNode(String context, String id, String url, String text, String icon) {
		this(context, id, url, text, icon, "", DEFAULT_TARGET);
	}

	public DefaultHtmlTreeNode(String context, String id, String url, String text, String icon, String tooltip) {
		this(context, id, url, text, icon, tooltip, DEFAULT_TARGET);
	}

	public DefaultHtmlTreeNode(String context, String id, String url, String text, String icon, String tooltip, String target) {
		m_Context = context;
		// With context /app, this gives /app/images/tree_images/. A null context yields
		// null/images/tree_images/ through string concatenation.
		imgPath = m_Context + "/" + "images/tree_images" + "/";
		init(id, url, text, icon, tooltip, target);
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getDynamicUrl() {
		return dynamicUrl;
	}

	public String getDisplayText() {
		return text;
	}

	public String getImagePath() {
		return imgPath;
	}

	public int getIconWidth() {
		return iconWidth;
	}

	public int getIconHeight() {
		return iconHeight;
	}

	public String getIcon() {
		return m_Icon;
	}

	public String getTooltip() {
		return tooltip;
	}

	public String getTarget() {
		return target;
	}

	public String getOpenedIcon() {
		return m_OpenedIcon;
	}

	public String getClosedIcon() {
		return m_ClosedIcon;
	}

	public String[] getStats() {
		return stats;
	}

	public int getStatusIconWidth() {
		return DEFAULT_STATUS_ICON_WIDTH;
	}

	public int getStatusIconHeight() {
		return DEFAULT_STATUS_ICON_HEIGHT;
	}

	public void setId(String string) {
		if ((string != null) && (string.length() > 0)) {
			id = string;
		}
	}

	public void setUrl(String string) {
		// An empty URL is accepted only when isRoot() is true, meaning the node has no parent. For
		// any other node it is ignored, like null.
		if ((string != null) && (isRoot() || (string.length() > 0))) {
			url = string;
		}
	}

	public void setDynamicUrl(String string) {
		if ((string != null) && (string.length() > 0)) {
			dynamicUrl = string;
		}
	}

	public void setDisplayText(String string) {
		// Null is ignored but an empty string is stored, so the label can be cleared.
		if (string != null) {
			text = string;
		}
	}

	public void setImagePath(String imgServer) {
		if ((imgServer != null) && (imgServer.length() > 0)) {
			imgPath = imgServer;
		}
	}

	public void setIconWidth(int i) {
		iconWidth = i;
	}

	public void setIconHeight(int i) {
		iconHeight = i;
	}

	public void setIconSize(int width, int height) {
		iconWidth = width;
		iconHeight = height;
	}

	public void setIcon(String img) {
		m_Icon = img;
	}

	public void setTooltip(String string) {
		if (string != null) {
			tooltip = string;
		}
	}

	public void setTarget(String string) {
		// Unlike setTooltip there is no null check, so null replaces the body default.
		target = string;
	}

	public void setOpenedIcon(String img) {
		m_OpenedIcon = img;
	}

	public void setClosedIcon(String img) {
		m_ClosedIcon = img;
	}

	private void init(String id, String url, String text, String m_Icon, String tooltip, String target) {
		if ((id != null) && (id.length() > 0)) {
			this.id = id;
		}
		// A null url falls back to context/default.html, while an empty one is kept as given.
		if (url != null) {
			this.url = url;
		}
		else {
			this.url = m_Context + "/" + DEFAULT_HREF;
		}
		if (text != null) {
			this.text = text;
		}
		// The parameter shadows the field name. The icon and target are stored without checks, so
		// null passes through.
		this.m_Icon = m_Icon;
		if (tooltip != null) {
			this.tooltip = tooltip;
		}
		this.target = target;
		// Every node starts as a leaf. Adding a child before makeSubmenu makes
		// DefaultMutableTreeNode.add throw IllegalStateException.
		setAllowsChildren(false);
	}

	public void setStats(String[] stats) {
		this.stats = stats;
	}

	public String toString() {
		// Returns the display text, so converting the node to a string shows its label rather than
		// its id.
		return getDisplayText();
	}

}
