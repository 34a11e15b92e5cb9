package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSOrthogonalRoutingProperty layout setting. */
public class TSOrthogonalRoutingProperty extends com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty {
    public TSOrthogonalRoutingProperty() {
        super("orthogonalRouting");
    }
}
