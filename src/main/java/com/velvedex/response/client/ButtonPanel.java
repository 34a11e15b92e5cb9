/*
 * Panel with a flow layout of the given alignment (left by default) and the shared background
 * colour.
 */
package com.velvedex.response.client;

import com.velvedex.common.util.AwtUtils;

public class ButtonPanel extends javax.swing.JPanel
{
	public
	ButtonPanel (int align)
	{
		setLayout (new java.awt.FlowLayout(align));
		setBackground (AwtUtils.netcoolBGColor);
	}
	public
	ButtonPanel ()
	{
		this (java.awt.FlowLayout.LEFT);
	}
}
