package com.macrovision.flexlm;

/** Stand-in for FLEXlm's FeatureUsage. Never produced, since no licence source can be reached. */
public abstract class FeatureUsage {
    public abstract int getCount();

    public abstract int getCountInUse();
}
