/*
 * Abstract base for schedule nodes: subclasses supply isInRange, getText, getTimeRangeCopy and
 * getUIFactory, and this class adds blackout and whiteout flags and a time zone name on top of
 * them. isInBlackout and isInWhiteout call isInRange only when the matching flag is set. toString
 * builds the display name from the flags, the text and the zone, and equals compares those same
 * parts. getVar and setVar expose the flags, the zone and current-time range checks as named
 * variables alongside the inherited ones. Serialization writes an image name and a key, then the
 * two flags and the zone name, and readExternal reads them back in the same order.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Imaged;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.dblayer.InternalOrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.server.ObjectRetriever;

import java.awt.Image;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

public abstract class TimeRangeOrgNode extends InternalOrgNode implements TimeRange, Memento, Externalizable, DebugIfc, Imaged, Schedulable, TimeZoned, Saveable {

    static final long serialVersionUID = -9122000590564930446L;
    public final static String TYPENAME = "Schedule";
    protected String tmpImageName;
    /**
     * Blackout and whiteout are independent flags and both may be true; toString then shows the
     * whiteout prefix.
     */
    boolean blackout = false;
    boolean whiteout = false;
    /**
     * Unused by this class, whose setSchedulableObject ignores its argument and whose
     * getSchedulableObject returns null.
     */
    protected Schedulable schedulable2;
    protected String timeZoneName;

    public abstract boolean isInRange(Date d);

    @Override
    public boolean isInBlackout(Date d) {
        // An unflagged range always answers false here, so only a node marked blackout reports the
        // dates it covers as blackout dates.
        if (isBlackout()) {
            return isInRange(d);
        } else {
            return false;
        }
    }

    public boolean isBlackout() {
        return blackout;
    }

    public void setBlackout(boolean b) {
        this.blackout = b;
    }

    @Override
    public boolean isInWhiteout(Date d) {
        if (isWhiteout()) {
            return isInRange(d);
        } else {
            return false;
        }
    }

    public boolean isWhiteout() {
        return whiteout;
    }

    public void setWhiteout(boolean b) {
        this.whiteout = b;
    }

    /**
     * Starts with the JVM default zone ID, so a new node has a non-null zone name until one is
     * set.
     */
    public TimeRangeOrgNode() {
        setTimeZoneName(TimeZone.getDefault().getID());
    }

    /**
     * Copies only the zone and the two flags; the key and the image name are not copied.
     */
    public TimeRangeOrgNode(TimeRangeOrgNode itemToCopy) {
        setTimeZoneName(itemToCopy.getTimeZoneName());
        setBlackout(itemToCopy.isBlackout());
        setWhiteout(itemToCopy.isWhiteout());
    }

    @Override
    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String zone) {
        this.timeZoneName = zone;
    }

    /**
     * For an unknown ID, TimeZone.getTimeZone returns GMT rather than null, so null comes back
     * only when no name is set.
     */
    public TimeZone getTimeZone() {
        if (getTimeZoneName() != null) {
            return TimeZone.getTimeZone(getTimeZoneName());
        } else {
            return null;
        }
    }

    @Override
    public String getName() {
        return toString();
    }

    @Override
    public String toString() {
        // Example: a blackout node with text "Weekdays" and zone "UTC" gives "- Weekdays UTC".
        // Whiteout is checked second, so when both flags are set the prefix is "+ ".
        String title = "";
        if (isBlackout()) {
            title = "- ";
        }
        if (isWhiteout()) {
            title = "+ ";
        }
        title += getText();
        String zone = getTimeZoneName();
        if (zone != null) {
            title += (" " + zone);
        }
        return title;
    }

    @Override
    public Memento getMemento() throws Exception {
        // The node serves as its own memento, and acceptMemento reads the flags and the zone back
        // from any TimeRange.
        return this;
    }

    @Override
    public void acceptMemento(Memento mem) throws Exception {
        // A memento that is not a TimeRange fails here with ClassCastException.
        TimeRange tr = (TimeRange) mem;
        setBlackout(tr.isBlackout());
        setWhiteout(tr.isWhiteout());
        setTimeZoneName(tr.getTimeZoneName());
    }

    @Override
    public TimeRange getTimeRange() {
        return this;
    }

    public void setSchedulableObject(Schedulable schedulable) throws Exception {
    }

    public Schedulable getSchedulableObject() {
        return null;
    }

    @Override
    public Type getType() throws Exception {
        return ObjectRetriever.getTypeList().getType(TYPENAME);
    }

    @Override
    public String getTypeName() {
        return TYPENAME;
    }

    public TypeIdentifier getTypeIdentifier() throws Exception {
        return getType().getTypeIdentifier();
    }

    @Override
    public int getTypeNum() {
        Type myType;
        try {
            myType = getType();
        } catch (Exception ex) {
            // getTypeNum declares no checked exceptions, so a failed type lookup is rethrown
            // wrapped in RespError.
            throw new RespError(ex);
        }
        return myType.getTypeNum();
    }

    @Override
    public Image getImage() {
        // If the image lookup fails, the stack trace is printed and null is returned.
        Image img = null;
        try {
            img = ORBClient.getImage(tmpImageName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return img;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TimeRange)) {
            return false;
        }
        TimeRange tr = (TimeRange) obj;
        // Compares display strings, which already hold the flag prefix, the text and the zone. The
        // checks after it repeat those parts field by field.
        if (!toString().equals("" + obj)) {
            return false;
        }
        if (tr.isBlackout() != isBlackout()) {
            return false;
        }
        if (tr.isWhiteout() != isWhiteout()) {
            return false;
        }
        String otherZone = tr.getTimeZoneName();
        // Null-safe comparison: two null zones count as equal.
        if (otherZone == null ? getTimeZoneName() != null : !otherZone.equals(getTimeZoneName())) {
            return false;
        }
        return true;
    }

    @Override
    public Object getVar(String name) throws Exception {
        // Names are matched case-insensitively. The INRANGE, INBLACKOUT and INWHITEOUT variables
        // are evaluated against the clock at the moment of the call.
        String varname = name.toUpperCase();
        if (varname.equals("BLACKOUT")) {
            return new Boolean(isBlackout());
        }
        if (varname.equals("WHITEOUT")) {
            return new Boolean(isWhiteout());
        }
        if (varname.equals("INRANGE")) {
            return new Boolean(isInRange(new Date()));
        }
        if (varname.equals("INBLACKOUT")) {
            return new Boolean(isInBlackout(new Date()));
        }
        if (varname.equals("INWHITEOUT")) {
            return new Boolean(isInWhiteout(new Date()));
        }
        if (varname.equals("TIMEZONE")) {
            return getTimeZoneName();
        }
        // Any other name falls through to the inherited variables, and their result, null
        // included, is returned as it is.
        Object obj = super.getVar(name);
        if (obj != null) {
            return obj;
        }
        return null;
    }

    @Override
    protected String[] getNonDiffableVars() {
        // The three current-time variables change with the clock, so they are kept out of diffs.
        return new String[]{"ORGNODEID", "LINKS", "INRANGE", "INBLACKOUT", "INWHITEOUT"};
    }

    @Override
    public void setVar(String name, Object value) throws Exception {
        internalSetVar(name, value);
    }

    /**
     * Both setVar overloads come here, so evenIfFinal has no effect. The inherited setter is tried
     * first for every name and its failures are only logged; the names handled below are applied
     * after it.
     */
    private void internalSetVar(String name, Object value) throws Exception {
        String varname = name.toUpperCase();
        try {
            super.setVar(name, value);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
        }
        if (varname.equals("BLACKOUT")) {
            try {
                // Only a ClassCastException is turned into a RespException.
                setBlackout(((Boolean) value).booleanValue());
            } catch (ClassCastException ex) {
                throw new RespException("Value must be a boolean (either TRUE or FALSE)");
            }
        } else if (varname.equals("WHITEOUT")) {
            try {
                setWhiteout(((Boolean) value).booleanValue());
            } catch (ClassCastException ex) {
                throw new RespException("Value must be a boolean (either TRUE or FALSE)");
            }
        } else if (varname.equals("TIMEZONE")) {
            // For an unknown ID TimeZone.getTimeZone returns GMT, not null, so a GMT result for
            // any name other than "GMT" is rejected. A null value is rejected as well.
            TimeZone specialZone = value == null ? null : TimeZone.getTimeZone(value + "");
            if (specialZone == null || (specialZone.getID().equals("GMT") && !"GMT".equals(value + ""))) {
                throw new RespException("Invalid TimeZone specified.");
            } else {
                setTimeZoneName(value + "");
            }
        }
    }

    @Override
    public void setVar(String name, Object value, boolean evenIfFinal) throws Exception {
        internalSetVar(name, value);
    }

    @Override
    public Enumeration enumerateVarNames() throws Exception {
        return enumerateSizedVarNames();
    }

    @Override
    public SizedEnumerationIfc enumerateSizedVarNames() throws Exception {
        CompositeEnumeration senum = new CompositeEnumeration(super.enumerateSizedVarNames());
        // Listed in mixed case; getVar upper-cases the name, so these names resolve.
        senum.add(Utils.enumerateStrings(new String[]{"blackout", "whiteout", "inRange", "inBlackout", "inWhiteout", "timezone"}));
        return senum;
    }

    /**
     * Shifts the time by the raw offset difference between the two
     * timezones so that it shows the same wall-clock time in the new zone.
     */
    static LongCalendar adjustToSameTimeInNewTimeZone(LongCalendar time, TimeZone tz) {
        // Example: time is in UTC+2 (raw offset 7,200,000 ms) and tz is UTC (0), so diff is
        // 7,200,000. The instant 10:00 +02 (08:00 UTC) is moved forward two hours to 10:00 UTC.
        // Only raw offsets are used, so daylight saving shifts are not included.
        int diff = time.getTimeZone().getRawOffset() - tz.getRawOffset();
        LongCalendar lc = new LongCalendar(time);
        lc.setTimeZone(tz);
        long newTimeLong = lc.getTime().getTime() + diff;
        lc.setTime(new Date(newTimeLong));
        return lc;
    }

    public abstract UIFactory getUIFactory() throws Exception;

    @Override
    public Object getField(Field field) throws Exception {
        // Reflective access that reads and writes fields on this instance.
        return field.get(this);
    }

    @Override
    public void setField(Field field, Object val) throws Exception {
        field.set(this, val);
    }

    public abstract String getText();

    @Override
    public abstract TimeRange getTimeRangeCopy() throws Exception;

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Inside the server a fixed image name and the key are written; elsewhere two nulls are
        // written. Either way the reader finds two objects before the booleans.
        if (ORBClient.isRunningInServer()) {
            try {
                out.writeObject("pinkorb.gif");
            } catch (Exception ex) {
                throw new RespError(ex);
            }
            out.writeObject(getKey());
        } else {
            out.writeObject(null);
            out.writeObject(null);
        }

        out.writeBoolean(isBlackout());
        out.writeBoolean(isWhiteout());
        out.writeObject(getTimeZoneName());
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The read order must match writeExternal. The image name read here is the one getImage
        // later looks up.
        tmpImageName = (String) in.readObject();
        key = (String) in.readObject();

        blackout = in.readBoolean();
        whiteout = in.readBoolean();
        timeZoneName = (String) in.readObject();
    }
}
