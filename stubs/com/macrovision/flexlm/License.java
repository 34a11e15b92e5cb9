package com.macrovision.flexlm;

/**
 * Stand-in for FLEXlm's License. There is no licence server behind it: checkout always throws a
 * FlexlmException ("cannot connect to license server"), so no licence is ever held.
 */
public class License {
    private final FeatureSpecifier spec;
    private final String path;
    private final LicenseSource source;

    public License(FeatureSpecifier spec, String licensePath, Object vendorInfo, ConnectionDataAdapter adapter) throws FlexlmException {
        this.spec = spec;
        this.path = licensePath;
        this.source = null;
    }

    public License(FeatureSpecifier spec, LicenseSource source) throws FlexlmException {
        this.spec = spec;
        this.path = source.getName();
        this.source = source;
    }

    /** Always refuses. */
    public void checkout(int count) throws FlexlmException {
        throw FlexlmException.refused(spec.getName() + " from " + path);
    }

    /** Nothing is ever checked out, so there is nothing to return. */
    public void checkin() throws FlexlmException {
        throw new FlexlmException(-30, "License " + spec.getName() + " is not checked out");
    }

    public LicenseSource getLicenseSource() {
        return source;
    }

    public FeatureSpecifier getFeatureSpecifier() {
        return spec;
    }

    /** Licences held: always 0. */
    public int getCount() {
        return 0;
    }
}
