package com.macrovision.flexlm;

import java.util.Vector;

/** Stand-in for FLEXlm's Heartbeat: keeps its listeners and timing; with no licence held it never beats. */
public class Heartbeat {
    private final Vector listeners = new Vector();
    private int interval, retryInterval, retryLimit;

    public void addHeartbeatListener(HeartbeatListener l) {
        listeners.add(l);
    }

    public void setHeartbeatInterval(int seconds) throws FlexlmException {
        interval = check(seconds);
    }

    public void setRetryInterval(int seconds) throws FlexlmException {
        retryInterval = check(seconds);
    }

    public void setRetryLimit(int count) throws FlexlmException {
        retryLimit = check(count);
    }

    private static int check(int v) throws FlexlmException {
        if (v < 0) throw new FlexlmException(-42, "Bad heartbeat setting: " + v);
        return v;
    }
}
