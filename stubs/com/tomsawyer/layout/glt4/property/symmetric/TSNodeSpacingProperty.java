package com.tomsawyer.layout.glt4.property.symmetric;

/** Stand-in for Tom Sawyer's TSNodeSpacingProperty layout setting. */
public class TSNodeSpacingProperty extends com.tomsawyer.layout.glt4.property.TSIntLayoutProperty {
    public TSNodeSpacingProperty() {
        super("nodeSpacing");
    }
}
