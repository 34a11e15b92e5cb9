/*
 * Contract for items that paint themselves, draw an image at a point, and scale.
 */
package com.velvedex.common.graph;

import java.awt.Graphics;

public interface Drawable {
        public void draw(Graphics g, java.awt.Component invoker);
        public void drawImage(Graphics g, GraphPoint gp, java.awt.Component invoker);
        public void setScaleFactor(double factor);
}
