/*
 * Swing button in the shared colours and font whose size is pinned: setSize sets the preferred
 * size, and the minimum and maximum sizes report it too, so layouts that honour them keep it at
 * that size.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

public class NCButton extends JButton {

	/**
	 * Read once from system properties at class load, falling back to 90 and 28 when a property is
	 * unset or not a number.
	 */
	public static int DEFAULT_BUTTONWIDTH = Integer.getInteger("impact.client.buttonwidth", 90).intValue();

	public static int X_TOOLBAR_BUTTONSIZE = Integer.getInteger("impact.client.toolbarbuttonwidth", 28).intValue();

	public static int Y_TOOLBAR_BUTTONSIZE = X_TOOLBAR_BUTTONSIZE;

	/**
	 * Derived sizes are fixed at class initialisation; with the default 28 the pulldown width is
	 * 42 and the status-bar sizes are 22 (22.4 truncated).
	 */
	public static int X_TOOLBAR_PULLDOWN_BUTTONSIZE = (int) (X_TOOLBAR_BUTTONSIZE * 1.5);

	public static int Y_TOOLBAR_PULLDOWN_BUTTONSIZE = Y_TOOLBAR_BUTTONSIZE;

	public static int X_TOOLBAR_INVISIBLE_BUTTONSIZE = 0;

	public static int Y_TOOLBAR_INVISIBLE_BUTTONSIZE = 0;

	public static int X_STATUSBAR_BUTTONSIZE = (int) (X_TOOLBAR_BUTTONSIZE * .8);

	public static int Y_STATUSBAR_BUTTONSIZE = (int) (Y_TOOLBAR_BUTTONSIZE * .8);

	public NCButton() {
		super();
		init();
	}

	public NCButton(String text) {
		super(text);
		init();
	}

	public NCButton(Icon icon) {
		super(icon);
		init();
	}

	public NCButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	private void init() {
		setBackground(AwtUtils.netcoolBGColor);
		setForeground(AwtUtils.netcoolFGColor);
		setFont(AwtUtils.netcoolFont);
	}

	public void setCaption(String caption) {
		setText(caption);
	}

	public void setSize(Dimension dim) {
		setPreferredSize(dim);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
