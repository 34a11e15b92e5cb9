package com.macrovision.flexlm;

/** Stand-in for FLEXlm's FeatureSpecifier: a feature name and version. */
public class FeatureSpecifier {
    private final String name, version;

    public FeatureSpecifier(String name, String version) throws FlexlmException {
        if (name == null || name.length() == 0) throw new FlexlmException(-5, "No such feature: empty name");
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
