/*
 * Long counterpart of IntegerTextField: the same key filter admits digits, DEL, backspace, TAB and
 * a minus typed into an empty field, and getValue and setValue convert the text to and from a
 * long.
 */
package com.velvedex.common.awt;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class LongTextField extends NCTextField {

	{
		addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {
				char ch = evt.getKeyChar();
				if (Character.isDigit(ch))
					return;
				if (ch == KeyEvent.VK_DELETE)
					return; // DEL
				if (ch == KeyEvent.VK_BACK_SPACE)
					return; // BS
				if (ch == KeyEvent.VK_TAB)
					return; // TAB
				if (getText().equals("") && ch == '-')
					return;
				Toolkit.getDefaultToolkit().beep();
				evt.consume();
			}
		});
	}

	public LongTextField() {
		super();
	}

	public LongTextField(String text) {
		super(text);
	}

	public LongTextField(int columns) {
		super(columns);
	}

	public LongTextField(String text, int columns) {
		super(text, columns);
	}

	public LongTextField(long value, int columns) {
		super(Long.toString(value), columns);
	}

	public long getValue() {
		try {
			return Long.parseLong(getText());
		}
		catch (NumberFormatException e) {
		}
		// Unparseable text such as "" or "-" reads as 0, while the long range lets "9999999999"
		// parse where an int field would give 0.
		return 0;
	}

	public void setValue(long value) {
		setText(Long.toString(value));
	}
}
