/*
 * Holds one state-change number for a connection and converts it both ways, to and from text and
 * to and from a compact serialized form. toString and fromString are inverses, and writeExternal
 * and readExternal use the same single int.
 */
package com.velvedex.response.event;

import com.velvedex.response.common.Copyable;
import com.velvedex.response.common.DebugIfc;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ObjectServerConnectionStatus implements Externalizable, DebugIfc, Copyable {
    int highestStateChange;

    /**
     * The public no-argument constructor is what Externalizable deserialization calls;
     * readExternal then fills the field.
     */
    public ObjectServerConnectionStatus() {
    }

    public ObjectServerConnectionStatus(int sc) {
        highestStateChange = sc;
    }

    public int getHighestStateChange() {
        return highestStateChange;
    }

    public String toString() {
        return "StateChange = " + getHighestStateChange();
    }

    public Object getCopy() {
        return new ObjectServerConnectionStatus(getHighestStateChange());
    }

    /**
     * Skips the 14-character prefix "StateChange = " that toString writes, so "StateChange = 42"
     * yields 42. Shorter or non-numeric input throws.
     */
    public static ObjectServerConnectionStatus fromString(String s) {
        String stateStr = s.substring(14);
        int sc = Integer.parseInt(stateStr);
        return new ObjectServerConnectionStatus(sc);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(getHighestStateChange());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        highestStateChange = in.readInt();
    }
}
