package com.macrovision.flexlm;

/** Stand-in for FLEXlm's FlexlmException: a refusal with its FLEXlm major status. */
public class FlexlmException extends Exception {
    /** FLEXlm status for "cannot connect to license server system". */
    public static final int CANTCONNECT = -15;
    private final int major;

    public FlexlmException(int major, String message) {
        super(message);
        this.major = major;
    }

    public int getMajor() {
        return major;
    }

    static FlexlmException refused(String what) {
        return new FlexlmException(CANTCONNECT, "Cannot connect to license server system (" + what + "): no FLEXlm client in this build");
    }
}
