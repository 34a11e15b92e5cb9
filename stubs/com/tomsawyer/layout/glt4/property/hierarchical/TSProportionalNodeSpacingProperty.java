package com.tomsawyer.layout.glt4.property.hierarchical;

/** Stand-in for Tom Sawyer's TSProportionalNodeSpacingProperty layout setting. */
public class TSProportionalNodeSpacingProperty extends com.tomsawyer.layout.glt4.property.TSIntLayoutProperty {
    public TSProportionalNodeSpacingProperty() {
        super("proportionalNodeSpacing");
    }
}
