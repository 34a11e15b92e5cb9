/*
 * Edits the interval of a remote rooster service. setCurrentObject takes a ServiceMemento, fetches
 * its remote interface and shows the current interval in the text field. The Apply button calls
 * read(), which parses the field and sends the value back, so setCurrentObject must run before
 * read().
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.server.RemoteRoosterInterfaceIfc;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class RoosterEditor implements Editor
{
	ServiceMemento current;

//----------------------------------------------------------------------

	IntegerTextField intervalTF;	// should really look for ranges

//----------------------------------------------------------------------

	Command sendValuesCmd = new Command()
	{
		public boolean doit(Object userObject) throws Exception
		{
			read();

			return true;
		}

		public String getText()
		{
			return AwtUtils.getApplyCmd();
		}

		public String getDescription()
		{
			return "Send these values to Command Line Service";
		}
	};

	public RoosterEditor()
	{
		// A five-column field. It is created here so that it exists before getComponent or
		// setCurrentObject uses it.
		intervalTF = new IntegerTextField(5);
	}

	protected JPanel getButtonPanel()
	{
		JPanel jp = new JPanel();

		jp.setBackground(AwtUtils.netcoolBGColor);
		jp.setLayout(new FlowLayout(FlowLayout.LEFT));
		jp.add(new CmdButton(sendValuesCmd));
		return jp;
	}

	public Component getComponent()
	{
		// A new panel is built on each call, but every panel shares the single text field.
		NCPanel mainPanel = new NCPanel();

		mainPanel.setLayout(new FlowLayout());
		LinePanel linep = new LinePanel();

		linep.setFill(false);
		linep.add(new NCLabel("Interval:"));
		linep.add(intervalTF, true);
		linep.add(getButtonPanel(), true);
		mainPanel.add(linep);

		return mainPanel;
	}

	public boolean setCurrentObject(Object object) throws Exception
	{
		current = (ServiceMemento) object;
		RemoteRoosterInterfaceIfc roosterService = (RemoteRoosterInterfaceIfc) current
				.getRemoteServiceInterface();
		// Reads the interval remotely each time an object is set, so the field shows the service's
		// current value.
		intervalTF.setText("" + roosterService.getInterval());
		return true;
	}

	public Object getCurrentObject()
	{
		return current;
	}

	public String getHelpMap()
	{
		return "interface.system.window.escalationrooster";
	}

	public void read() throws Exception
	{
		RemoteRoosterInterfaceIfc roosterService = (RemoteRoosterInterfaceIfc) current
				.getRemoteServiceInterface();
		// An empty or non-numeric field makes parseInt throw NumberFormatException, and then
		// nothing is sent.
		roosterService.setInterval(Integer.parseInt(intervalTF.getText()));
	}
	
	public String getName() {
	   return "RoosterEditor";
	 } 
}
