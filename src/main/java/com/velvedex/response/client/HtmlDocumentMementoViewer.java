/*
 * Shows an HTML document memento read-only: its name and URL in labels, and a Launch button that
 * opens the stored URL through the editor's shared URL launcher. getConcreteComponent builds the
 * panel once and creates the labels, so it has to run before setCurrentObject fills them. The
 * nested HtmlPanel puts a non-editable JEditorPane into the viewer's html field and follows
 * hyperlinks clicked in it, loading each page later on the event thread with a wait cursor shown
 * until the load is done.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.memento.HtmlDocumentMemento;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class HtmlDocumentMementoViewer extends InternalOrgNodeMementoViewer
		implements Viewer {
	private HtmlDocumentMemento current;
	private NCLabel docNameL;
	private NCLabel docUrlL;
	private boolean built = false;
	private NCPanel jp;
	private JEditorPane html;
	private HtmlPanel browser;

	public HtmlDocumentMementoViewer() throws Exception {
		super();
	}

	public String getName() {
		return "HTML";
	}

	public String getImage() {
		return null;
	}

	public Component getConcreteComponent() {
		// Built once; later calls return the same panel and labels.
		if (built)
			return jp;

		built = true;

		LinePanel p = new LinePanel();
		LinePanel dp = new LinePanel();
		docNameL = new NCLabel("No Document Selected");
		docUrlL = new NCLabel("No Document Selected");
		LinePanel lp = new LinePanel();

		p.add(new NCLabel("Name:"), false);
		p.add(docNameL, true);

		p.add(new NCLabel("Location:"), false);
		p.add(docUrlL, true);

		Command launch_cmd = new Command() {
			public boolean doit(Object arg) {
				try {
					// Launches the URL held by the memento rather than the label text; any
					// failure, including a launcher that cannot be loaded, is reported through
					// Response.catchException against this panel instead of propagating.
					HtmlDocumentMementoEditor.launchURL(current.getURL());
				} catch (Exception ex) {
					Response.catchException(ex, jp);
				}
				return true;
			}

			public String getText() {
				return "Launch";
			}

			public String getDescription() {
				return "Launch in external browser";
			}

			public Image getImage() {
				return ORBClient.getImage("launch.gif");
			}
		};
		CmdButton cbt = new CmdButton(launch_cmd);

		cbt.setVerticalTextPosition(SwingConstants.CENTER);
		cbt.setHorizontalTextPosition(SwingConstants.RIGHT);
		p.moveTo(1, 2);
		p.add(cbt, true);
		setupUserParametersForm(p);
		NCPanel bdp = new NCGroupBox("Document Configuration");
		bdp.add(p);

		jp = new NCPanel();

		jp.setBackground(AwtUtils.netcoolBGColor);
		jp.setLayout(new FlowLayout());
		jp.add(bdp);
		return jp;
	}

	public boolean setCurrentObject(Object i) throws Exception {
		// The labels are filled before the superclass call and exist only once
		// getConcreteComponent has run.
		current = (HtmlDocumentMemento) i;
		docNameL.setText(current.getName());
		docUrlL.setText(current.getURL());
		super.setCurrentObject(i);
		return true;
	}

	public Object getCurrentObject() {
		return current;
	}

	/**
	 * Hosts the viewer's html pane and handles its hyperlinks; constructing one replaces whatever
	 * pane the viewer's html field held.
	 */
	public static class HtmlPanel extends NCPanel implements HyperlinkListener {
		/** The viewer whose html pane this panel shows */
		private final HtmlDocumentMementoViewer viewer;

		/** Creates a read-only html pane on the viewer and adds it to this panel */
		public HtmlPanel(HtmlDocumentMementoViewer viewer) {
			this.viewer = viewer;

			viewer.html = new JEditorPane();
			viewer.html.setEditable(false);
			viewer.html.addHyperlinkListener(this);

			add(viewer.html);
		}

		/**
		 * Load the page at the given url into the html pane.
		 */
		public void setPage(String url) throws Exception {
			viewer.html.setPage(url);
		}

		public void hyperlinkUpdate(HyperlinkEvent e) {
			// Only activated links load a page; entered and exited events are ignored.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				linkActivated(e.getURL());
			}
		}

		protected void linkActivated(URL url) {
			// The cursor in use before the click is saved so the loader's second run can restore
			// it.
			Cursor cursor = viewer.html.getCursor();
			Cursor waitCursor = Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR);
			viewer.html.setCursor(waitCursor);
			// Deferring the load lets the wait cursor take effect before setPage runs.
			SwingUtilities.invokeLater(new PageLoader(url, cursor));
		}

		/**
		 * Loads the given page, then runs once more to restore the previous
		 * cursor.
		 */
		class PageLoader implements Runnable {

			PageLoader(URL url, Cursor cursor) {
				this.url = url;
				this.cursor = cursor;
			}

			public void run() {
				// A null url marks the second run, scheduled from the finally block below.
				if (url == null) {
					// restore the original cursor
					viewer.html.setCursor(cursor);

					Container parent = viewer.html.getParent();
					parent.repaint();
				} else {
					// Kept so a failed load can put the previous page back.
					Document doc = viewer.html.getDocument();
					try {
						viewer.html.setPage(url);
					} catch (IOException ioe) {
						// On an IOException the old document is restored and the toolkit beeps;
						// the cursor is still reset by the next run.
						viewer.html.setDocument(doc);
						getToolkit().beep();
					} finally {
						// schedule the cursor to revert after
						// the paint has happened.
						url = null;
						// Clearing url before requeueing makes the next run take the restore
						// branch, so the cursor reverts after the page has painted, whether or not
						// loading succeeded.
						SwingUtilities.invokeLater(this);
					}
				}
			}

			URL url;
			Cursor cursor;
		}
	}
}
