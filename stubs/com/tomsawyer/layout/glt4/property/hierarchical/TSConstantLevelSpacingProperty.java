package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSConstantLevelSpacingProperty layout setting. */
public class TSConstantLevelSpacingProperty extends com.tomsawyer.layout.glt4.property.TSIntLayoutProperty {
    public TSConstantLevelSpacingProperty() {
        super("constantLevelSpacing");
    }
}
