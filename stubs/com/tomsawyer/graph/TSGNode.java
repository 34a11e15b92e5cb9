package com.tomsawyer.graph;

import com.tomsawyer.util.TSConstSize;

/** Stand-in for Tom Sawyer's TSGNode: a node with a centre and a size (y-up coordinates). */
public class TSGNode extends TSGraphObject {
    double cx, cy, width = 30, height = 30;

    public void setSize(TSConstSize s) {
        width = s.getWidth();
        height = s.getHeight();
    }

    public void setWidth(double w) {
        width = w;
    }

    public void setHeight(double h) {
        height = h;
    }

    public void setCenter(double x, double y) {
        cx = x;
        cy = y;
    }

    public double getCenterX() {
        return cx;
    }

    public double getCenterY() {
        return cy;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getLeft() {
        return cx - width / 2;
    }

    public double getRight() {
        return cx + width / 2;
    }

    public double getTop() {
        return cy + height / 2;
    }

    public double getBottom() {
        return cy - height / 2;
    }
}
