/*
 * Asks the user to pick one or more strings from a list shown under a question icon and a message,
 * with OK and Cancel from BaseDialog. The list is filled through setChoices or setChoice and read
 * back with getChoice or getChoices. These work whether the dialog ended with OK or Cancel, so
 * callers check getResult first.
 */
package com.velvedex.common.dialog;

import com.velvedex.common.awt.NCImageComponent;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.PackerLayout;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Prompts the user to choose from multiple options in
 * a list box.
 * 
 */
public class StringChoiceDialog
	extends BaseDialog
{

	NCList choiceList;

	public StringChoiceDialog(Frame frame, String title, String message)
	{
		this(frame, title, message, false);
	}

	/**
	 * modal is unused; the dialog is always modal.
	 */
	public StringChoiceDialog(Frame frame, String title, String message, boolean modal)
	{
		super(frame, title, true, null);

		NCLabelArea nclabelarea = new NCLabelArea(message, NCLabelArea.CENTER);
		nclabelarea.setMinRows(2);

		NCImageComponent nccanvas = new NCImageComponent(MsgDialog.getImage(MsgDialog.IMAGE_QUESTION));
		choiceList = new NCList();

		setLayout(new PackerLayout());
		NCPanel buttonPanel = new NCPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 50, 10));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		add("buttonPanel;side=bottom;padx=20;pady=10", buttonPanel);
		add("imageCanvas;side=left;anchor=nw", nccanvas);
		add("labelArea;padx=20;pady=10", nclabelarea);
		add("choiceList;side=bottom;padx=20;pady=10;anchor=w;fill=both",
				choiceList);

		addWindowListener(new WindowAdapter()
		{

			@Override
			public void windowActivated(WindowEvent windowevent)
			{
				okButton.requestFocus();
			}

		});
	}

	public String getChoice()
	{
		return choiceList.getSelectedItem();
	}

	public String[] getChoices()
	{
		return choiceList.getSelectedItems();
	}

	/**
	 * Clears only the single index reported by getSelectedIndex.
	 */
	public void unsetChoices()
	{
		int i = choiceList.getSelectedIndex();
		choiceList.deselect(i);
	}

	public void setChoice(String s)
	{
		// Items are fetched before any addition, so items.length is the index a new item gets when
		// appended.
		String items[] = choiceList.getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i].equals(s))
			{
				choiceList.select(i);
				return;
			}

		choiceList.addItem(s);
		// Example: with three items and no match, s is appended at index 3 and selected.
		choiceList.select(items.length);
	}

	public void setChoices(String choices[])
	{
		choiceList.removeAllItems();
		for (int i = 0; i < choices.length; i++)
			choiceList.addItem(choices[i]);

		// An empty array leaves the list empty with nothing selected.
		if (choices.length > 0)
			choiceList.select(0);
	}
}
