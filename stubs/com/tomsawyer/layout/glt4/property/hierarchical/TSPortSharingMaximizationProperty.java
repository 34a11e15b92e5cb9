package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSPortSharingMaximizationProperty layout setting. */
public class TSPortSharingMaximizationProperty extends com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty {
    public TSPortSharingMaximizationProperty() {
        super("portSharingMaximization");
    }
}
