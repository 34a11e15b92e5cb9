/*
 * Edits an HTML document memento through three text fields for its name, description and URL, plus
 * a Test URL button that opens the typed URL in an external browser. getConcreteComponent builds
 * the panel once and creates the text fields, so it must run before setCurrentObject or read,
 * which copy values between the memento and those fields. The static launchURL picks a URLLauncher
 * class from a system property or the OS name, instantiates it by reflection and caches it for all
 * later calls, including the viewer's.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.ReadListener;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.RespException;
import com.velvedex.response.memento.HtmlDocumentMemento;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class HtmlDocumentMementoEditor extends InternalOrgNodeMementoEditor
		implements Editor {
	private NCTextField docNameTF;
	private NCTextField docDescTF;
	private NCTextField docUrlTF;
	private HtmlDocumentMemento current;
	private boolean built = false;
	private JPanel jp;
	/**
	 * Shared by every editor and viewer; it stays null until a class has loaded, instantiated and
	 * cast, so a failed attempt is retried on the next call.
	 */
	private static URLLauncher launcher;

	public static void launchURL(String url) throws Exception {
		if (launcher == null) {
			String launcherClsName = System
					.getProperty("client.urllauncher");
			if (launcherClsName == null) {
				// Only an exact os.name of "Windows NT" selects the NT launcher; any other value
				// falls back to the Unix launcher class.
				if (System.getProperty("os.name").equals("Windows NT"))
					launcherClsName = "com.velvedex.response.client.NTURLLauncher";
				else
					launcherClsName = "com.velvedex.response.client.UnixNetscapeURLLauncher";
			}
			Object launcherObj = null;
			Class launcherCls = null;
			try {
				launcherCls = Class.forName(launcherClsName);
				launcherObj = null;
			} catch (Exception e) {
				throw new RespException(
						"Could not load URL Launcher class: "
								+ launcherClsName
								+ ".  Please set the URL launcher class in the response.client.urllauncher property.  For NT, use com.velvedex.response.client.NTURLLauncher.  For Unix with Netscape, use com.velvedex.response.client.UnixNetscapeURLLauncher.");
			}
			try {
				// Needs an accessible no-argument constructor; a failure here is reported as a
				// RespException naming the class.
				launcherObj = launcherCls.newInstance();
			} catch (Exception e) {
				throw new RespException(
						"Could not instantiate URL Launcher class: "
								+ launcherClsName
								+ ".  Please set the URL launcher class in the response.client.urllauncher property.  For NT, use com.velvedex.response.client.NTURLLauncher.  For Unix with Netscape, use com.velvedex.response.client.UnixNetscapeURLLauncher.");
			}
			try {
				// A class that loads but does not implement URLLauncher fails this cast, leaving
				// the cached launcher null.
				launcher = (URLLauncher) launcherObj;
			} catch (ClassCastException e) {
				throw new RespException(
						launcherClsName
								+ " is not a valid URL Launcher.  Please set the URL launcher class in the response.client.urllauncher property.  For NT, use com.velvedex.response.client.NTURLLauncher.  For Unix with Netscape, use com.velvedex.response.client.UnixNetscapeURLLauncher.");
			}
		}

		launcher.launchURL(url);
	}

	public HtmlDocumentMementoEditor() throws Exception {
		super();
	}

	public String getName() {
		return "HTML";
	}

	public String getImage() {
		return null;
	}

	/**
	 * The text fields are created only in getConcreteComponent, so the panel must already be built
	 * when a memento is set.
	 */
	public boolean setCurrentObject(Object i) throws Exception {
		super.setCurrentObject(i);
		current = (HtmlDocumentMemento) i;
		docNameTF.setText(current.getName());
		docDescTF.setText(current.getDesc());
		docUrlTF.setText(current.getURL());
		return true;
	}

	/**
	 * Copies the typed text into the memento before the superclass reads its own part; the panel's
	 * read listener also calls this.
	 */
	public void read() throws Exception {
		current.setName(docNameTF.getText());
		current.setDesc(docDescTF.getText());
		current.setURL(docUrlTF.getText());
		super.read();
	}

	public java.awt.Component getConcreteComponent() {
		// Built once; later calls return the same panel with the same text fields.
		if (built)
			return jp;

		built = true;

		LinePanel dp = new LinePanel();
		docNameTF = new NCTextField(20);
		docDescTF = new NCTextField(20);
		docUrlTF = new NCTextField(20);

		dp.add(new NCLabel("Document Name"), false);
		dp.add(docNameTF, true);

		dp.add(new NCLabel("Document Description"), false);
		dp.add(docDescTF, true);

		dp.add(new NCLabel("Document URL"), false);
		dp.add(docUrlTF, true);

		com.velvedex.common.command.Command testUrlCmd = new com.velvedex.common.command.Command() {
			public boolean doit(Object arg) throws Exception {
				// Tests the URL as currently typed, not the value stored in the memento, so it
				// works before read has run.
				launchURL(docUrlTF.getText());
				return true;
			}

			public String getText() {
				return "Test URL";
			}

			public String getDescription() {
				return "Test the given documentation URL for validity";
			}
		};

		dp.moveTo(1, 3);
		dp.add(new CmdButton(testUrlCmd), true);

		userParametersForm = new UserParametersForm(dp);

		// Forwards each read signalled by the line panel to read, keeping the memento in step with
		// the fields.
		dp.addReadListener(new ReadListener() {
			public void readPerformed() throws Exception {
				read();
			}
		});

		NCPanel hdp = new NCGroupBox("URL Configuration");
		hdp.add(dp);

		jp = new JPanel();
		jp.setBackground(AwtUtils.netcoolBGColor);
		jp.setLayout(new FlowLayout());
		jp.add(hdp);
		return jp;
	}
}
