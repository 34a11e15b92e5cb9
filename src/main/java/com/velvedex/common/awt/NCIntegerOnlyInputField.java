/*
 * Pairs an integer text field with a spin button and keeps the number in the shared value field.
 * Typing goes through the IntegerOnlyTextInput document, which accepts an insertion only when the
 * whole text stays a valid int, and records that number in value. The spin listener reparses the
 * text, then steps value by increment through setInteger, which rewrites the text. The instance
 * initializer that creates ioti runs before any constructor body, so ioti already exists when the
 * text field is built from it.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A container that has a spinbutton and a text field.
 */
public class NCIntegerOnlyInputField extends JComponent
{
    IntegerOnlyTextField textField;
    NCSpinButton spinB;

    int value;
    int increment = 1;

    public NCIntegerOnlyInputField(int columns)
    {
        spinB = new NCSpinButton();
        textField = new IntegerOnlyTextField(this, 0, columns);

        spinB.addAdjustmentListener(new AdjustmentListener()
        {
			@Override
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                String v = textField.getText();
                try
                {
                    // Empty text counts as 0; text that won't parse leaves the last stored value.
                    value = v.equals("") ? 0 : Integer.parseInt(v);
                }
                catch (NumberFormatException nfe)
                {
                }
                switch (e.getAdjustmentType())
                {
                    case AdjustmentEvent.UNIT_INCREMENT:
                        setInteger(value + increment);
                        break;

                    case AdjustmentEvent.UNIT_DECREMENT:
                    	// Stepping down happens only when value is at least increment, so a
                    	// non-negative value never goes below 0. With increment 5, value 3 stays 3
                    	// and value 5 becomes 0.
                    	if(value > increment - 1)
                    	{
                    		setInteger(value - increment);
                    	}
                    	break;
                }
            }
        });

        setBackground(AwtUtils.netcoolBGColor);
        setForeground(AwtUtils.netcoolFGColor);
        setFont(AwtUtils.netcoolFont);

        setLayout(new BorderLayout());

        Container psButtPanel = new Box(BoxLayout.X_AXIS);
        psButtPanel.add(textField);
        psButtPanel.add(spinB);
        setLayout(new PackerLayout());
        add("textNButton;side=top;fill=both", psButtPanel);
    }

    public NCIntegerOnlyInputField(int initialValue, int columns)
    {
        this(columns);
        setInteger(initialValue);
    }

    public NCIntegerOnlyInputField(int initialValue, int columns, int increment)
    {
        this(columns);
        setInteger(initialValue);
        // Only later spin steps use increment; the initial value is set as given.
        this.increment = increment;
    }

    /**
     * This class ensures that text fields only take in the correct input.
     */
    public static class IntegerOnlyTextInput extends PlainDocument
    {
        private final NCIntegerOnlyInputField owner;

        public IntegerOnlyTextInput(NCIntegerOnlyInputField owner)
        {
            super();
            this.owner = owner;
        }


		@Override
		public void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException
		{
			// Starting from the current value means a rejected insertion writes the unchanged
			// number back at the end.
			int newValue = owner.value;
			try
			{
				// Parsing the inserted piece on its own rejects letters and empty strings before
				// the full text is checked.
				Integer.parseInt(str);
				// The text is parsed with the new piece placed at offs, as it will be shown.
				String t = getText(0, getLength());
				newValue = Integer.parseInt(t.substring(0, offs) + str + t.substring(offs));
				// This is reached only when the combined text parsed. For example, "12" with "5"
				// at offset 1 stores 152, while a result beyond the int range throws, beeps and is
				// not inserted.
				super.insertString(offs, str, a);
			}
			catch (NumberFormatException nfe)
			{
				Toolkit.getDefaultToolkit().beep();
			}
			owner.value = newValue;
		}
	}

	/**
	 * The tip goes on both child parts; the outer component's own tip is not set.
	 */
	@Override
	public void setToolTipText(String text)
	{
		textField.setToolTipText(text);
		spinB.setToolTipText(text);
	}

    IntegerOnlyTextInput ioti;

    {
        ioti = new IntegerOnlyTextInput(this);
    }

    public static class IntegerOnlyTextField extends NCTextField
    {
        private final NCIntegerOnlyInputField owner;

        public IntegerOnlyTextField(NCIntegerOnlyInputField owner, int m_value,
                                    int cols)
        {
            super(owner.ioti, String.valueOf(m_value), cols);
            this.owner = owner;
        }
    }



    public void addTextListener(TextListener tl)
    {
        textField.addTextListener(tl);
    }


    public void setInteger(int value)
    {
        this.value = value;
        textField.setText(String.valueOf(value));
    }

    public void setText(String s)
    {
        textField.setText(s);
    }

    /**
     * Reads the text rather than the cached value; empty text gives 0.
     */
    public int getInteger()
    {
        if(textField.getText().equals(""))
        	return 0;
        return Integer.parseInt(textField.getText());
    }

    public void setSize(Dimension d)
    {
        spinB.setSize(d);
    }

    /**
     * Minimum and maximum both equal the preferred size, so layouts neither stretch nor shrink the
     * field.
     */
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    /**
     * Turns editing and spinning on or off; the component's own enabled state is left as it was.
     */
    public void setEnabled(boolean b)
    {
        textField.setEditableWithColorChange(b);
        spinB.setEnabled(b);
    }
}
