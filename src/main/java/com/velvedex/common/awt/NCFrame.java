/*
 * Frame in the shared colours and font that is disposed when closed and can show a
 * GlassPaneEventEater as its glass pane, created once and reused. Its setVisible override keeps
 * the reflected Frame class in a static field.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JFrame;

public class NCFrame extends JFrame {

	protected Container contentPane = null;

	protected GlassPaneEventEater eventEater;

	public NCFrame() {
		super(" ");
		init();
	}

	public NCFrame(String title) {
		// A null or empty title is replaced with a single space.
		super((title == null || title.equals("")) ? " " : title);
		init();
	}

	private void init() {
		contentPane = getContentPane();
		contentPane.setBackground(AwtUtils.netcoolBGColor);
		contentPane.setForeground(AwtUtils.netcoolFGColor);
		contentPane.setFont(AwtUtils.netcoolFont);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBackground(AwtUtils.netcoolBGColor);
		setForeground(AwtUtils.netcoolFGColor);
		setFont(AwtUtils.netcoolFont);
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

	/*
	 * When made visible, the frame is also brought back to the normal
	 * (non-iconified) state, looking up setState reflectively.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Lookup and invocation failures are caught and ignored, leaving the frame visible in
			// whatever state it had.
			try {
				show();
				Class[] param = new Class[1];
				param[0] = Integer.TYPE;
				// frameClass is loaded by loadClass on first use and reused afterwards; the lookup
				// matches setState(int) exactly.
				Method m = (frameClass != null ? frameClass : (frameClass = loadClass("java.awt.Frame"))).getMethod("setState", param);
				if (m != null)
					m.invoke(this, new Object[] { new Integer(Frame.NORMAL) });
			}
			catch (NoSuchMethodError err) {
			}
			catch (NoSuchMethodException err) {
			}
			catch (InvocationTargetException err) {
			}
			catch (IllegalAccessException err) {
			}
		}
	}
	static Class frameClass;

	static Class loadClass(String className) {
		Class result;
		try {
			result = Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			// A missing class is rethrown as NoClassDefFoundError, which setVisible does not
			// catch.
			throw new NoClassDefFoundError(x.getMessage());
		}
		return result;
	}
}
