package com.velvedex.common.awt;

import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class NCTextComponentPopup extends JPopupMenu
{
	JTextComponent textComponent;
		
	/**
	 * A popup with Copy, Cut and Paste for the given component, shown at the mouse position as
	 * soon as it is built.
	 */
	public NCTextComponentPopup(
		JTextComponent textComponent,
		MouseEvent    me )
	{
		CmdMenuItem  copy;	
		CmdMenuItem  cut;
		CmdMenuItem  paste;
		
		this.textComponent = textComponent;
		
		copy = new CmdMenuItem( 
		  new Command()
		  {
			public boolean doit( Object o ) throws Exception
			{
				NCTextComponentPopup.this.textComponent.copy();
				
				return true;
			}
			
			/**
			 *
			 *
			 * @return the text string to be displayed by the menu item
			 *
			 */
			public String getText()
			{
				return "Copy";
			}
			
			/**
			 *
			 *
			 * @return the text string which describes this command
			 *
			 */
			public String getDescription()
			{
				return "Copy Selected Text to Clipboard";
			}
		  });
		  
		cut = new CmdMenuItem(
		  new Command()
		  {
			public boolean doit( Object o )	throws Exception
			{
				NCTextComponentPopup.this.textComponent.cut();
				
				return true;
			}
			
			/**
			 *
			 *
			 * @return the text string to be displayed by the menu item
			 *
			 */
			public String getText()
			{
				return "Cut";
			}
			
			/**
			 *
			 *
			 * @return the text string which describes this command
			 *
			 */
			public String getDescription()
			{
				return "Cut Selected Text to Clipboard";
			}
		  });
		  
		paste = new CmdMenuItem(
		  new Command()
		  {
			public boolean doit( Object o ) throws Exception
			{
				NCTextComponentPopup.this.textComponent.paste();
				
				return true;
			}
			
			/**
			 *
			 *
			 * @return the text string to be displayed by the menu item
			 *
			 */
			public String getText()
			{
				return "Paste";
			}
			
			/**
			 *
			 *
			 * @return the text string which describes this command
			 *
			 */
			public String getDescription()
			{
				return "Paste Text From Clipboard";
			}
		  });
		
		this.add( copy );	
		this.add( cut );	
		this.add( paste );

		// The coordinates come from the mouse event, so they are only right when the event's
		// source is this text component.
		this.show( this.textComponent, me.getX(), me.getY() );	
	}
		
}
