package com.tomsawyer.jnilayout;

/** Stand-in for Tom Sawyer's orthogonal layout settings of a layout graph. */
public class TSOGraphTailor implements java.io.Serializable {
    boolean usePorts;

    public void usePorts(boolean b) {
        usePorts = b;
    }
}
