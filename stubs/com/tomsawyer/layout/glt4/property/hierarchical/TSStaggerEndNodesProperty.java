package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSStaggerEndNodesProperty layout setting. */
public class TSStaggerEndNodesProperty extends com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty {
    public TSStaggerEndNodesProperty() {
        super("staggerEndNodes");
    }
}
