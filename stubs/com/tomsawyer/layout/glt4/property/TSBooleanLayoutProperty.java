package com.tomsawyer.layout.glt4.property;

/** Stand-in for Tom Sawyer's (glt4) boolean layout property. */
public class TSBooleanLayoutProperty extends com.tomsawyer.util.TSProperty {
    public TSBooleanLayoutProperty(String name) {
        super(name, Boolean.FALSE);
    }

    public void setCurrentValue(boolean b) {
        value = Boolean.valueOf(b);
    }
}
