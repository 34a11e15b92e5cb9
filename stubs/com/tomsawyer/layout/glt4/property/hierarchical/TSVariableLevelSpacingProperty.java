package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSVariableLevelSpacingProperty layout setting. */
public class TSVariableLevelSpacingProperty extends com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty {
    public TSVariableLevelSpacingProperty() {
        super("variableLevelSpacing");
    }
}
