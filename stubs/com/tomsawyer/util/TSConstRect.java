package com.tomsawyer.util;

/** Stand-in for Tom Sawyer's TSConstRect: a fixed rectangle in y-up coordinates (bottom below top). */
public class TSConstRect implements java.io.Serializable {
    final double left, bottom, right, top;

    public TSConstRect(double left, double bottom, double right, double top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public double getLeft() {
        return left;
    }

    public double getBottom() {
        return bottom;
    }

    public double getWidth() {
        return right - left;
    }

    public double getHeight() {
        return top - bottom;
    }
}
