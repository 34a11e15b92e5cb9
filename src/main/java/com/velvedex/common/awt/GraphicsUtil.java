/*
 * Static drawing helpers over java.awt.Graphics. Most overloads take a Color or Font as the last
 * argument: they save the current one from g, set the new one, draw, then put the old one back.
 * Thick outlines for arcs, circles, ovals, rectangles, rounded rectangles and 3D rectangles repeat
 * the one-pixel AWT call while stepping the bounds inward one pixel per side. The curved shapes
 * also draw four copies one pixel smaller between steps. Wide lines become a filled quadrilateral,
 * and containedInLine hit-tests a point against the same quadrilateral.
 */
package com.velvedex.common.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * THE IDEA OF THESE TOOLS IS THAT YOU USE IT INSTEAD OF THE GRAPHICSs methods, simply add your color
 * as the last method parameter.<br>
 * For example: {@link Graphics#drawLine(int, int, int, int) g.drawLine(0, 0, 10, 10);} <br>
 * becomes: {@link #drawLine(Graphics, int, int, int, int, Color) GraphicsUtil.drawLine(g, 0, 0, 10, 10, Color.red);}
 */
public class GraphicsUtil {

	/**
	 * Draws an arc whose outline is <code>dither</code> pixels thick, centered on the given bounds.
	 */
	public static void drawArc(Graphics g, int cx, int cy, int w, int h, int start, int extent, int dither) {
		// Shifts the origin out by half the thickness and grows the size by the full thickness, so
		// the first pass lies outside the given bounds and later passes step inward. Example:
		// cx=10, w=20, dither=3 gives x=9, w=23, and the passes draw widths 23, 21 and 19 at x=9,
		// 10 and 11.
		int x = cx - (dither / 2);
		int y = cy - (dither / 2);
		w += dither;
		h += dither;

		// A dither of zero or less draws nothing.
		for (int i = 0; i < dither; i++) {
			g.drawArc(x, y, w, h, start, extent);

			// Between passes, four copies one pixel smaller are drawn, offset by each mix of 0 and
			// 1 in x and y, to fill the space between this curve and the next one. The last pass
			// skips them.
			if (i + 1 < dither) {
				g.drawArc(x, y, w - 1, h - 1, start, extent);
				g.drawArc(x + 1, y, w - 1, h - 1, start, extent);
				g.drawArc(x, y + 1, w - 1, h - 1, start, extent);
				g.drawArc(x + 1, y + 1, w - 1, h - 1, start, extent);
				// Moving in by 1 and shrinking by 2 keeps every pass centered on the same point.
				x++;
				y++;
				w -= 2;
				h -= 2;
			}
		}
	}

	public static void drawArc(Graphics g, int cx, int cy, int w, int h, int start, int extent, int dither, Color color) {
		// Draws the thick arc in the given color, then puts back g's previous color.
		Color 	oldcolor = g.getColor();
			
		g.setColor( color );
		drawArc( g,  cx,  cy,  w,  h,  start,  extent,  dither);
		g.setColor( oldcolor );
	}
		  
	  public static void drawArc( Graphics g, int cx, int cy, int w, int h, int start, int extent, Color color )
	  {
		Color oldcolor = g.getColor();

		g.setColor( color );
		g.drawArc(cx, cy, w, h, start, extent ); 
		g.setColor( oldcolor );
	  }

	  public static void fillArc( Graphics g, int cx, int cy, int w, int h, int start, int extent, Color color )
	  {
		Color oldcolor = g.getColor();

		g.setColor( color );
		g.fillArc(cx, cy, w, h, start, extent ); 
		g.setColor( oldcolor );
	  }
	  
	  public static void drawChars( Graphics g, char[] data, int offset, int length, int x, int y, Color color )
	  {
		Color oldcolor = g.getColor();

		g.setColor( color );
		g.drawChars( data, offset, length, x, y );
		g.setColor( oldcolor );
	  }	
	  
	  public static void drawChars( Graphics g, char[] data, int offset, int length, int x, int y, Font font )
	  {
		Font oldfont = g.getFont();

		g.setFont( font );
		g.drawChars( data, offset, length, x, y );
		g.setFont( oldfont );
	  }

	  public static void drawChars( Graphics g, char[] data, int offset, int length, int x, int y, Font font, Color color )
	  {
		Font oldfont = g.getFont();

		g.setFont( font );
		drawChars(  g,  data, offset,  length,  x,  y, color );
		g.setFont( oldfont );
	  }
	  
	/**
	 * Draws a circle around the center point <code>cx,cy</code> with a radius of <code>r</code>.
	 */
	public static void drawCircle(Graphics g, int cx, int cy, int r) {
		// drawOval takes a bounding box, so the corner is the center minus r and the size is the
		// diameter.
		g.drawOval(cx - r, cy - r, 2 * r, 2 * r);
	}

	/**
	 * Draws a circle around the center point <code>cx,cy</code> with a radius of <code>r</code>
	 * and an outline <code>dither</code> pixels thick.
	 */
	public static void drawCircle(Graphics g, int cx, int cy, int r, int dither) {
		// Grows the radius by half the thickness, then each pass shrinks it by one. Example: r=10,
		// dither=3 draws radii 11, 10 and 9. With dither=1 the radius is unchanged, since 1/2 is
		// 0.
		r += dither / 2;

		for (int i = 0; i < dither; i++) {
			drawCircle(g, cx, cy, r);

			// Between passes, circles of radius r-1 shifted one pixel left, right, up and down
			// fill the space between this ring and the next.
			if (i + 1 < dither) {
				drawCircle(g, cx + 1, cy, r - 1);
				drawCircle(g, cx - 1, cy, r - 1);
				drawCircle(g, cx, cy + 1, r - 1);
				drawCircle(g, cx, cy - 1, r - 1);
				r--;
			}
		}
	}

	public static void drawCircle(Graphics g, int cx, int cy, int r, int dither, Color color) {
		Color 	oldcolor = g.getColor();
			
		g.setColor( color );
		drawCircle( g,  cx,  cy,  r, dither);
		g.setColor( oldcolor );
	}
  
  public static void drawCircle( Graphics g, int cx, int cy, int r, Color color )
  {
	// A one-pixel circle, drawn through the dither overload with dither 1.
	drawCircle(g, cx,  cy, r, 1, color );
  }

  /**
   * Fills a circle around the center point <code>cx,cy</code> with a radius of <code>r</code>.
   */
  public static void fillCircle(Graphics g, int cx, int cy, int r)
  {
	g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
  }
  
  public static void fillCircle( Graphics g, int cx, int cy, int r, Color color )
  {
	Color oldcolor = g.getColor();

	g.setColor( color );
	fillCircle(g, cx,  cy, r );
	g.setColor( oldcolor );
  }

  /**
   *  Draws a line of width <code>w</code>; wider lines are drawn as a filled polygon.
   */
  public static void drawLine( Graphics g, int x1, int y1, int x2, int y2, double w )
  {        
    // Only a width of exactly 1 uses the native line. Any other width, fractional ones included,
    // goes through the polygon path.
    if (w == 1)
      {
        g.drawLine(x1,y1,x2,y2);
      }
      else
      {        
        double wc = w / 2.;
        double r;
        // r is the direction perpendicular to the line: the slope's angle plus a quarter turn. For
        // a vertical line, where the slope would divide by zero, r is pi, which points
        // horizontally.
        if (x1 == x2) r = Math.PI;
        else  r = Math.atan((double)(y2-y1)/(double)(x2-x1))+ Math.PI/2.;
        // dx and dy are the offset from the centerline to each long edge, truncated toward zero.
        // Example: a horizontal line with w=4 gives r=pi/2, dx=0 and dy=2, so the corners are
        // (x1,y1-2), (x2+1,y2-2), (x2+1,y2+3) and (x1,y1+3).
        int dx = (int) (wc * Math.cos(r));
        int dy = (int) (wc * Math.sin(r));
        // The corners go out along one side and back along the other, so the four points trace the
        // quadrilateral in order. The +1 terms add a pixel at the x2 end and on the +dy side.
        int x[] = { (x1-dx), (x2-dx+1),(x2+dx+1),(x1+dx) };
        int y[] = { (y1-dy), (y2-dy),(y2+dy+1),(y1+dy+1) };
        g.fillPolygon( x, y, 4 );    
      }            
  }                                    
    
  /**
   *  Returns true if this point is contained within the given line.
   */
  public static boolean containedInLine( int x1, int y1, int x2, int y2, double w, double epsilon, Point p )
  {
    // Builds the same quadrilateral as the wide drawLine, but with the half-width scaled by
    // epsilon, so an epsilon above 1 widens the hit area. Example: w=4, epsilon=2 tests against
    // the polygon a width-8 line would fill.
    double wc = w * epsilon / 2.;
    double r;
    if (x1 == x2) r = Math.PI;
    else  r = Math.atan((double)(y2-y1)/(double)(x2-x1))+ Math.PI/2.;
    int dx = (int) (wc * Math.cos(r));
    int dy = (int) (wc * Math.sin(r));
    int x[] = { (x1-dx), (x2-dx+1),(x2+dx+1),(x1+dx) };
    int y[] = { (y1-dy), (y2-dy),(y2+dy+1),(y1+dy+1) };
    // The result comes from Polygon.contains and its AWT insideness rule for points on the edges.
    Polygon p2 = new Polygon( x, y, 4 );      
    if (p2.contains( p ) )
    {
        return true;    
    }

    return false;
    
  }
  
  public static void drawLine( Graphics g, int x1, int y1, int x2, int y2, double w, Color color )
  {       
        Color oldCol = g.getColor();
        g.setColor( color );
        drawLine( g, x1, y1, x2, y2, w );
        g.setColor( oldCol );
  }
  
  public static void drawLine( Graphics g, int x1, int y1, int x2, int y2, Color color )
  {
        // A width of 1.0 selects the native one-pixel line.
        drawLine( g, x1, y1, x2, y2, 1.0, color );
  }                        
  
  /**
   *  Draws an oval whose outline is <code>w</code> pixels thick.
   */
  public static void drawOval( Graphics g, int x1, int y1, int x2, int y2, int w )
  {        
    
    // x2 and y2 are the width and height, not a second corner. As with the thick arc, the box is
    // pushed out by half of w and grown by w. With w=1 only the size grows, by one pixel.
    x1 -= w/2;
    y1 -= w/2;
    x2 += w;
    y2 += w;        
    
    for (int i =0; i < w; i++)
    {        
        g.drawOval(x1,y1,x2,y2);
        // Gap-filling copies are drawn only between passes, never after the innermost one.
        if ((i+1)<w)
        {
                g.drawOval(x1,y1,x2-1,y2-1);
                g.drawOval(x1+1,y1,x2-1,y2-1);
                g.drawOval(x1,y1+1,x2-1,y2-1);
                g.drawOval(x1+1,y1+1,x2-1,y2-1);
                x1++;
                y1++;
                x2-=2;
                y2-=2;
        }
    }         
  }                                    

  public static void drawOval( Graphics g, int x1, int y1, int x2, int y2, int w, Color color )
  {
        Color oldCol = g.getColor();
        g.setColor( color );
        drawOval( g, x1, y1, x2, y2, w);
        g.setColor( oldCol );
  }				

  public static void drawOval( Graphics g, int x1, int y1, int x2, int y2, Color color )
  {
        drawOval( g, x1, y1, x2, y2, 1, color );
  }  

  public static void fillOval( Graphics g, int x1, int y1, int x2, int y2, Color color )
  {        
  	Color oldCol = g.getColor();
  	g.setColor( color );
        g.fillOval( x1, y1, x2, y2 );
  	g.setColor( oldCol );
  }				  
  
  public static void drawPolygon( Graphics g, int[] polyx, int[] polyy, int points, Color color )
  {        
  	Color oldCol = g.getColor();
  	g.setColor( color );
        g.drawPolygon( polyx, polyy, points );
  	g.setColor( oldCol );
  }				  
  
  public static void drawPolygon( Graphics g, Polygon poly, Color color )
  {        
  	Color oldCol = g.getColor();
  	g.setColor( color );
        g.drawPolygon( poly );
  	g.setColor( oldCol );
  }				  
  
  public static void fillPolygon( Graphics g, int[] polyx, int[] polyy, int points, Color color )
  {        
  	Color oldCol = g.getColor();
  	g.setColor( color );
        g.fillPolygon( polyx, polyy, points );
  	g.setColor( oldCol );
  }				  
   
  public static void fillPolygon( Graphics g, Polygon poly, Color color )
  {        
  	Color oldCol = g.getColor();
  	g.setColor( color );
        g.fillPolygon( poly );
  	g.setColor( oldCol );
  }				   
  
  /**
   *  Draws a rectangle whose outline is <code>w</code> pixels thick; negative sizes are normalized.
   */
  public static void drawRect( Graphics g, int x1, int y1, int x2, int y2, int w )
  {        
      // A negative width or height is made positive and the corner moved back by that amount, so
      // the same area is covered. Example: x1=50, x2=-20 becomes x1=30, x2=20.
      if (x2 < 0)
    	{
    		x2 = Math.abs( x2 );
    		x1 -= x2;
    	}
    	
    	if (y2 < 0)
    	{
    		y2 = Math.abs( y2 );
    		y1 -= y2;
    	}
    	
    // Pushed out by half of w and grown by w, then each pass steps one pixel in on every side.
    // Example: x1=30, x2=20, w=3 draws at x=29, 30 and 31 with widths 23, 21 and 19.
    x1 -= w/2;
    y1 -= w/2;
    x2 += w;
    y2 += w;        
    
    // Straight edges one pixel apart touch, so unlike the curved shapes no gap-filling copies are
    // drawn.
    for (int i =0; i < w; i++)
    {        
        g.drawRect(x1,y1,x2,y2);
        x1++;
        y1++;
        x2-=2;
        y2-=2;
    }        
  }                
  
  public static void drawRect( Graphics g, int x1, int y1, int x2, int y2, int w, Color color )
  {
                Color oldCol = g.getColor();
                g.setColor( color );
                drawRect( g, x1, y1, x2, y2, w);
                g.setColor( oldCol );
  }				

  public static void drawRect( Graphics g, int x1, int y1, int x2, int y2, Color color )
  {
        drawRect( g, x1, y1, x2, y2, 1, color );
  }    
  
  public static void fillRect( Graphics g, int x1, int y1, int x2, int y2, Color color )
  {        
  	Color oldCol = g.getColor();
  	g.setColor( color );
        g.fillRect( x1, y1, x2, y2 );
  	g.setColor( oldCol );
  }			       
  
  /**
   *  Draws a rounded rectangle whose outline is <code>w</code> pixels thick.
   */
  public static void drawRoundRect( Graphics g, int x1, int y1, int x2, int y2, int arcx, int arcy, int w )
  {        
    
    // Uses the same stepping as the thick oval, with arcx and arcy kept the same on every pass.
    x1 -= w/2;
    y1 -= w/2;
    x2 += w;
    y2 += w;        
    
    for (int i =0; i < w; i++)
    {        
        g.drawRoundRect(x1,y1,x2,y2, arcx, arcy);
        if ((i+1)<w)
        {
                g.drawRoundRect(x1,y1,x2-1,y2-1,  arcx, arcy);
                g.drawRoundRect(x1+1,y1,x2-1,y2-1,  arcx, arcy);
                g.drawRoundRect(x1,y1+1,x2-1,y2-1,  arcx, arcy);
                g.drawRoundRect(x1+1,y1+1,x2-1,y2-1,  arcx, arcy);
                x1++;
                y1++;
                x2-=2;
                y2-=2;
        }
    }         
  }                                    

  public static void drawRoundRect( Graphics g, int x1, int y1, int x2, int y2, int arcx, int arcy, int w, Color color )
  {
        Color oldCol = g.getColor();
        g.setColor( color );
        drawRoundRect( g, x1, y1, x2, y2, arcx, arcy, w);
        g.setColor( oldCol );
  }				

  public static void drawRoundRect( Graphics g, int x1, int y1, int x2, int y2, int arcx, int arcy, Color color )
  {
        drawRoundRect( g, x1, y1, x2, y2, arcx, arcy, 1, color );
  }    
  
  public static void fillRoundRect( Graphics g, int x1, int y1, int x2, int y2, int arcx, int arcy, Color color )
  {        
  	Color oldCol = g.getColor();
  	g.setColor( color );
        g.fillRoundRect( x1, y1, x2, y2, arcx, arcy );
  	g.setColor( oldCol );
  }				  
  
  public static void draw3DRect( Graphics g, int x1, int y1, int x2, int y2, boolean raised, int w )
  {        
    
    // Uses the same stepping as the thick rectangle, but negative sizes are not normalized. Every
    // pass uses the same raised flag.
    x1 -= w/2;
    y1 -= w/2;
    x2 += w;
    y2 += w;        
    
    for (int i =0; i < w; i++)
    {        
        g.draw3DRect(x1,y1,x2,y2, raised);
        x1++;
        y1++;
        x2-=2;
        y2-=2;
    }        
  }                

  public static void draw3DRect( Graphics g, int x1, int y1, int x2, int y2, boolean raised, int w, Color color )
  {
                Color oldCol = g.getColor();
                g.setColor( color );
                draw3DRect( g, x1, y1, x2, y2, raised, w);
                g.setColor( oldCol );
  }				

  public static void draw3DRect( Graphics g, int x1, int y1, int x2, int y2, boolean raised,  Color color )
  {
        draw3DRect( g, x1, y1, x2, y2, raised, 1, color );
  }    
    
  public static void fill3DRect( Graphics g, int x1, int y1, int x2, int y2, boolean raised,  Color color )
  {        
  	Color oldCol = g.getColor();
  	g.setColor( color );
        g.fill3DRect( x1, y1, x2, y2, raised );
  	g.setColor( oldCol );
  }				  

  public static void drawString( Graphics g, String data, int x, int y, Color color )
  {
	Color oldcolor = g.getColor();

	g.setColor( color );
        g.drawString( data, x, y );
	g.setColor( oldcolor );
  }	

  public static void drawString( Graphics g, String data, int x, int y, Font font )
  {
	Font oldfont = g.getFont();

	g.setFont( font );
        g.drawString( data, x, y );
	g.setFont( oldfont );
  }

  public static void drawString( Graphics g, String data, int x, int y, Font font, Color color )
  {
	// Sets the font, lets the color overload set and restore the color, then restores the font.
	Font oldfont = g.getFont();

	g.setFont( font );
  	drawString( g, data, x, y, color );
	g.setFont( oldfont );
  }
  
  /**
   *  Fills an arrow head at the end point; the y axis is flipped for screen coordinates.
   */
  public static void drawArrow( Graphics gc, int orX, int orY, int enX, int enY, int norm, Color color )
  {
  
  	// The triangle's tip is the end point. Its other two corners sit norm pixels back from the
  	// tip, pi/6 to either side of the line.
  	int xs[] = new int[3];
  	int ys[] = new int[3];        
  
  	xs[0] = enX;
  	ys[0] = enY;    
    
    	// This is the angle of the vector from the end back to the origin, with the y difference
    	// negated so it is measured with y pointing up. The sine terms below negate again to
    	// return to screen y.
    	double angle = Math.atan2(enY - orY, orX - enX);
 
    	// Example: origin (0,0), end (10,0), norm=5 gives angle=pi and corners (5,3) and (5,-2).
    	// floor rounds toward negative infinity, which is why the two sides differ by a pixel.
    	xs[1] = (int) Math.floor(norm * Math.cos(angle + Math.PI / 6)) + enX;
    	ys[1] = -(int) Math.floor(norm * Math.sin(angle + Math.PI / 6)) + enY;
        
    	xs[2] = (int) Math.floor(norm * Math.cos(angle - Math.PI / 6)) + enX;
    	ys[2] = -(int) Math.floor(norm * Math.sin(angle - Math.PI / 6)) + enY;
    
    // The old color is not saved, so gc keeps this color after the call.
    gc.setColor( color );
    gc.fillPolygon( xs, ys, 3);
  }

}
