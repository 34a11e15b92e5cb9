package com.tomsawyer.layout.glt4.property;

/** Stand-in for Tom Sawyer's (glt4) integer layout property. */
public class TSIntLayoutProperty extends com.tomsawyer.util.TSProperty {
    public TSIntLayoutProperty(String name) {
        super(name, Integer.valueOf(0));
    }

    public void setCurrentValue(int i) {
        value = Integer.valueOf(i);
    }
}
