package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicLocalPublisher;
import com.velvedex.common.util.LocalSubscriber;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.common.util.ModificationListener;
import com.velvedex.response.common.DebugIfc;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Text field with the Netcool styling, a right-click edit menu, and edit tracking that ignores
 * changes made through setText.
 */
public class NCTextField extends JTextField implements ModificationListenable, DebugIfc
{
	protected boolean hasBeenModified = false;

	protected BasicLocalPublisher pub;

	protected ModificationListener modificationListener;

	protected boolean setTextInvokedFlag = false;

	protected Runnable resetSetTextInvokedFlagToFalse;

	public NCTextField()
	{
		init();
	}

	public NCTextField( String initialTextString )
	{
		// The JTextField constructor calls the overridden setText before init(), which is why
		// setText checks the Runnable for null.
		super( initialTextString );

		init();
	}

	public NCTextField( int numberOfColumnsWide )
	{
		super( numberOfColumnsWide );
		init();
	}

	public NCTextField( String initialTextString, int numberOfColumnsWide )
	{
		super( initialTextString, numberOfColumnsWide );
		init();
	}

	public NCTextField( Document doc, String initialTextString, int numberOfColumnsWide )
	{
		super( doc, initialTextString, numberOfColumnsWide );
		init();
	}

	private void init()
	{
		this.setBackground( AwtUtils.netcoolTextBGColor );
		this.setForeground( AwtUtils.netcoolFGColor );
		this.setFont( AwtUtils.netcoolCodeFont );

		addMouseListener(
		new MouseListener()
		{
			public void mouseClicked( MouseEvent me )
			{
				// Only a plain right click opens the menu, because the modifiers must equal
				// BUTTON3_MASK exactly.
				if ( me.getModifiers() == InputEvent.BUTTON3_MASK )
					new NCTextComponentPopup( NCTextField.this, me );
			}

			public void mouseEntered( MouseEvent me )
			{}

			public void mouseExited( MouseEvent me )
			{}

			public void mousePressed( MouseEvent me )
			{}

			public void mouseReleased( MouseEvent me )
			{}
		}
		);

		resetSetTextInvokedFlagToFalse = new Runnable()
		{
			public void run()
			{
				setTextInvokedFlag = false;
			}
		};
	}

	public void setText( String text )
	{
		setTextInvokedFlag = true;
		// The flag stays true until the queued reset runs, so it masks setText's own remove and
		// insert events.
		super.setText( text );

		// null while the superclass constructor sets the initial text
		if ( resetSetTextInvokedFlagToFalse != null )
			SwingUtilities.invokeLater( resetSetTextInvokedFlagToFalse );
	}

	public void setEditableWithColorChange( boolean canEdit )
	{
		// A read-only field gets the general background colour and an editable one gets the text
		// background.
		setEditable( canEdit );

		if ( !canEdit )
			this.setBackground( AwtUtils.netcoolBGColor );
		else
			this.setBackground( AwtUtils.netcoolTextBGColor );
		this.repaint();
	}


	public void addTextListener( final TextListener listener )
	{
		// All three change types are reported to the listener as the same text event, whose source
		// is this field.
		getDocument().addDocumentListener
			(
				new DocumentListener()
				{
					public void insertUpdate( DocumentEvent e )
					{
						listener.textValueChanged
							(
								new TextEvent( NCTextField.this,
								TextEvent.TEXT_VALUE_CHANGED )
							);
					}

					public void removeUpdate( DocumentEvent e )
					{
						insertUpdate( e );
					}

					public void changedUpdate( DocumentEvent e )
					{
						insertUpdate( e );
					}
				}
			);
	} // end addTextListener


	// Methods specific to ModificationListenable

	public boolean getHasBeenModified()
	{
		return hasBeenModified;
	}

	/**
	 * Each call adds another document listener, so calling it more than once publishes each edit
	 * more than once.
	 */
	public void addModificationListener
		(
			final ModificationListener modificationListener
		)
	{
		this.modificationListener = modificationListener;
		getDocument().addDocumentListener
			(
				new DocumentListener()
				{
					public void insertUpdate( DocumentEvent e )
					{
						if ( setTextInvokedFlag )
						{
							// The flag is cleared on the first insert, so a second quick edit is
							// counted even before the reset runs.
							setTextInvokedFlag = false;
							return; // don't do anything as the insert has been
								   // initiated by setText
						} // end if

						hasBeenModified = true;
						modificationListener.modificationPerformed();
						publish();
					}

					public void removeUpdate( DocumentEvent e )
					{
						if ( setTextInvokedFlag )
							return; // don't do anything as the remove has been
								  // initiated by setText

						hasBeenModified = true;
						modificationListener.modificationPerformed();
						publish();
					}

					public void changedUpdate( DocumentEvent e )
					{
					}
				}
			);
	}

	/**
	 * <pre>
	 * Method: addModificationSubscriber
	 *   Adds a subscriber to the collection of subscribers which are notified when data has been modified.
	 * 
	 * See also: removeModificationSubscriber()
	 * </pre>
	 * @param subscriber LocalSubscriber: The subscriber to be added.
	 * 
	 */
	public void addModificationSubscriber( LocalSubscriber subscriber )
	{
		if ( pub == null )
		{
			initForModificationListenability();
		}

		pub.addSubscriber( subscriber );
	}

	/**
	 * <pre>
	 * Method: removeModificationSubscriber
	 *   Removes a subscriber from the collection of subscribers which are notified when data has been modified.
	 * 
	 * See also: addModificationSubscriber()
	 * </pre>
	 * @param subscriber LocalSubscriber: The subscriber to be removed.
	 * 
	 */
	public void removeModificationSubscriber( LocalSubscriber subscriber )
	{
		if ( pub != null )
			pub.removeSubscriber( subscriber );
	}

	/**
	 * <pre>
	 * Method: removeAllModificationSubscribers
	 *   Removes all subscribers to the collection of subscribers which are notified when data has been modified.
	 * 
	 * See also: removeModificationSubscriber()
	 * </pre>
	 * 
	 */
	public void removeAllModificationSubscribers()
	{
		if ( pub != null ) pub.removeAllSubscribers();
	}

	// Method: publish
	/**
	 *  This is method publishes the object to each of its local subscribers. It should be called each time the models state changes to make each of the model's local subscribers are updated.
	 * 
	 */
	public void publish()
	{
		// Unlike NCTextArea, this creates the publisher on demand. The first publish also
		// registers a document listener, which then publishes again on each later edit.
		if ( pub == null )
		{
			initForModificationListenability();
		}

		pub.notifySubscribers( this );
	}

	private void initForModificationListenability()
	{
		pub = new BasicLocalPublisher();

		addModificationListener(
			new ModificationListener()
			{
				public void modificationPerformed()
				{
					hasBeenModified = true;
				}
			}
		);
	}
}
