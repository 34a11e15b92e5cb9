package com.macrovision.flexlm;

import java.util.Vector;

/** Stand-in for FLEXlm's Heartbeat: takes listeners and checks its timing settings; with no licence ever held it never beats. */
public class Heartbeat {
    private final Vector listeners = new Vector();

    public void addHeartbeatListener(HeartbeatListener l) {
        listeners.add(l);
    }

    public void setHeartbeatInterval(int seconds) throws FlexlmException {
        check(seconds);
    }

    public void setRetryInterval(int seconds) throws FlexlmException {
        check(seconds);
    }

    public void setRetryLimit(int count) throws FlexlmException {
        check(count);
    }

    private static void check(int v) throws FlexlmException {
        if (v < 0) throw new FlexlmException(-42, "Bad heartbeat setting: " + v);
    }
}
