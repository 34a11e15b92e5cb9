package com.tomsawyer.graph;

/** Stand-in for Tom Sawyer's TSEdgeLabel: a text on an edge. */
public class TSEdgeLabel extends TSGraphObject {
    String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
