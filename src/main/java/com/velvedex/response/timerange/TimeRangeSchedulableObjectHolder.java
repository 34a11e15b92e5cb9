/*
 * A schedule node that points to another Schedulable and answers range queries through that
 * object's TimeRange. Setting its own blackout or whiteout flag widens the answer, so the linked
 * range's in-range dates also count as blackout or whiteout dates. The link is set through
 * setSchedulableObject. Copies, mementos and the serialized form carry only the flags and the
 * zone, never the link.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.DefaultUIFactory;
import com.velvedex.common.editor.Nameable;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Date;

public class TimeRangeSchedulableObjectHolder extends TimeRangeOrgNode implements Saveable, Memento, Externalizable, DebugIfc {

    static final long serialVersionUID = 1311205517510369008L;

    @Override
    public Memento getMemento() throws Exception {
        // Unlike the base class, the memento here is a separate copy rather than this node.
        return new TimeRangeSchedulableObjectHolder(this);
    }

    @Override
    public void acceptMemento(Memento mem) throws Exception {
        super.acceptMemento(mem);
    }

    @Override
    public TimeRange getTimeRangeCopy() throws Exception {
        return new TimeRangeSchedulableObjectHolder(this);
    }

    public TimeRangeSchedulableObjectHolder() throws Exception {
    }

    /**
     * The inherited constructor first sets the default zone, and acceptMemento then overwrites the
     * zone and both flags. The link is not copied, so a copy starts unlinked and reports no dates
     * in range.
     */
    public TimeRangeSchedulableObjectHolder(TimeRangeSchedulableObjectHolder itemToCopy) throws Exception {
        acceptMemento(itemToCopy);
    }

    @Override
    public void setSchedulableObject(Schedulable schedulable) throws Exception {
        this.schedulable2 = schedulable;
    }

    @Override
    public Schedulable getSchedulableObject() {
        return schedulable2;
    }

    @Override
    public TimeRange getTimeRange() {
        Schedulable schedulable = getSchedulableObject();
        if (schedulable == null) {
            return null;
        }
        return schedulable.getTimeRange();
    }

    @Override
    public boolean isInRange(Date d) {
        if (schedulable2 == null) {
            return false;
        }
        TimeRange tr = getTimeRange();
        if (tr == null) {
            return false;
        }
        return tr.isInRange(d);
    }

    @Override
    public boolean isInBlackout(Date d) {
        if (schedulable2 == null) {
            return false;
        }
        TimeRange tr = getTimeRange();
        if (tr == null) {
            return false;
        }
        if (!isBlackout()) {
            return tr.isInBlackout(d);
        }
        // Example: with the blackout flag set, a date inside the linked range counts as blackout
        // even when that range is not itself a blackout.
        return tr.isInRange(d) || tr.isInBlackout(d);
    }

    @Override
    public boolean isInWhiteout(Date d) {
        if (schedulable2 == null) {
            return false;
        }
        TimeRange tr = getTimeRange();
        if (tr == null) {
            return false;
        }
        if (!isWhiteout()) {
            return tr.isInWhiteout(d);
        }
        return tr.isInRange(d) || tr.isInWhiteout(d);
    }

    @Override
    public UIFactory getUIFactory() {
        return new DefaultUIFactory();
    }

    @Override
    public Object getField(Field field) throws Exception {
        return field.get(this);
    }

    @Override
    public void setField(Field field, Object val) throws Exception {
        field.set(this, val);
    }

    @Override
    public String getText() {
        // Yields "Linked Schedule" with no link and "No schedule selected" when the link has no
        // range; otherwise it yields the linked range's name. toString and getName then build on
        // this text.
        if (schedulable2 == null) {
            return "Linked Schedule";
        } else {
            Nameable tr = getTimeRange();
            if (tr == null) {
                return "No schedule selected";
            } else {
                return tr.getName();
            }
        }
    }
    private static final int currentVersion = 1;
    private int version = currentVersion;

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Adds no fields to the base stream, so a deserialized holder has no link until
        // setSchedulableObject is called.
        super.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }
}
