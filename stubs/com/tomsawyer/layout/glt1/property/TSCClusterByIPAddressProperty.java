package com.tomsawyer.layout.glt1.property;

/** Stand-in for Tom Sawyer's TSCClusterByIPAddressProperty circular layout setting. */
public class TSCClusterByIPAddressProperty extends TSBooleanLayoutProperty {
    public TSCClusterByIPAddressProperty() {
        super("clusterByIPAddress");
    }
}
