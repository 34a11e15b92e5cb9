package com.tomsawyer.layout.glt4.property.orthogonal;

/** Stand-in for Tom Sawyer's TSKeepNodeSizesProperty layout setting. */
public class TSKeepNodeSizesProperty extends com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty {
    public TSKeepNodeSizesProperty() {
        super("keepNodeSizes");
    }
}
