/*
 * Event container whose identity is its ServerName, ServerSerial and StateChange fields. setVar
 * caches each of these as it is stored, and equals and hashCode compare only these three. Two
 * containers therefore match when they hold the same state of the same server event, whatever
 * their other fields are.
 */
package com.velvedex.response.event;

import com.velvedex.response.trigger.EventContainer;

public class ObjectServerEventContainer extends EventContainer {

    static final long serialVersionUID = -3445762915603552599L;

    int serverSerialNum;
    String serverName;
    int stateChange;

    public ObjectServerEventContainer(EventContainer ec) {
        serverSerialNum = -1;
        serverName = "";
        stateChange = -1;

        copyFrom(ec);
    }

    public ObjectServerEventContainer() {
        serverSerialNum = -1;
        serverName = "";
        stateChange = -1;

    }

    public EventContainer getCopy() {
        return new ObjectServerEventContainer(this);
    }

    /**
     * With serial 7, state change 3 and name "A", the hash is 21 plus "A".hashCode(). An empty
     * name is allowed, but until both numbers are set this throws, so such containers cannot go in
     * hash sets or maps.
     */
    public int hashCode() {
        if (serverSerialNum != -1 && stateChange != -1) {
            return serverSerialNum * stateChange + serverName.hashCode();
        } else {
            throw new ObjectServerDriverRuntimeException("Attempt to get hashCode of ObjectServerEventContainer before ServerSerial or StateChange or ServerName were set.");
        }
    }

    public boolean equals(Object o) {
        if (o instanceof ObjectServerEventContainer) {
            ObjectServerEventContainer oec = (ObjectServerEventContainer) o;
            return serverSerialNum == oec.serverSerialNum && stateChange == oec.stateChange && serverName.equals(oec.serverName);
        } else {
            return false;
        }
    }

    /**
     * Only the first value for each key field is cached. A failed Integer cast throws after the
     * base class has already stored the value.
     */
    public void setVar(String name, Object val, boolean checkIformant) throws Exception {
        super.setVar(name, val, checkIformant);
        if (serverSerialNum == -1 && name.equals("ServerSerial")) {
            try {
                serverSerialNum = ((Integer) val).intValue();
            } catch (ClassCastException ce) {
                throw new ObjectServerDriverException("Attempt to assign non-Integer to Serial field in Event: " + val);
            }
        } else if (stateChange == -1 && name.equals("StateChange")) {
            try {
                stateChange = ((Integer) val).intValue();
            } catch (ClassCastException ce) {
                throw new ObjectServerDriverException("Attempt to assign non-Integer to StateChange field in Event: " + val);
            }
        } else if (serverName.equals("") && name.equals("ServerName")) {
            serverName = val + "";
        }
    }

    public void setInitialEventNotSet() {
        initialEventSet = false;
    }
}
