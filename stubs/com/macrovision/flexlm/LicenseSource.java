package com.macrovision.flexlm;

/**
 * Stand-in for FLEXlm's LicenseSource. No licence server or file can be reached in this build, so
 * createLicenseSource always refuses with a FlexlmException and no source ever exists.
 */
public abstract class LicenseSource {
    public static LicenseSource createLicenseSource(String source, Object vendorInfo, Object options) throws FlexlmException {
        throw FlexlmException.refused(source);
    }

    public abstract String getName();

    public abstract String[] getFeatureList() throws FlexlmException;

    public abstract FeatureUsage getFeatureUsage(FeatureSpecifier spec) throws FlexlmException;

    public abstract Feature[] getFeatureDetails(String feature) throws FlexlmException;
}
