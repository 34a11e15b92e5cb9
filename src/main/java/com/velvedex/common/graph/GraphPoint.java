/*
 * A mutable rectangle: an x/y position with a width, a height and a coordinate-system code. It
 * derives new points (anchors, scaled copies) and maps between world and device coordinates by
 * handing itself to a Transform. Its state travels through Externalizable, which reads fields in a
 * fixed order, or through the Saveable reflection hooks.
 */
package com.velvedex.common.graph;

import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;

import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

/**
 * A Point implementation that also supports a coord system.
 * 
 */

public class GraphPoint implements Externalizable, Saveable, Cloneable
{

    static final long	serialVersionUID	= -9122000590564930446L;

    /**
     * setCoordSystem accepts any int. getDeviceCoord and convertToWorldCoord test only for DEVICE,
     * so there any other code counts as world. getWorldCoord and convertToDeviceCoord test only
     * for WORLD, so there any other code counts as device.
     */
    public final static int	WORLD		= 0;
    public final static int	DEVICE		= 1;

    int				x, y;
    int				width			= 0, height = 0;

    int				coordSystem		= WORLD;
    /**
     * Only the copy constructor changes this default, so scaled and anchor points carry "noID"
     * rather than their source's id.
     */
    String			id			= "noID";

    /**
     * Externalizable needs this public no-arg constructor, and readExternal then overwrites every
     * field. It gives a 1x1 size, unlike the 0x0 field defaults.
     */
    public GraphPoint()
    {
	this.setX( 0 );
	this.setY( 0 );
	this.setWidth( 1 );
	this.setHeight( 1 );
    }

    public GraphPoint( int x, int y )
    {
	this( x, y, 1, 1 );
    }

    // Create a graphPoint with only a position and dimension
    public GraphPoint( int x, int y, int width, int height )
    {
	this( x, y, width, height, WORLD );
    }

    // Create a graphPoint with a position, dimension and coordsystem
    public GraphPoint( int x, int y, int width, int height, int coordSystem )
    {
	this.setX( x );
	this.setY( y );
	this.setWidth( width );
	this.setHeight( height );
	this.setCoordSystem( coordSystem );
    }

    public GraphPoint( GraphPoint gp )
    {
	this.setX( gp.getX() );
	this.setY( gp.getY() );
	this.setWidth( gp.getWidth() );
	this.setHeight( gp.getHeight() );
	this.setCoordSystem( gp.getCoordSystem() );
	this.setId( gp.getId() );
    }

    public GraphPoint getCopy()
    {
	return new GraphPoint( this );
    }

    /**
     * Object.clone copies field for field, so the id String is shared, which Strings being
     * immutable allows.
     */
    public Object clone() throws CloneNotSupportedException
    {
	return super.clone();
    }

    public int getX()
    {
	return x;
    }

    public int getY()
    {
	return y;
    }

    public int getWidth()
    {
	return width;
    }

    public int getHeight()
    {
	return height;
    }

    public void setX( int x )
    {
	this.x = x;
    }

    public void setY( int y )
    {
	this.y = y;
    }

    public void setWidth( int width )
    {
	this.width = width;
    }

    public void setHeight( int height )
    {
	this.height = height;
    }

    public void moveTo( int newX, int newY )
    {
	this.x = newX;
	this.y = newY;
    }

    /**
     * True only if all four corners of gp lie inside this rectangle. Rectangle.contains excludes
     * the right and bottom edges, so for this = (0,0,10,10) the point gp = (2,2,8,8) fails: its
     * corner (10,10) lies on the excluded edge.
     */
    public boolean contains( GraphPoint gp )
    {
	Rectangle rec = new Rectangle( this.x, this.y, this.width, this.height );

	if ( !rec.contains( gp.getX(), gp.getY() ) )
	{
	    return false;
	}
	else
	if ( !rec.contains( gp.getX() + gp.getWidth(), gp.getY() ) )
	{
	    return false;
	}
	else
	if ( !rec.contains( gp.getX(), gp.getY() + gp.getHeight() ) )
	{
	    return false;
	}
	else
	if ( !rec.contains( gp.getX() + gp.getWidth(), gp.getY() + gp.getHeight() ) )
	{
	    return false;
	}
	return true;
    }

    /**
     * Scale this GraphPoint only.
     */
    public GraphPoint scale( double scalar )
    {
	// Each value is multiplied, then truncated toward zero by the int cast: x = 5 with scalar 1.5
	// gives 7.
	int sx = (int) ( this.getX() * scalar );
	int sy = (int) ( this.getY() * scalar );
	int sw = (int) ( this.getWidth() * scalar );
	int sh = (int) ( this.getHeight() * scalar );

	return new GraphPoint( sx, sy, sw, sh, this.coordSystem );
    }

    /**
     * Find the scaled version of the GraphPoint.
     */
    public GraphPoint getScaledInstance( int origWidth, int origHeight, int destWidth, int destHeight )
    {
	// Only the position is scaled, by dest/orig on each axis, and the size is kept. x = 50 with
	// origWidth 100 and destWidth 200 gives 100.
	int sx = (int) ( this.getX() * ( (double) destWidth / origWidth ) );
	int sy = (int) ( this.getY() * ( (double) destHeight / origHeight ) );

	return new GraphPoint( sx, sy, this.getWidth(), this.getHeight(), this.coordSystem );
    }

