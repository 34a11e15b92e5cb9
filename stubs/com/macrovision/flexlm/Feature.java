package com.macrovision.flexlm;

/** Stand-in for FLEXlm's Feature details. Never produced, since no licence source can be reached. */
public abstract class Feature {
    public abstract String getVendorString();
}
