package com.tomsawyer.graph;

/** Stand-in for Tom Sawyer's TSPEdge: one straight segment of an edge's drawn path. */
public class TSPEdge implements java.io.Serializable {
    final double sx, sy, tx, ty;

    public TSPEdge(double sx, double sy, double tx, double ty) {
        this.sx = sx;
        this.sy = sy;
        this.tx = tx;
        this.ty = ty;
    }

    public double getSourceX() {
        return sx;
    }

    public double getSourceY() {
        return sy;
    }

    public double getTargetX() {
        return tx;
    }

    public double getTargetY() {
        return ty;
    }
}
