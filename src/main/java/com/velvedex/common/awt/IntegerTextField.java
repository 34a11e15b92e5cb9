/*
 * Text field whose key filter lets only an optionally negative whole number be typed, converting
 * the text to and from an int.
 */
package com.velvedex.common.awt;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class IntegerTextField extends NCTextField {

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
				// A minus is accepted only while the field is empty, so '-' typed into "12" beeps
				// and is consumed.
				if (getText().equals("") && ch == '-')
					return;
				Toolkit.getDefaultToolkit().beep();
				evt.consume();
			}
		});
	}

	public IntegerTextField() {
		super();
	}

	public IntegerTextField(String text) {
		super(text);
	}

	public IntegerTextField(int columns) {
		super(columns);
	}

	public IntegerTextField(String text, int columns) {
		super(text, columns);
	}

	public IntegerTextField(int value, int columns) {
		super(Integer.toString(value), columns);
	}

	public int getValue() {
		try {
			return Integer.parseInt(getText());
		}
		catch (NumberFormatException e) {
		}
		// Empty text, a lone "-" or a number beyond int range all fail to parse and read as 0.
		return 0;
	}

	public void setValue(int value) {
		setText(Integer.toString(value));
	}
}
