package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSMergeEdgeChannelsProperty layout setting. */
public class TSMergeEdgeChannelsProperty extends com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty {
    public TSMergeEdgeChannelsProperty() {
        super("mergeEdgeChannels");
    }
}