    public GraphPoint topCenter()
    {
	// Integer division rounds the half-width down: x = 10 and width = 5 give 12. The result keeps
	// the full size, so it is an anchor, not a smaller rectangle.
	return new GraphPoint( x + ( width / 2 ), y, width, height, coordSystem );
    }

    public GraphPoint bottomCenter()
    {
	return new GraphPoint( x + ( width / 2 ), y + height, width, height, coordSystem );
    }

    public GraphPoint center()
    {
	return new GraphPoint( x + ( width / 2 ), y + ( height / 2 ), width, height, coordSystem );
    }

    public GraphPoint left()
    {
	return new GraphPoint( x, y + ( height / 2 ), width, height, coordSystem );
    }

    /**
     * With no Transform the same instance comes back, not a copy, so changing the result changes
     * this point.
     */
    public GraphPoint transformWorldToDevice( Transform t )
    {
	if ( t != null )
	{
	    return t.worldToDevice( this );
	}
	else
	{
	    // if we don't have a transform, we'll return ourselves
	    return this;
	}
    }

    public GraphPoint transformDeviceToWorld( Transform t )
    {
	if ( t != null )
	{
	    return t.deviceToWorld( this );
	}
	else
	{
	    return this;
	}
    }

    /**
     * Converts without checking coordSystem, unlike getDeviceCoord and convertToDeviceCoord.
     */
    public GraphPoint applyTransform( Transform transform )
    {
	return transformWorldToDevice( transform );
    }

    public GraphPoint getDeviceCoord( Transform t )
    {
	if ( coordSystem == GraphPoint.DEVICE )
	{
	    return this;
	}
	else
	{
	    return transformWorldToDevice( t );
	}
    }

    public GraphPoint convertToWorldCoord( Transform t )
    {
	GraphPoint newGp = this;

	if ( t == null )
	{
	    // no transform...nothing we can do
	    return this;
	}

	if ( coordSystem == DEVICE ) // is device coord
	{
	    newGp = transformDeviceToWorld( t ); // convert to world
	}

	// nothing we can do if coordSystem is world.

	return newGp;
    }

    public GraphPoint convertToDeviceCoord( Transform t )
    {
	GraphPoint newGp = this;

	if ( t == null )
	{
	    // no transform...nothing we can do
	    return this;
	}

	if ( coordSystem == WORLD ) // is world coord
	{
	    newGp = transformWorldToDevice( t ); // convert to device
	}

	// nothing we can do if coordSystem is device.

	return newGp;
    }

    /**
     * This will return the GraphPoint this instance represents in a standard
     * World coordinate system.
     */
    public GraphPoint getWorldCoord( Transform t )
    {
	// With a null Transform a DEVICE point comes back still in device coordinates, because
	// transformDeviceToWorld then returns this.
	if ( coordSystem == GraphPoint.WORLD )
	{
	    // this is the world
	    return this;
	}
	else
	{
	    // this is in DEVICE coords...convert to world
	    return transformDeviceToWorld( t );
	}
    }

    public int getXCenter()
    {
	return getX() + ( getWidth() / 2 );
    }

    public int getYCenter()
    {
	return getY() + ( getHeight() / 2 );
    }

    public void resetXY()
    {
	setX( 0 );
	setY( 0 );
    }

    public void setCoordSystem( int coordSystem )
    {
	this.coordSystem = coordSystem;
    }

    public int getCoordSystem()
    {
	return coordSystem;
    }

    public String toString()
    {
	return "X: " //$NON-NLS-1$
		+ getX() + " Y: " //$NON-NLS-1$
		+ getY() + " CoordSystem: " //$NON-NLS-1$
		+ getCoordSystem();
    }

    public String getId()
    {
	return id;
    }

    public void setId( String id )
    {
	this.id = id;
    }

    //
    // External Methods
    //////////////////////////////////////////////
    public void writeExternal( ObjectOutput out ) throws IOException
    {
	// readExternal reads these in the same order and types, so the two methods must change
	// together.
	out.writeInt( this.x );
	out.writeInt( this.y );
	out.writeInt( this.width );
	out.writeInt( this.height );
	out.writeInt( this.coordSystem );
	out.writeObject( this.id );
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {
	this.x = in.readInt();
	this.y = in.readInt();
	this.width = in.readInt();
	this.height = in.readInt();
	this.coordSystem = in.readInt();
	this.id = (String) in.readObject();
    }

    public void save( SaveableObjectWriter ow ) throws Exception
    {
	// Passes the runtime class rather than GraphPoint.class, so for a subclass the writer is given
	// the subclass.
	ow.saveFields( this, this.getClass() );
    }

    public void load( SaveableObjectReader ow ) throws Exception
    {
	ow.loadFields( this, this.getClass() );
    }

    public Object getField( Field field ) throws Exception
    {
	// Field.get checks access against its calling class, here GraphPoint, so this class's
	// package-private fields can be read through it.
	return field.get( this );
    }

    public void setField( Field field, Object value ) throws Exception
    {
	field.set( this, value );
    }
}
