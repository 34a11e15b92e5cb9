/*
 * Swing check box in the shared colours and font that can report user changes to LocalSubscriber
 * objects. The publisher is created lazily by the first addModificationSubscriber or publish call,
 * which also adds an internal listener. From then on each action event sets hasBeenModified and
 * notifies every subscriber, while publish notifies them on demand.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicLocalPublisher;
import com.velvedex.common.util.LocalSubscriber;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.common.util.ModificationListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class NCCheckbox extends JCheckBox implements ModificationListenable {

	/**
	 * Set by the internal listener on the first action event after subscription set-up; no method
	 * here clears it.
	 */
	protected boolean hasBeenModified = false;

	protected BasicLocalPublisher pub;

	protected ModificationListener modificationListener;

	public NCCheckbox() {
		super();
		init();
	}

	public NCCheckbox(String caption) {
		super(caption);
		init();
	}

	public NCCheckbox(String caption, boolean state) {
		super(caption, state);
		init();
	}

	public NCCheckbox(Icon icon) {
		super(icon);
		init();
	}

	public NCCheckbox(Icon icon, boolean state) {
		super(icon, state);
		init();
	}

	public NCCheckbox(String caption, Icon icon) {
		super(caption, icon);
		init();
	}

	public NCCheckbox(String caption, Icon icon, boolean state) {
		super(caption, icon, state);
		init();
	}

	private void init() {
		setBackground(AwtUtils.netcoolBGColor);
		setForeground(AwtUtils.netcoolFGColor);
		setFont(AwtUtils.netcoolFont);
	}

	public boolean getState() {
		return isSelected();
	}

	public void setState(boolean state) {
		// setSelected fires no action event, so a programmatic change neither sets hasBeenModified
		// nor notifies subscribers.
		super.setSelected(state);
	}

	private boolean hasModificationSubscribers() {
		return (pub != null) ? true : false;
	}

	/**
	 * @return Whether or not the modification state of this object has changed.
	 */
	public boolean getHasBeenModified() {
		return hasBeenModified;
	}

	/**
	 * A way of adding whatever code consumes the modification event.
	 */
	public void addModificationListener(final ModificationListener listener) {
		// Only the latest listener is stored, but each call adds another action listener.
		// Each action listener notifies the listener it was added for.
		modificationListener = listener;
		addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ev) {
				listener.modificationPerformed();
			}
		});
	}

	public void addModificationSubscriber(LocalSubscriber l) {
		// Set-up runs only while pub is null, so repeated subscriptions add the internal listener
		// once.
		if (pub == null)
			initForModificationListenability();
		pub.addSubscriber(l);
	}

	public void removeModificationSubscriber(LocalSubscriber l) {
		if (pub != null)
			pub.removeSubscriber(l);
	}

	public void removeAllModificationSubscribers() {
		// pub stays in place, so later subscribers reuse the same internal listener.
		if (pub != null)
			pub.removeAllSubscribers();
	}

	public void publish() {
		if (pub == null)
			initForModificationListenability();
		pub.notifySubscribers(this);
	}

	private void initForModificationListenability() {
		pub = new BasicLocalPublisher();
		addModificationListener(new ModificationListener() {

			public void modificationPerformed() {
				hasBeenModified = true;
				// Subscribers receive the check box itself as the source.
				if (pub != null)
					pub.notifySubscribers(NCCheckbox.this);
			}
		});
	}
}
