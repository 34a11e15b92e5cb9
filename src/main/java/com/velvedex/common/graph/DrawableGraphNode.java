/*
 * Represents one graph node that paints itself. draw scales the node's GraphPoint by scaleFactor
 * and paints the outline or fill chosen by the shape code. It then overlays an image fetched
 * through ORBClient and writes the node name near the bottom edge, or centred vertically in a
 * diamond. The name is cut to fit a pixel budget, and its text and offsets are cached in name,
 * xOff and yOff. They are recomputed when the name or scale changes, which setScaleFactor signals
 * through scaleFactorModified. Hit tests use the same scaled bounds widened to a minimum size, and
 * mouse events are logged and then passed to the wrapped user object.
 */
package com.velvedex.common.graph;

import com.velvedex.common.awt.GraphicsUtil;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ORBClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A graph node that draws its own shape, image and name.
 */
public class DrawableGraphNode
        extends AbstractGraphNode
        implements Drawable {
    /**
     * Multiplier applied to the stored GraphPoint before drawing, hit testing and image sizing.
     */
    double scaleFactor = 1.0;
    /**
     * Starts true so the first drawString call lays out the name; setScaleFactor sets it on each
     * change and drawString clears it after recomputing offsets.
     */
    boolean scaleFactorModified = true;
    public Transform transform;
    boolean isTransformed = true;
    /**
     * Last text drawn, possibly truncated with an ellipsis; compared with getName() to decide
     * whether the text layout must be redone.
     */
    String name;

    // Draw the text on this GraphNode with this font.
    protected static Font FONT = AwtUtils.netcoolFont;
    protected final static Color TEXT_COLOR = Color.black;
    /**
     * Text is drawn only when scaleFactor is strictly above this, so at 0.95 or less a node shows
     * no name.
     */
    protected final static double TEXT_SCALE_FACTOR_MINIMUM = 0.95;
    /**
     * The colour that is used to draw the border of this node.
     */
    protected final static Color BORDER_COLOR = Color.black;

    /**
     * The colour that is used to draw the border of a node that is selected.
     */
    protected final static Color BORDER_SELECT_COLOR = Color.red;

    /**
     * This is the width of the border of all nodes on this GraphModel.
     */
    protected final static int BORDER_WIDTH = 2;


    /**
     * This is the basic color used to draw the background of all nodes on this GraphModel.
     */
    protected final static Color BASIC_BACKGROUND = Color.white;

    /**
     * This defines the percentage of the width that is rounded on a RoundedRectangle.
     */
    protected final static double RECT_ARC_XPERCENT = 0.10;

    /**
     * This defines the percentage of the height that is rounded on a RoundedRectangle.
     */
    protected final static double RECT_ARC_YPERCENT = 0.80;

    /**
     * Minimum hit-test size in pixels for contains and contained, and also the unscaled image side
     * used in drawImage.
     */
    protected final static int MIN_IMAGE_WIDTH = 15;
    protected final static int MIN_IMAGE_HEIGHT = 15;

    public static final int DEFAULT_IMAGE_HEIGHT = 25;
    public static final int DEFAULT_IMAGE_WIDTH = 25;


    /**
     * This defines a Rectangle that is drawn using the border colour.
     */
    public static final int RECTANGLE = 0;

    /**
     * This defines a Rectangle that has its background filled with a colour and a border.
     */
    public static final int FILLED_RECTANGLE = 1;

    /**
     * This defines a Rectangle with rounded corners.
     */
    public static final int ROUNDED_RECTANGLE = 2;

    /**
     * Rounded rectangle with no fill whose outline is drawn only while the node is selected.
     */
    public static final int UNBORDERED_ROUNDED_RECTANGLE = 8;

    /**
     * This defines a Rectangle with rounded corners that has its background filled with a colour.
     */
    public static final int FILLED_ROUNDED_RECTANGLE = 3;

    /**
     * This defines a Diamond shaped node.
     */
    public static final int DIAMOND = 4;

    /**
     * This defines a Filled diamond shaped node.
     */
    public static final int FILLED_DIAMOND = 5;

    /**
     * This defines a Circular shaped node.
     */
    public static final int CIRCLE = 6;

    /**
     * This defines a Filled circular shaped node.
     */
    public static final int FILLED_CIRCLE = 7;

    /**
     * Default shape for new nodes; setShape replaces it and drawShape switches on it.
     */
    public int shape = FILLED_ROUNDED_RECTANGLE;

    /**
     * Pixel width budget for node text, read once at class load; a non-numeric property value
     * makes Integer.parseInt throw during class initialization.
     */
    public final static int MAX_TEXT_LENGTH = Integer.parseInt (System.getProperty("impact.client.graphtextwidth", String.valueOf(80)));


    boolean transformed = false;
    /**
     * Fill colour used by the filled shapes, and the fallback in drawShape when a null fill colour
     * reaches the filled rectangle cases.
     */
    Color color = BASIC_BACKGROUND;
    Font f;
    /**
     * Metrics for f, used for every width and line-height measurement of node text.
     */
    FontMetrics fm;
    /**
     * Text offsets from the node origin; yOff starts as a line-height estimate used by
     * getNameDimension and is overwritten by drawString with the baseline position.
     */
    int xOff, yOff;


    /**
     * Construct an empty DrawableGraphNode.
     */
    protected DrawableGraphNode() {
        // Both constructors run init so the font, metrics and transform exist before any draw.
        init();
    }


    /**
     * Construct a DrawableGraphNode for a Graphable object.
     *
     * @param o The Graphable object that this DrawableGraphNode represents.
     */
    public DrawableGraphNode(Graphable o) {
        super(o);
        init();
    }

    void init() {
        transform = new Transform();

        // Same face and style as FONT, two points smaller.
        f = new Font(FONT.getName(),
                FONT.getStyle(),
                FONT.getSize() - 2);

        fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
        // Example: a 12 pixel line height gives (int) 19.2 + 1 = 20.
        yOff = (int) (1.60 * fm.getHeight()) + 1;

    }

    public boolean isTransformed() {
        return isTransformed;
    }

    public void setTransformed(boolean t) {
        isTransformed = t;
    }

    public void setScaleFactor(double val) {
        // Only a real change marks the text layout stale, so repeated calls with the same value do
        // not force a recomputation.
        if (scaleFactor != val) {
            scaleFactor = val;
            scaleFactorModified = true;
        }
    }

    public void transform(Transform t) {
        transform = t;
    }

    public void draw(Graphics g, Component comp) {

        g.setFont(f);

        // A node with no position draws nothing, not even its name.
        if (getGraphPoint() == null) return;

        // All drawing below uses the bounds returned by scale, not the stored point.
        GraphPoint tpt = getGraphPoint().scale(scaleFactor);


        g.setColor(Color.black);

        int ox = tpt.getX();
        int oy = tpt.getY();
        int width = tpt.getWidth();
        int height = tpt.getHeight();

        // The branches differ only in border colour: a selected filled diamond uses the SELECTED
        // edge colour, other selected shapes use BORDER_SELECT_COLOR, and unselected ones use
        // BORDER_COLOR. In each branch the image is drawn after the shape so it sits on top of the
        // fill.
        if (getSelected()) {
            if (shape == FILLED_DIAMOND) {
                drawShape(shape,
                        g,
                        ox,
                        oy,
                        width,
                        height,
                        color,
                        GraphEdge.EDGE_TYPE_COLOR[GraphEdge.SELECTED],
                        BORDER_WIDTH);
                drawImage(g,
                        new GraphPoint(ox,
                                oy,
                                width,
                                height),
                        comp);
            } else {
                drawShape(shape,
                        g,
                        ox,
                        oy,
                        width,
                        height,
                        color,
                        BORDER_SELECT_COLOR,
                        BORDER_WIDTH);
                drawImage(g,
                        new GraphPoint(ox,
                                oy,
                                width,
                                height),
                        comp);
            }
        } else
        {
            drawShape(shape,
                    g,
                    ox,
                    oy,
                    width,
                    height,
                    color,
                    BORDER_COLOR,
                    BORDER_WIDTH);
            drawImage(g,
                    new GraphPoint(ox,
                            oy,
                            width,
                            height),
                    comp);
        }


        // Text comes last so it is painted over both shape and image.
        drawString(g, ox, oy, width, height);
    }

    /**
     * Splits text on spaces into lines no wider than maxWidth pixels. A word wider than the limit
     * gets a line of its own, and lines that fit keep a trailing space. Empty text gives an empty
     * array.
     */
    public String[] tokenizeString(String text, FontMetrics fontMetrics, int maxWidth) {
        StringTokenizer st = new StringTokenizer(text, " ");

        // line holds the words of the current output line with a space after each; candidate holds
        // the same words joined without spaces and is what gets measured.
        StringBuffer line = new StringBuffer();
        StringBuffer candidate = new StringBuffer();

        Vector vs = new Vector();

        String t;

        while (st.hasMoreTokens()) {
            t = st.nextToken();

            candidate.append(t);

            // Example with maxWidth 50 and words of 20, 20 and 30 pixels: the first two measure 20
            // and 40 and join the line, the third measures 70, so the line is emitted and the
            // third word starts the next one.
            if (fontMetrics.stringWidth(candidate.toString()) <= maxWidth) {
                line.append(t);
                line.append(" ");
            } else
            {
                // When the very first word is too wide, line is still empty and nothing is emitted
                // before it.
                if (!line.toString().equals("")) vs.addElement(line.toString());

                line = new StringBuffer(t);
                line.append(" ");
                // The overflowing word starts both the new line and the new measurement.
                candidate = new StringBuffer(t);
            }
        }

        // Flushes the last partial line; with no tokens nothing is added.
        if (!line.toString().equals("")) {
            vs.addElement(line.toString());
        }

        Enumeration ne = vs.elements();
        String[] ss = new String[vs.size()];
        for (int i = 0; i < vs.size(); i++)
            ss[i] = (String) ne.nextElement();


        return ss;
    }

    public Dimension getNameDimension() {
        // Width allows 20% over the text budget, 96 pixels with the default of 80; height is yOff,
        // which holds the init estimate until drawString first runs.
        return new Dimension((int) (MAX_TEXT_LENGTH * 1.20), yOff);
    }

    public GraphPoint getScaledInstance(int x, int y) {
        GraphPoint p = null;
        // Coordinate system 0 returns the node's own point; system 1 rescales it against the
        // transform's device space, using doubled origin plus extent on each axis; any other
        // system returns null.
        if (getGraphPoint().getCoordSystem() == 0) {
            p = getGraphPoint();
        } else if (getGraphPoint().getCoordSystem() == 1) {
            p = getGraphPoint().getScaledInstance(transform.deviceSpaceX * 2 + transform.deviceSpaceWidth,
                    transform.deviceSpaceY * 2 + transform.deviceSpaceHeight,
                    x,
                    y);
            p.setCoordSystem(1);
        }

        return p;
    }


    public boolean contains(GraphPoint pt) {
        GraphPoint tpt = getGraphPoint().scale(scaleFactor);

        boolean b1 = false;
        boolean b2 = false;

        // Bounds smaller than 15 by 15 are widened to that size from the same origin, so tiny
        // nodes can still be hit.
        if (tpt.getWidth() < MIN_IMAGE_WIDTH) {
            tpt.setWidth(MIN_IMAGE_WIDTH);
            b1 = true;
        }

        if (tpt.getHeight() < MIN_IMAGE_HEIGHT) {
            tpt.setHeight(MIN_IMAGE_HEIGHT);
            b2 = true;
        }

        return tpt.contains(pt);
    }


    public boolean contained(GraphPoint pt) {
        GraphPoint tpt = getGraphPoint().scale(scaleFactor);

        boolean b1 = false;
        boolean b2 = false;

        if (tpt.getWidth() < MIN_IMAGE_WIDTH) {
            tpt.setWidth(MIN_IMAGE_WIDTH);
            b1 = true;
        }

        if (tpt.getHeight() < MIN_IMAGE_HEIGHT) {
            tpt.setHeight(MIN_IMAGE_HEIGHT);
            b2 = true;
        }

        // Reverse test: true when the given area encloses this node's widened bounds.
        return pt.contains(tpt);
    }


    public void onButton1Selection(Graphable gm, Component comp, MouseEvent mevt) {
        Debug.println("Button 1 Selected on Node " + getName());
        // Logs, then hands the click to the wrapped user object; the double-click and button 3
        // handlers follow the same pattern.
        getUserObject().onButton1Selection(gm, comp, mevt);
    }

    public void onButtonDoubleClick(Graphable gm, Component comp, MouseEvent mevt) {
        Debug.println("Button 1 Double Clicked on Node " + getName());
        getUserObject().onButtonDoubleClick(gm, comp, mevt);
    }

    public void onButton3Selection(Graphable gm, Component comp, MouseEvent mevt) {
        Debug.println("Button 3 Selected on Node " + getName());
        getUserObject().onButton3Selection(gm, comp, mevt);
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void drawImage(Graphics g, GraphPoint tpt, Component comp) {
        Image image = null;

        try {
            // The image is fetched on every draw; any exception is logged and the node is drawn
            // without an image.
            image = ORBClient.getImage(getImageName(), true);
        } catch (Exception e) {
            Debug.println("Unable to get Image for: " + getName());
            Debug.printStackTrace(e);
        }

        if (image != null) {
            // Image side scales with the node: at scaleFactor 2.0 it is 30 by 30, placed at the
            // top edge and centred horizontally, so for a 100 pixel wide node x = ox + (100 - 30)
            // / 2 = ox + 35.
            int imageWidth = (int) (MIN_IMAGE_WIDTH * scaleFactor);
            int imageHeight = (int) (MIN_IMAGE_HEIGHT * scaleFactor);

            g.drawImage(image,
                    tpt.getX() + (tpt.getWidth() - imageWidth) / 2,
                    tpt.getY(),
                    imageWidth,
                    imageHeight,
                    comp);
        }
    }


    // GraphNode interface.
    public GraphEdge createGraphEdge(GraphNode tn) {
        // The target must be a DrawableGraphNode; any other GraphNode throws ClassCastException
        // here.
        return new DrawableGraphEdge(this, (DrawableGraphNode) tn);
    }


    public GraphNode copy() {
        GraphNode node = null;

        return node;
    }

    public void setNodeSize(Dimension d) {
        GraphPoint p = getGraphPoint();

        // Adds 10% padding, truncated: a 100 by 40 dimension gives 110 by 44.
        p.setWidth((int) (d.width * 1.10));
        p.setHeight((int) (d.height * 1.10));

    }

    void drawString(Graphics g, int x, int y, int width, int height) {
        if (getName() == null) return;

        if (scaleFactor > TEXT_SCALE_FACTOR_MINIMUM) {


            // Layout is redone when nothing is cached, when the cached text differs from
            // getName(), or after a scale change.
            if (name == null ||
                    !name.equals(getName()) ||
                    scaleFactorModified
                    ) {

                name = getName();

                if (name.length() > 0) {

                    // Number of characters that fit in the scaled maximum text width.
                    int textWidth = (int) ((name.length() * MAX_TEXT_LENGTH * scaleFactor /
                            fm.stringWidth(name))) - 1;

                    if (textWidth < name.length()) {
                        // Truncation needs both a short character estimate and an actual pixel
                        // width over the scaled budget.
                        if (fm.stringWidth(name) > ((double) MAX_TEXT_LENGTH * scaleFactor)) {
                            name = name.substring(0, textWidth) + "...";
                        }
                    }


                    // Centres the text horizontally: a 60 pixel string in a 100 pixel node gives
                    // xOff 20.
                    xOff = (width - fm.stringWidth(name)) / 2;

                    // Diamonds put the baseline near the vertical middle, so height 40 and line
                    // height 12 give 24; other shapes put it 2 pixels above the bottom edge.
                    if ((getShape() == DIAMOND) || (getShape() == FILLED_DIAMOND)) {
                        yOff = ((height + fm.getHeight()) / 2) - 2;
                    } else {
                        yOff = height - 2;
                    }

                    // Cleared only after a non-empty name is laid out, so an empty name leaves the
                    // layout marked stale.
                    scaleFactorModified = false;
                }
            }

            g.setColor(TEXT_COLOR);
            // Offsets are relative to the node origin, so a moved node reuses its cached layout.
            g.drawString(name, x + xOff, y + yOff);
        }
    }


    void drawShape(int shape, Graphics g, int ox, int oy, int width, int height,
                   Color fillColor, Color borderColor, int borderWidth) {
        switch (shape) {
            case RECTANGLE:
                GraphicsUtil.drawRect(g,
                        ox,
                        oy,
                        width,
                        height,
                        borderWidth,
                        borderColor);
                break;

            // Fill first, then border, so the border stays visible over the fill.
            case FILLED_RECTANGLE:
                // Check if passed fillColor is null.
                if (fillColor == null) fillColor = color;
                GraphicsUtil.fillRect(g, ox, oy, width, height, fillColor);
                GraphicsUtil.drawRect(g,
                        ox,
                        oy,
                        width,
                        height,
                        borderWidth,
                        borderColor);
                break;

            case ROUNDED_RECTANGLE:
                // Arc sizes are fractions of the bounds: a 100 by 40 node gets arcs of 10 and 32.
                GraphicsUtil.drawRoundRect(g,
                        ox,
                        oy,
                        width,
                        height,
                        ((int) (width * RECT_ARC_XPERCENT)),
                        ((int) (height * RECT_ARC_YPERCENT)),
                        borderWidth,
                        borderColor);
                break;

            case UNBORDERED_ROUNDED_RECTANGLE:
                // When not selected this shape draws nothing at all.
                if (getSelected()) {
                    GraphicsUtil.drawRoundRect(g,
                            ox,
                            oy,
                            width,
                            height,
                            ((int) (width * RECT_ARC_XPERCENT)),
                            ((int) (height * RECT_ARC_YPERCENT)),
                            borderWidth,
                            borderColor);
                }
                break;

            case FILLED_ROUNDED_RECTANGLE:
                if (fillColor == null) fillColor = color;
                GraphicsUtil.fillRoundRect(g,
                        ox,
                        oy,
                        width,
                        height,
                        ((int) (width * RECT_ARC_XPERCENT)),
                        ((int) (height * RECT_ARC_YPERCENT)),
                        fillColor);
                GraphicsUtil.drawRoundRect(g,
                        ox,
                        oy,
                        width,
                        height,
                        ((int) (width * RECT_ARC_XPERCENT)),
                        ((int) (height * RECT_ARC_YPERCENT)),
                        borderWidth,
                        borderColor);
                break;

            case DIAMOND:
                // Vertices in order: left middle, top centre, right middle, bottom centre.
                int[] xpts = new int[4];
                int[] ypts = new int[4];
                final int numPoints = 4;

                xpts[0] = ox;
                xpts[1] = ox + width / 2;
                xpts[2] = ox + width;
                xpts[3] = ox + width / 2;

                ypts[0] = oy + height / 2;
                ypts[1] = oy;
                ypts[2] = oy + height / 2;
                ypts[3] = oy + height;

                GraphicsUtil.drawPolygon(g, xpts, ypts, numPoints, borderColor);
                break;

            case FILLED_DIAMOND:
                xpts = new int[4];
                ypts = new int[4];

                xpts[0] = ox;
                xpts[1] = ox + width / 2;
                xpts[2] = ox + width;
                xpts[3] = ox + width / 2;

                ypts[0] = oy + height / 2;
                ypts[1] = oy;
                ypts[2] = oy + height / 2;
                ypts[3] = oy + height;

                // Unlike the filled rectangle cases, a null fill colour is passed through here
                // without falling back to color.
                GraphicsUtil.fillPolygon(g,
                        xpts,
                        ypts,
                        4,
                        fillColor);
                GraphicsUtil.drawPolygon(g,
                        xpts,
                        ypts,
                        4,
                        borderColor);
                break;

            default:
                // Codes without a case, including CIRCLE and FILLED_CIRCLE, get a plain rectangle
                // outline.
                GraphicsUtil.drawRect(g,
                        ox,
                        oy,
                        width,
                        height,
                        borderWidth,
                        borderColor);
        }
    }
}
