package com.velvedex.common.awt;

import com.velvedex.common.editor.ComponentGettableStringAppendable;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicLocalPublisher;
import com.velvedex.common.util.LocalSubscriber;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.common.util.ModificationListener;
import com.velvedex.response.common.DebugIfc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This class wraps a JTextArea in a scroll pane and forwards most of the
 * JTextArea calls to it.
 * <p>
 * 
 * Beyond the special colouring, fonts and border it implements the
 * modification listenable interface.
 * <p>
 * 
 * Like the AWT TextArea class it offers <tt>append()</tt>, and in addition
 * <tt>setEditableWithColorChange()</tt>.
 * <p>
 */

public class NCTextArea extends JScrollPane implements ModificationListenable,
	ComponentGettableStringAppendable, DebugIfc {
	/**
	 * The inner text area. Nearly every public method forwards to it, so it must be assigned
	 * before init() runs.
	 */
	protected JTextArea jt;

	/**
	 * This is set only by the Document constructor, and stays null for all the others. Subclasses
	 * read it to get their own document type back.
	 */
	protected Document doc;

	protected boolean hasBeenModified = false;

	protected BasicLocalPublisher pub;

	protected ModificationListener modificationListener;

	/**
	 * True between setText and the next EDT cycle, so the document events that setText itself
	 * causes are not counted as user edits.
	 */
	protected boolean setTextInvokedFlag = false;

	protected Runnable resetSetTextInvokedFlagToFalse;

	/**
	 * <pre>
	 * NCTextArea
	 * 
	 * Public
	 *       NCTextArea()
	 * 
	 * This creates an empty <tt>NCTextArea</tt>.
	 * <p>
	 * 
	 * Declaration
	 *     public NCTextArea()
	 * </pre>
	 */
	public NCTextArea() {
		// jt must be assigned before init(), because init() and the overridden setFont and
		// setOpaque use it.
		jt = new JTextArea();
		init();
	}

	/**
	 * <pre>
	 * NCTextArea
	 * 
	 * Public
	 *       NCTextArea(String initialText)
	 * 
	 * Creates a new <tt>NCTextArea</tt>. A JTextArea with the initial text
	 * specified. A default model is created, the number of rows and columns
	 * are set to zero and line wrapping is turned on.
	 * <p>
	 * 
	 * Declaration
	 *     public NCTextArea(String initialText)
	 * </pre>
	 * 
	 * @param initialText
	 *            String - The initial text to be displayed.
	 */
	public NCTextArea(String initialText) {
		jt = new JTextArea(initialText);
		init();
	} // end NCTextArea

	/**
	 * <pre>
	 * NCTextArea
	 * 
	 * Public
	 *       NCTextArea(int rows, int columns)
	 * 
	 * Creates a new JTextArea with the specified number of rows and columns.
	 * A default model is created, and the initial string is <tt>null</tt>.
	 * Line wrapping is turned on.
	 * 
	 * Declaration
	 *     public NCTextArea(int rows, int columns)
	 * </pre>
	 * 
	 * @param rows
	 *            int - The number of rows to be displayed.
	 * 
	 * @param columns
	 *            int - The number of columns to be displayed.
	 */
	public NCTextArea(int rows, int columns) {
		jt = new JTextArea(rows, columns);
		init();
	}

	/**
	 * <pre>
	 * NCTextArea
	 * 
	 * Public
	 *       NCTextArea(String initialText, int rows, int columns)
	 * 
	 * Creates a new <tt>NCTextArea</tt>. A JTextArea with the initial text
	 * specified. A default model is created, the number of rows and columns
	 * are set to the integers specified and line wrapping is turned on.
	 * 
	 * Declaration
	 *     public NCTextArea(String initialText, int rows, int columns)
	 * </pre>
	 * 
	 * @param initialText
	 *            String - The initial text to be displayed.
	 * 
	 * @param rows
	 *            int - The number of rows to be displayed.
	 * 
	 * @param columns
	 *            int - The number of columns to be displayed.
	 */
	public NCTextArea(String initialText, int rows, int columns) {

		jt = new JTextArea(initialText, rows, columns);
		init();

	} // end NCTextArea

	/**
	 * <pre>
	 * NCTextArea
	 * 
	 * Public
	 *       NCTextArea(Document doc, String initialText, int rows, int columns)
	 * 
	 * Creates a new JTextArea using the given document, initial text and
	 * number of rows and columns. The document is also kept in <tt>doc</tt>.
	 * Line wrapping is turned on.
	 * 
	 * Declaration
	 *     public NCTextArea(Document doc, String initialText, int rows, int columns)
	 * </pre>
	 * 
	 * @param doc
	 *            Document - The model to use.
	 * 
	 * @param initialText
	 *            String - The initial text to be displayed.
	 * 
	 * @param rows
	 *            int - The number of rows to be displayed.
	 * 
	 * @param columns
	 *            int - The number of columns to be displayed.
	 */
	public NCTextArea(Document doc, String initialText, int rows, int columns) {
		jt = new JTextArea(doc, initialText, rows, columns);
		this.doc = doc;
		init();
	}

	/**
	 * <pre>
	 * NCTextArea
	 * 
	 * Public
	 *       NCTextArea(String initialText, int rows, int columns, int scrollPolicy)
	 * 
	 * Creates a new JTextArea with the initial text and the specified number
	 * of rows and columns, and applies the given scrollbar policy.
	 * 
	 * Declaration
	 *     public NCTextArea(String initialText, int rows, int columns, int scrollPolicy)
	 * </pre>
	 * 
	 * @param initialText
	 *            String - The initial text to be displayed.
	 * 
	 * @param rows
	 *            int - The number of rows to be displayed.
	 * 
	 * @param columns
	 *            int - The number of columns to be displayed.
	 * 
	 * @param scrollPolicy
	 *            int - Possible values are 0, 1, 2, 3, see setScrollbarPolicy
	 */
	public NCTextArea(String initialText, int rows, int columns, int scrollPolicy) {
		this(initialText, rows, columns);
		setScrollbarPolicy(scrollPolicy);
	}

	public NCTextArea(Document doc) {
		jt = new JTextArea(doc);
		init();
	}

	/**
	 * <pre>
	 * init
	 * 
	 * Private
	 *       void init()
	 * 
	 * This method is not called outside this class.
	 * <p>
	 * 
	 * Declaration
	 *     private void init()
	 * </pre>
	 */
	private void init() {

		// During the JScrollPane constructor jt is still null, which is why setFont and setOpaque
		// check for null. Here jt is set, so the font reaches the inner area as well.
		this.setFont(AwtUtils.netcoolCodeFont);
		this.setForeground(AwtUtils.netcoolFGColor);
		this.setBackground(AwtUtils.netcoolTextBGColor);

		jt.setFont(AwtUtils.netcoolCodeFont);
		jt.setForeground(AwtUtils.netcoolFGColor);
		jt.setBackground(AwtUtils.netcoolTextBGColor);

		jt.setLineWrap(true);

		setBorder(BorderFactory.createLoweredBevelBorder());

		setViewportView(jt);

		jt.addMouseListener(
			new MouseListener()
		{
			public void mouseClicked(MouseEvent me)
			{
				// This is an exact match, so a right click with a modifier key held does not open
				// the menu.
				if (me.getModifiers() == InputEvent.BUTTON3_MASK)
					new NCTextComponentPopup(jt, me);
			}

			public void mouseEntered(MouseEvent me)
			{

			}

			public void mouseExited(MouseEvent me)
			{

			}

			public void mousePressed(MouseEvent me)
			{

			}

			public void mouseReleased(MouseEvent me)
			{

			}
		});

		// This is created once so that setText can queue the same reset on every call.
		resetSetTextInvokedFlagToFalse = new Runnable()
		{
			public void run()
			{
				setTextInvokedFlag = false;
			}
		};

	} // end init

	/**
	 * <pre>
	 * Method: initForModificationListenability
	 * 
	 * 
	 * Local: Private
	 *   void initForModificationListenability()
	 * 
	 * This method is used to ensure that the publisher/subscriber/modificationlistenable
	 * infrastructure is initialised. It is not initialised by default; instead it is
	 * initialised after a call to addModificationSubscriber(), so the publisher
	 * is only created once a subscriber is willing to receive publications.
	 * 
	 * See also addModificationSubscriber(), addModificationListener(), publish(),
	 * removeModificationSubscriber() and removeAllModificationSubscribers().
	 * </pre>
	 */
	private void initForModificationListenability()
	{
		// This also registers a document listener, so it must run only once, when pub is still
		// null. Running it again would count each edit twice.
		pub = new BasicLocalPublisher();

		addModificationListener(new ModificationListener()
		{
			public void modificationPerformed()
			{
				hasBeenModified = true;
			}
		});
	}

	/**
	 * <pre>
	 * setScrollbarPolicy
	 * 
	 * Public
	 * 	    void setScrollbarPolicy(int scrollPolicy)
	 * 
	 * This method sets the scrollbar policy for all scrollbars associated with
	 * the <code>NCTextArea</code>.
	 * 
	 * Declaration
	 *     public void setScrollbarPolicy(int scrollPolicy)
	 * </pre>
	 * 
	 * @param scrollPolicy
	 *            int - A value specifying the desired scrollbar policy. Other
	 *            values leave the policy unchanged.<br>
	 *            0 = both scrollbars as needed;<br>
	 *            1 = vertical scrollbar only;<br>
	 *            2 = horizontal scrollbar only;<br>
	 *            3 = no scroll bars.
	 */
	public void setScrollbarPolicy(int scrollPolicy) {

		// Values outside 0 to 3 fall through with no change. Horizontal scrolling may matter
		// little while line wrap is on.
		switch (scrollPolicy) {
		case 0:
			setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			break;
		case 1:
			setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			break;
		case 2:
			setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			break;
		case 3:
			setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			break;
		} // end switch

	} // end setScrollbarPolicy

	/**
	 * <pre>
	 * setEditable
	 * 
	 * Public
	 *       void setEditable(boolean canEdit)
	 * 
	 * This method sets the editable status of the text area.
	 * <p>
	 * 
	 * Declaration
	 *     public void setEditable(boolean canEdit)
	 * </pre>
	 */
	public void setEditable(boolean canEdit) {
		jt.setEditable(canEdit);
	}

	/**
	 * <pre>
	 * setEditableWithColorChange
	 * 
	 * Public
	 *       void setEditableWithColorChange(boolean canEdit)
	 * 
	 * The method shares the same functionality as <code>setEditable</code>
	 * but also provides color feedback for that status of the the text area.
	 * <p>
	 * 
	 * Declaration
	 *     public void setEditableWithColorChange(boolean canEdit)
	 * </pre>
	 * 
	 * @param canEdit
	 *            boolean - <tt>true</tt> makes the text area editable;
	 *            <tt>false</tt> makes it read only.
	 */
	public void setEditableWithColorChange(boolean canEdit) {
		jt.setEditable(canEdit);

		// A read-only area gets the general background colour and an editable one gets the text
		// background, so the state can be seen.
		if (!canEdit)
			jt.setBackground(AwtUtils.netcoolBGColor);
		else
			jt.setBackground(AwtUtils.netcoolTextBGColor);
		jt.repaint();
	}

	/**
	 * <pre>
	 * append
	 * 
	 * Public
	 *       void append(String text)
	 * 
	 * Appends the given text to the end of the document.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>append()</code>.
	 * 
	 * Declaration
	 *     public void append(String text)
	 * </pre>
	 * 
	 * @param text
	 *            String -The string to be appended to the existing text.
	 */
	public void append(String text) {
		jt.append(text);

	} // end append

	/**
	 * <pre>
	 * insert
	 * 
	 * Public
	 *       void insert(String str, int pos)
	 * 
	 * Inserts the specified text at the specified position.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>insert()</code>.
	 * 
	 * Declaration
	 *     public void insert(String str, int pos)
	 * </pre>
	 * 
	 * @param str
	 *            String - The text to be inserted (as a String).
	 * 
	 * @param pos
	 *            int - The position at which to insert the text
	 */
	public void insert(String str, int pos) {
		jt.insert(str, pos);
	}

	/**
	 * <pre>
	 * setFont
	 * 
	 * Public
	 *       void setFont(Font f)
	 * 
	 * Sets the current font.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>setFont()</code>
	 * 
	 * Declaration
	 *     public void setFont(Font f)
	 * </pre>
	 * 
	 * @param f
	 *            The font object to be used for the text.
	 */
	public void setFont(Font f) {
		// super may call this during JScrollPane construction, before jt exists.
		super.setFont(f);

		if (jt != null)
			jt.setFont(f);
	}

	/**
	 * <pre>
	 * replaceRange
	 * 
	 * Public
	 *       void replaceRange(String str,int start,int end)
	 * 
	 * Replaces text from the indicated start and end.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>replaceRange(String str,int start,int end)</code>.
	 * 
	 * Declaration
	 *     public void replaceRange(String str,int start,int end)
	 * </pre>
	 * 
	 * @param str
	 *            The text to use as the replacement
	 * 
	 * @param start
	 *            int - The start index in the location.
	 * 
	 * @param end
	 *            int - The end index in the location.
	 */
	public void replaceRange(String str, int start, int end) {
		jt.replaceRange(str, start, end);
	}

	/**
	 * <pre>
	 * setRows
	 * 
	 * Public
	 *       void setRows(int rows)
	 * 
	 * Sets the number of rows for this JTextArea.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>setRows(int)</code>.
	 * 
	 * Declaration
	 *     public void setRows(int rows)
	 * </pre>
	 * 
	 * @param rows
	 *            int - This is the number of rows visible in size.
	 */
	public void setRows(int rows) {
		jt.setRows(rows);
	}

	/**
	 * <pre>
	 * setLineWrap
	 * 
	 * Public
	 *       void setLineWrap(boolean wrap)
	 * 
	 * Sets the line-wrapping policy of the text area. If set to true, then
	 * lines will be wrapped if they are too long to fit within the allocated
	 * width. If set to false, line wrapping will not occur. Line wrapping is
	 * turned on when the text area is created.
	 * 
	 * Declaration
	 *     public void setLineWrap(boolean wrap)
	 * </pre>
	 * 
	 * @param wrap -
	 *            <tt>true</tt> means lines should be wrapped;
	 *            <tt>false</tt> means they shouldn't be wrapped.
	 * 
	 * @see JTextArea#setWrapStyleWord
	 * @see JTextArea#getLineWrap
	 */
	public void setLineWrap(boolean wrap) {
		jt.setLineWrap(wrap);
	}

	/**
	 * <pre>
	 * setTabSize
	 * 
	 * Public
	 *       void setTabSize(int size)
	 * 
	 * Sets the number of spaces that expands a tab character "\t".
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>setTabSize(int)</code>.
	 * 
	 * Declaration
	 *     public void setTabSize(int size)
	 * </pre>
	 * 
	 * @param size -
	 *            The number of spaces to be used as a tab.
	 */
	public void setTabSize(int size) {
		jt.setTabSize(size);
	} // end setTabSize

	/**
	 * <pre>
	 * getDocument
	 * 
	 * Public
	 *       Document getDocument()
	 * 
	 * This method will return the Document model of the text area.
	 * <p>
	 * 
	 * Declaration
	 *     public Document getDocument()
	 * </pre>
	 * 
	 * @return Document -The reference to the document object.
	 */
	public Document getDocument() {
		return jt.getDocument();
	}

	/**
	 * <p>
	 * Sets whether or not the inner text area is opaque. The scroll pane
	 * itself is left unchanged.
	 * </p>
	 * 
	 * @param opaque -
	 *            true if the text area is opaque (without transparency);
	 *            otherwise false.
	 */
	public void setOpaque(boolean opaque) {
		// Only the inner area changes. The guard covers calls made by the superclass constructor
		// while jt is null.
		if (jt != null)
			jt.setOpaque(opaque);
	}

	/**
	 * <pre>
	 * cut
	 * 
	 * Public
	 *       void cut()
	 * 
	 * Copies the selected text to a system clipboard, and then removes it from
	 * the document.
	 * <p>
	 * The clipboard object has access to the JVM system. See the javadoc for
	 * java.awt.datatransfer.Clipboard for details.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>ctrl-X</code> or <code>cut()</code>.
	 * 
	 * Declaration
	 *     public void cut()
	 * </pre>
	 */
	public void cut() {
		jt.cut();
	}

	/**
	 * <pre>
	 * copy
	 * 
	 * Public
	 *       void copy()
	 * 
	 * Copies the selected text to a system clipboard, leaving the document
	 * unchanged.
	 * <p>
	 * The clipboard object has access to the JVM system. See the javadoc for
	 * java.awt.datatransfer.Clipboard for details.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>ctrl-C</code> or <code>copy()</code>.
	 * 
	 * Declaration
	 *     public void copy()
	 * </pre>
	 */
	public void copy() {
		jt.copy();
	}

	/**
	 * <pre>
	 * paste
	 * 
	 * Public
	 *       void paste()
	 * 
	 * Inserts the contents of the system clipboard into the document,
	 * replacing any selected text.
	 * <p>
	 * The clipboard object has access to the JVM system. See the javadoc for
	 * java.awt.datatransfer.Clipboard for details.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <code>ctrl-V</code> or <code>paste()</code>.
	 * 
	 * Declaration
	 *     public void paste()
	 * </pre>
	 */
	public void paste() {
		jt.paste();
	}

	/**
	 * <pre>
	 * selectAll
	 * 
	 * Public
	 *       void selectAll()
	 * 
	 * Selects all of the available text in the document.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea select all.
	 * 
	 * Declaration
	 *     public void selectAll()
	 * </pre>
	 */
	public void selectAll() {
		jt.selectAll();
	}

	/**
	 * <pre>
	 * getText
	 * 
	 * Public
	 *       String getText()
	 * 
	 * Returns the text contained in this text area.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <tt>getText()</tt>.
	 * 
	 * Declaration
	 *     public String getText()
	 * </pre>
	 * 
	 * @return String - This is the returned text from the component.
	 */
	public String getText() {
		return jt.getText();
	}

	/**
	 * <pre>
	 * setDocument
	 * 
	 * Public
	 *       void setDocument(Document aDocument)
	 * 
	 * Associates the inner text area with a text document, replacing the
	 * old one.
	 * 
	 * Declaration
	 *     public void setDocument(Document aDocument)
	 * </pre>
	 */
	public void setDocument(Document aDocument) {
		// Listeners added earlier through addTextListener or addModificationListener stay on the
		// old document.
		jt.setDocument(aDocument);
	}

	/**
	 * <pre>
	 * setText
	 * 
	 * Public
	 *       void setText(String aString)
	 * 
	 * Sets the text of this text area to the specified text and moves the
	 * caret to the start. The change is not reported as a modification.
	 * <p>
	 * This is a compatability method. It emulates the AWT TextArea
	 * <tt>setText(String)</tt>.
	 * 
	 * Declaration
	 *     public void setText(String aString)
	 * </pre>
	 * 
	 * @param aString -
	 *            The text to be shown.
	 */
	public void setText(String aString) {
		// The flag is raised before the text changes, so the remove and insert events that setText
		// fires are ignored.
		setTextInvokedFlag = true;
		jt.setText(aString);
		// The caret is moved to the start so that long text is shown from the top, not the end.
		jt.setCaretPosition(0);
		// The reset is queued and not done inline, so the flag stays raised until setText's events
		// are delivered. The insert listener clears it early when setText inserts text.
		SwingUtilities.invokeLater(resetSetTextInvokedFlagToFalse);
	}

	/**
	 * <pre>
	 * getLineCount
	 * 
	 * Public
	 *       int
	 * 
	 * Return the number of lines in the document. At least one is returned no
	 * matter how much text is in the document.
	 * <p>
	 * 
	 * Declaration
	 *     public int getLineCount()
	 * </pre>
	 * 
	 * @return int -Number of lines in the document (at least one).
	 */
	public int getLineCount() {
		return jt.getLineCount();
	} // end getLineCount

	/**
	 * <pre>
	 * addTextListener
	 * 
	 * Public
	 *       void addTextListener(TextListener listener)
	 * 
	 * Add a text listener for this text component. It is notified on every
	 * insert, remove and change of the document.
	 * <p>
	 * 
	 * Declaration
	 *     public void addTextListener(TextListener listener)
	 * </pre>
	 * 
	 * @param listener
	 *			TextListener -A class that implements the TextListener interface.
	 * @see java.awt.event.TextListener
	 */
	public void addTextListener(final TextListener listener) {
		// The listener is attached to the current document, so it will not follow a later
		// setDocument.
		getDocument().addDocumentListener(
			new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				// All three kinds of document change are reported as a single TEXT_VALUE_CHANGED
				// event whose source is the inner area.
				listener.textValueChanged(new TextEvent(jt,
					TextEvent.TEXT_VALUE_CHANGED));
			}

			public void removeUpdate(DocumentEvent e)
			{
				insertUpdate(e);
			}

			public void changedUpdate(DocumentEvent e)
			{
				insertUpdate(e);
			}
		});
	} // end addTextListener

	/**
	 * <pre>
	 * getComponent
	 * 
	 * Public
	 *       public java.awt.Component getComponent()
	 * 
	 *       Returns the NCText handled component as a java.awt.Component
	 * 
	 *       Declaration
	 *           public Component getComponent()
	 * </pre>
	 * 
	 * @return The NCText handled component as a java.awt.Component
	 */
	public java.awt.Component getComponent() {
		return this;
	}

	public boolean getHasBeenModified() {
		return hasBeenModified;
	}

	/**
	 * Each call adds another document listener, and none is ever removed. Calling it twice makes
	 * each edit publish twice.
	 */
	public void addModificationListener(
		final ModificationListener modificationListener) {
		this.modificationListener = modificationListener;
		getDocument().addDocumentListener(
			new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				// setText with empty text fires only a remove, so the flag is cleared by the
				// invokeLater instead.
				if (setTextInvokedFlag) {
					setTextInvokedFlag = false;
					return; // don't do anything as the insert has
								// been
								// initiated by setText
				} // end if

				hasBeenModified = true;
				modificationListener.modificationPerformed();
				publish();
			}

			public void removeUpdate(DocumentEvent e)
			{
				// The flag is not cleared here, because setText's remove comes before its insert.
				if (setTextInvokedFlag)
					return; // don't do anything as the remove
								// has
								// been
								// initiated by setText

				hasBeenModified = true;
				modificationListener.modificationPerformed();
				publish();
			}

			public void changedUpdate(DocumentEvent e)
			{}
		});
	}

	/**
	 * <pre>
	 * Method: addModificationSubscriber
	 * 
	 *   Adds a subscriber to the collection of subscribers which are notified
	 * when data has been modified.
	 * 
	 * See also: removeModificationSubscriber()
	 * </pre>
	 * @param subscriber
	 *            LocalSubscriber: The subscriber to be added.
	 * 
	 */
	public void addModificationSubscriber(LocalSubscriber subscriber)
	{
		// The publisher and its document listener are created the first time a subscriber is
		// added. Before that, edits do not set hasBeenModified.
		if (pub == null) {
			initForModificationListenability();
		}

		pub.addSubscriber(subscriber);
	}

	/**
	 * <pre>
	 * Method: removeModificationSubscriber
	 * 
	 *   Removes a subscriber from the collection of subscribers which are
	 * notified when data has been modified.
	 * 
	 * See also: addModificationSubscriber()
	 * </pre>
	 * @param subscriber
	 *            LocalSubscriber: The subscriber to be removed.
	 * 
	 */
	public void removeModificationSubscriber(LocalSubscriber subscriber)
	{
		if (pub != null)
			pub.removeSubscriber(subscriber);
	}

	/**
	 * <pre>
	 * Method: removeAllModificationSubscribers
	 * 
	 *   Removes all subscribers to the collection of subscribers which are
	 * notified when data has been modified.
	 * 
	 * See also: removeModificationSubscriber()
	 * </pre>
	 * 
	 */
	public void removeAllModificationSubscribers()
	{
		if (pub != null)
			pub.removeAllSubscribers();
	}

	// Method: publish
	/**
	 * 
	 * This is method publishes the object to each of its local subscribers. It
	 * should be called each time the models state changes to make each of the
	 * model's local subscribers are updated.
	 */
	public void publish()
	{
		// Nothing happens until a subscriber has been added, unlike NCTextField, which creates the
		// publisher here.
		if (pub != null)
			pub.notifySubscribers(this);
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return jt.getPreferredScrollableViewportSize();
	}

} // end NCTextArea
