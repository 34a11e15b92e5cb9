package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSStaggerEndNodesByProperty layout setting. */
public class TSStaggerEndNodesByProperty extends com.tomsawyer.layout.glt4.property.TSIntLayoutProperty {
    public TSStaggerEndNodesByProperty() {
        super("staggerEndNodesBy");
    }
}
