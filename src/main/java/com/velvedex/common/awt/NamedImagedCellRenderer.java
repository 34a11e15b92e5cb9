/*
 * Renders table cells as a label plus an optional icon. Imaged values supply an image scaled to
 * the table's row height, Named values supply the label, and other values show toString, or an
 * empty string for null.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Imaged;
import com.velvedex.common.util.Named;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NamedImagedCellRenderer
	extends
		DefaultTableCellRenderer
{
	int imageHeight;

	final double scaleFactor = 1.0;

	public NamedImagedCellRenderer()
	{
		setOpaque( true );
		this.setForeground( AwtUtils.netcoolFGColor );
		this.setFont( AwtUtils.netcoolFont );
		this.imageHeight = ( int )( 25 * scaleFactor );
	}

	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
	{
		Image jimg = null;
		String label = null;

		// An Imaged value that is not Named leaves label null, so the cell shows only the icon.
		if ( value instanceof Imaged )
		{
			jimg = ( ( Imaged )value ).getImage();
			if ( value instanceof Named )
				label = ( ( Named )value ).getName();
		}
		else if ( value instanceof Named )
			label = ( ( Named )value ).getName();
		else
			label = ( value == null ? "" : value.toString() );

		if ( jimg != null )
		{
			// A non-positive row height falls back to 15 pixels. Width -1 keeps the aspect ratio,
			// so a 50x20 image at row height 16 becomes 40x16.
			int h = table.getRowHeight();
			if ( h <= 0 )
				h = 15;

			jimg
				= jimg . getScaledInstance
					(
						-1,
						h,
						java.awt.Image.SCALE_DEFAULT
					);
		} // end if

		setText( label );
		setIcon( ( jimg == null ) ? null : new ImageIcon( jimg ) );


		// For a foreground of (0,0,128) the selection background is (255,255,127).
		if ( isSelected )
		{
			// selection background is the inverse of the foreground colour
			this.setBackground
				(
					new Color
						(
							255 - AwtUtils.netcoolFGColor.getRed(),
							255 - AwtUtils.netcoolFGColor.getGreen(),
							255 - AwtUtils.netcoolFGColor.getBlue()
						)
				);
			this.setForeground( AwtUtils.netcoolFGColor );
		}
		else
		{
			this.setBackground( AwtUtils.netcoolTextBGColor );
			this.setForeground( AwtUtils.netcoolFGColor );
		}

		return this;
	}

}
