package com.tomsawyer.layout;

import com.tomsawyer.graph.TSDGraph;

/** Stand-in for Tom Sawyer's TSLayoutServer: something that lays out a drawing graph. */
public abstract class TSLayoutServer {
    public abstract void layout(TSDGraph graph);
}
