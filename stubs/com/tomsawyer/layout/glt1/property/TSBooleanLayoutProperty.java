package com.tomsawyer.layout.glt1.property;

/** Stand-in for Tom Sawyer's (glt1) boolean layout property. */
public class TSBooleanLayoutProperty extends com.tomsawyer.util.TSProperty {
    public TSBooleanLayoutProperty(String name) {
        super(name, Boolean.FALSE);
    }

    public void setCurrentValue(boolean b) {
        value = Boolean.valueOf(b);
    }
}
