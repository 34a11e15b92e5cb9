package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSConstantNodeSpacingProperty layout setting. */
public class TSConstantNodeSpacingProperty extends com.tomsawyer.layout.glt4.property.TSIntLayoutProperty {
    public TSConstantNodeSpacingProperty() {
        super("constantNodeSpacing");
    }
}
