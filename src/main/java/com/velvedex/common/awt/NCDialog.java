/*
 * Dialog in the shared colours and font that sends add, remove and layout calls to its content
 * pane, so callers can treat it like a plain container. Each time it is shown it is packed and,
 * when it has an owner frame, centred over that frame. disableAllEvents installs a
 * GlassPaneEventEater as glass pane once and shows it; enableAllEvents hides it again. Closing the
 * owner frame hides the dialog, while the dialog's own close button does nothing.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class NCDialog extends JDialog {

	/**
	 * Null while the JDialog superclass constructor runs, because init assigns it afterwards; the
	 * add and layout overrides then fall back to the dialog itself.
	 */
	protected Container contentPane = null;

	protected Frame frame;

	protected GlassPaneEventEater eventEater;

	public NCDialog(Frame owner) {
		super(owner);
		frame = owner;
		init();
	}

	public NCDialog(Frame owner, boolean modal) {
		super(owner, modal);
		frame = owner;
		init();
	}

	public NCDialog(Frame owner, String title) {
		super(owner, title);
		frame = owner;
		init();
	}

	public NCDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		frame = owner;
		init();
	}

	private void init() {
		contentPane = getContentPane();
		contentPane.setBackground(AwtUtils.netcoolBGColor);
		contentPane.setForeground(AwtUtils.netcoolFGColor);
		contentPane.setFont(AwtUtils.netcoolFont);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setBackground(AwtUtils.netcoolBGColor);
		setForeground(AwtUtils.netcoolFGColor);
		setFont(AwtUtils.netcoolFont);
		if (frame != null) {
			frame.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent ev) {
					setVisible(false);
				}
			});
		}
	}

	public Component add(Component comp) {
		if (contentPane == null)
			return super.add(comp);
		return contentPane.add(comp);
	}

	public Component add(String name, Component comp) {
		if (contentPane == null)
			return super.add(name, comp);
		return contentPane.add(name, comp);
	}

	public Component add(Component comp, int index) {
		if (contentPane == null)
			return super.add(comp, index);
		return contentPane.add(comp, index);
	}

	public void add(Component comp, Object constraints) {
		if (contentPane == null) {
			super.add(comp, constraints);
			return;
		}
		contentPane.add(comp, constraints);
	}

	public void add(Component comp, Object constraints, int index) {
		if (contentPane == null) {
			super.add(comp, constraints, index);
			return;
		}
		contentPane.add(comp, constraints, index);
	}

	public void remove(int index) {
		contentPane.remove(index);
	}

	public void remove(Component comp) {
		contentPane.remove(comp);
	}

	public void removeAll() {
		contentPane.removeAll();
	}

	public LayoutManager getLayout() {
		if (contentPane == null)
			return super.getLayout();
		return contentPane.getLayout();
	}

	public void setLayout(LayoutManager mgr) {
		if (contentPane == null) {
			super.setLayout(mgr);
			return;
		}
		contentPane.setLayout(mgr);
	}

	public void setVisible(boolean visible) {
		// The one-argument form always makes the dialog non-resizable when shown.
		setVisible(visible, false);
	}

	public void setVisible(boolean visible, boolean resizable) {
		if (visible) {
			// Packing first makes getBounds below return the packed size used for centring.
			pack();
			setResizable(resizable);
			if (frame != null) {
				// getLocationOnScreen requires the owner frame to be showing; otherwise it throws
				// IllegalComponentStateException.
				Point upperLeft = frame.getLocationOnScreen();
				Rectangle r1 = frame.getBounds();
				Rectangle r2 = getBounds();
				// A frame at (100, 50) sized 800x600 and a 300x200 dialog give (350, 250).
				setLocation(upperLeft.x + (r1.width - r2.width) / 2, upperLeft.y + (r1.height - r2.height) / 2);
			}
		}
		super.setVisible(visible);
	}

	public void disableAllEvents() {
		if (eventEater == null) {
			eventEater = new GlassPaneEventEater();
			setGlassPane(eventEater);
		}
		eventEater.setVisible(true);
	}

	public void enableAllEvents() {
		if (eventEater != null)
			eventEater.setVisible(false);
	}
}
