/*
 * Snapshot form of a composite schedule: wraps a CompositeTimeRange created by each constructor
 * and forwards shift list operations and isInRange to it. getMemento and getTimeRangeCopy return
 * this object itself, and acceptMemento ignores its argument. Externalization writes an optional
 * type identifier, the name, the shift count and then each shift; the type identifier is written
 * only in the server and read only outside it, so streams are meant to go from server to client.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.memento.Memento;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.Enumeration;

public class CompositeTimeRangeMemento extends TimeRangeMemento {
    static final long serialVersionUID = 1311205517510369008L;

    private final static int currentVersion = 1;

    private int version = currentVersion;

    /**
     * Set by both constructors before anything else can use it.
     */
    CompositeTimeRange ctr;

    public CompositeTimeRangeMemento() throws Exception {
	ctr = new CompositeTimeRange();
    }

    public CompositeTimeRangeMemento(TimeRangeOrgNode m) throws Exception {
	super(m);
	ctr = new CompositeTimeRange();
    }

    /**
     * Returns this same instance, so changes made through the result change this memento.
     */
    public TimeRange getTimeRangeCopy() {
	return this;
    }

    public String getTimeZoneName() {
	return null;
    }

    public Memento getMemento() {
	return this;
    }

    /**
     * Intentionally a no-op: the argument's state is not copied.
     */
    public void acceptMemento(Memento m) {
	return;
    }

    public CompositeTimeRange getCompositeTimeRange() {
	return ctr;
    }

    public void addTimeRange(TimeRange tr) {
	ctr.addTimeRange(tr);
    }

    public void removeTimeRange(TimeRange tr) {
	ctr.removeTimeRange(tr);
    }

    public void removeAllTimeRanges() {
	ctr.removeAllTimeRanges();
    }

    public SizedEnumerationIfc enumerateTimeRanges() {
	return ctr.enumerateTimeRanges();
    }

    public TimeRange getTimeRangeAt(int i) {
	return ctr.getTimeRangeAt(i);
    }

    public int getNumTimeRanges() {
	return ctr.getNumTimeRanges();
    }

    public TimeRange[] getTimeRanges() {
	return ctr.getTimeRanges();
    }

    public boolean isInRange(Date d) {
	return ctr.isInRange(d);
    }

    public UIFactory getUIFactory() {
	return new UIFactory() {
	    public Editor getEditor() throws Exception {
		return new CompositeTimeRangeMementoEditor();
	    }

	    public Viewer getViewer() throws Exception {
		return new CompositeTimeRangeMementoViewer();
	    }

	};
    }

    public String getText() {
	return getKey();
    }

    /**
     * One line per shift from its toString, each ending in a newline; two shifts A and B give
     * "A\nB\n", and no shifts give an empty string.
     */
    public String getShiftsString() {
	StringBuffer sb = new StringBuffer();
	for (Enumeration e = enumerateTimeRanges(); e.hasMoreElements();) {
	    sb = sb.append(e.nextElement() + "\n");
	}
	return new String(sb);
    }

    /**
     * The shift count is written before the shifts so readExternal knows how many objects to read.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
	if (ORBClient.isRunningInServer()) {
	    out.writeObject(getTypeIdentifier());
	}
	if (getCompositeTimeRange() != null) {
	    // The name is written where readExternal reads the name.
	    out.writeObject(getName());
	}
	else {
	    // A null takes the name's place so the reader's position in the stream stays aligned.
	    out.writeObject(null);
	}
	out.writeInt(getNumTimeRanges());
	for (int i = 0; i < getNumTimeRanges(); i++) {
	    out.writeObject(getTimeRangeAt(i));
	}
    }

    /**
     * Shifts are appended to whatever ctr already holds; a freshly constructed memento starts with
     * none.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	if (!ORBClient.isRunningInServer()) {
	    setTypeIdentifier((TypeIdentifier)in.readObject());
	}
	setName((String)in.readObject());
	int numShifts = in.readInt();
	for (int i = 0; i < numShifts; i++) {
	    TimeRange tr = (TimeRange)in.readObject();
	    addTimeRange(tr);
	}
    }

}
