/*
 * Shows one text label inside a captioned group box, where a single-cell GridLayout makes the
 * label fill the box; the setters forward text, colours, font and alignment to that label.
 */
package com.velvedex.common.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

public class LabelBox extends NCGroupBox {

	/**
	 * LEFT, CENTER and RIGHT hold 2, 0 and 4, the values of the same-named
	 * javax.swing.SwingConstants fields.
	 */
	public static final int LEFT = 2;

	public static final int CENTER = 0;

	public static final int RIGHT = 4;

	protected NCLabel label;

	public LabelBox() {
		this("", "");
	}

	public LabelBox(String caption, String value) {
		super(caption);
		label = new NCLabel(value);
		setLayout(new GridLayout());
		add(label);
	}

	public void setCaption(String caption) {
		super.setCaption(caption);
	}

	public String getText() {
		return label.getText();
	}

	public void setText(String value) {
		label.setText(value);
	}

	public void setTextBackground(Color c) {
		label.setBackground(c);
	}

	public void setTextForeground(Color c) {
		label.setForeground(c);
	}

	public void setTextFont(Font f) {
		label.setFont(f);
	}

	public void setTextAlignment(int align) {
		label.setAlignment(align);
	}
}
