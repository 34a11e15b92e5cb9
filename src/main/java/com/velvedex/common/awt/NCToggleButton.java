/*
 * A toggle button styled with the shared background, foreground and font, whose size is pinned to
 * its preferred size.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class NCToggleButton extends JToggleButton
{

	public NCToggleButton()
	{
		super();
		init();
	}

	public NCToggleButton( String s )
	{
		super( s );
		init();
	}

	public NCToggleButton( String s, boolean b )
	{
		super( s, b );
		init();
	}

	public NCToggleButton( Icon i )
	{
		super( i );
		init();
	}

	/**
	 * Image variants wrap the image in an ImageIcon and otherwise match the Icon constructors.
	 */
	public NCToggleButton( Image i )
	{
		super( new ImageIcon( i ) );
		init();
	}

	public NCToggleButton( Icon i, boolean b )
	{
		super( i, b );
		init();
	}

	public NCToggleButton( Image i, boolean b )
	{
		super( new ImageIcon( i ), b );
		init();
	}

	public NCToggleButton( String s, Icon i )
	{
		super( s, i);
		init();
	}

	public NCToggleButton( String s, Image i )
	{
		super( s, new ImageIcon( i ));
		init();
	}

	public NCToggleButton( String s, Icon i, boolean b )
	{
		super( s, i, b );
		init();
	}

	public NCToggleButton( String s, Image i, boolean b )
	{
		super( s, new ImageIcon( i ), b );
		init();
	}

	/**
	 * Every constructor calls this after super, so these settings replace the colours and font the
	 * superclass constructor set up.
	 */
	private void init()
	{
		this.setBackground( AwtUtils.netcoolBGColor );
		this.setForeground( AwtUtils.netcoolFGColor );
		this.setFont( AwtUtils.netcoolFont );
	}

	/**
	 * Setting a size only changes the preferred size, which the minimum and maximum getters also
	 * return, so layouts that honour those bounds cannot stretch or shrink the button.
	 */
	public void setSize( Dimension d )
	{
		this.setPreferredSize( d );
	}

	public Dimension getMinimumSize()
	{
		return this.getPreferredSize();
	}

	public Dimension getMaximumSize()
	{
		return this.getPreferredSize();
	}

}
