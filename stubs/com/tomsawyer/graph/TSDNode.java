package com.tomsawyer.graph;

/** Stand-in for Tom Sawyer's drawing node TSDNode: adds original size, resizability and connectors. */
public class TSDNode extends TSGNode {
    double originalWidth = 30, originalHeight = 30;
    int resizability, connectors;

    public void setOriginalSize(double w, double h) {
        originalWidth = w;
        originalHeight = h;
    }

    public void setOriginalWidth(double w) {
        originalWidth = w;
    }

    public void setOriginalHeight(double h) {
        originalHeight = h;
    }

    public void setResizability(int r) {
        resizability = r;
    }

    public void addConnector() {
        connectors++;
    }
}
