package com.tomsawyer.util;

/** Stand-in for Tom Sawyer's TSConstSize: a fixed width and height. */
public class TSConstSize implements java.io.Serializable {
    final double width, height;

    public TSConstSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
