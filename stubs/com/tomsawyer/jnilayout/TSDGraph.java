package com.tomsawyer.jnilayout;

import java.util.HashMap;

/** Stand-in for Tom Sawyer's layout graph: the style number, its tailors and the layout settings handed to it. */
public class TSDGraph {
    int layoutStyle = 1;
    final TSHGraphTailor hTailor = new TSHGraphTailor();
    final TSOGraphTailor oTailor = new TSOGraphTailor();
    /** Layout settings by property name. */
    public final HashMap settings = new HashMap();

    /** 1 hierarchical, 2 circular, 4 symmetric, 5 orthogonal. */
    public int layoutStyle() {
        return layoutStyle;
    }

    public void layoutStyle(int s) {
        layoutStyle = s;
    }

    public TSHGraphTailor hTailor() {
        return hTailor;
    }

    public TSOGraphTailor oTailor() {
        return oTailor;
    }
}
