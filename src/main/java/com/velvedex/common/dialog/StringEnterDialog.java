/*
 * Asks for one line of text in a field below a question icon and a message, with OK and Cancel
 * underneath. Pressing Enter in the field acts like OK, and the field takes focus whenever the
 * window is activated. getString returns the field text even after Cancel, so callers check
 * getResult.
 */
package com.velvedex.common.dialog;

import com.velvedex.common.awt.NCImageComponent;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.PackerLayout;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.text.Document;

/**
 * Prompts the user to enter one string.
 *
 */
public class StringEnterDialog
	extends BaseDialog
{

	NCTextField inputField;

	public StringEnterDialog(Frame frame, String title, String message)
	{

		super(frame, title, true, null);

		NCLabelArea nclabelarea = new NCLabelArea(message, NCLabelArea.CENTER);
		nclabelarea.setMinRows(2);

		NCImageComponent nccanvas = new NCImageComponent(MsgDialog.getImage(MsgDialog.IMAGE_QUESTION));
		inputField = new NCTextField();
		inputField.setColumns(20);
		inputField.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent actionevent)
			{

				// Same path as the OK button: result becomes true and the dialog hides.
				pressOk();
			}

		});
		NCPanel buttonPanel = new NCPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 50, 10));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		NCPanel infoPanel = new NCPanel();
		infoPanel.setLayout(new FlowLayout());
		infoPanel.add(nccanvas);
		infoPanel.add(nclabelarea);

		setLayout(new PackerLayout());

		add("infoPanel;side=top;anchor=n;padx=5;pady=5;fill=both", infoPanel);
		add("inputField;pady=10", inputField);
		add("buttonPanel;padx=5;pady=5", buttonPanel);

		addWindowListener(new WindowAdapter()
		{

			@Override
			public void windowActivated(WindowEvent windowevent)
			{

				inputField.requestFocus();
			}

		});
	}

	public StringEnterDialog(Frame frame, String title, String message, Document document)
	{

		this(frame, title, message);
		// Installs the caller's Swing Document after the field is built, so input goes through
		// that document.
		inputField.setDocument(document);
	}

	public String getString()
	{

		return inputField.getText();
	}

	/**
	 * Can be called before showing the dialog to prefill the field.
	 */
	public void setString(String s)
	{

		inputField.setText(s);
	}
}
