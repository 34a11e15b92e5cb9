/*
 * Holds a world-space rectangle and a device-space rectangle and maps GraphPoints between them by
 * linear scaling. It persists its eight int fields either through Externalizable streams or
 * through the reflective Saveable writer and reader. Both mapping methods return the input point
 * unchanged when either rectangle is all zeros, so a new Transform passes points through until
 * both spaces are set.
 */
package com.velvedex.common.graph;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

public class Transform
  implements Externalizable, Saveable, Cloneable
{
  public int worldSpaceX = 0;
  public int worldSpaceY = 0;
  public int worldSpaceWidth = 0;
  public int worldSpaceHeight = 0;

  public int deviceSpaceX = 0;
  public int deviceSpaceY = 0;
  public int deviceSpaceWidth = 0;
  public int deviceSpaceHeight = 0;

  public Transform()
  {}

  /**
   * Copies all eight fields; getCopy relies on this.
   */
  public Transform(Transform t)
  {
    worldSpaceX = t.worldSpaceX;
    worldSpaceY = t.worldSpaceY;
    worldSpaceWidth = t.worldSpaceWidth;
    worldSpaceHeight = t.worldSpaceHeight;

    deviceSpaceX = t.deviceSpaceX;
    deviceSpaceY = t.deviceSpaceY;
    deviceSpaceWidth = t.deviceSpaceWidth;
    deviceSpaceHeight = t.deviceSpaceHeight;
  }

  public Transform getCopy()
  {
    return new Transform(this);
  }

  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  public void setWorldSpace(int x, int y, int width, int height)
  {
    worldSpaceX = x;
    worldSpaceY = y;
    worldSpaceWidth = width;
    worldSpaceHeight = height;
  }

  public void setDeviceSpace(int x, int y, int width, int height)
  {
    deviceSpaceX = x;
    deviceSpaceY = y;
    deviceSpaceWidth = width;
    deviceSpaceHeight = height;
  }

  public void printWorldDeviceCoords()
  {
    Debug.println("WORLD: " + worldSpaceX + " " + worldSpaceY + " " + worldSpaceWidth + " " + worldSpaceHeight);
    Debug.println("DEVICE: " + deviceSpaceX + " " + deviceSpaceY + " " + deviceSpaceWidth + " " + deviceSpaceHeight);
  }

  public GraphPoint worldToDevice(GraphPoint p)
  {
    if(isZeroDeviceTransform() || isZeroWorldTransform())
    {
      return p;
    }
    // The scale is device width over world width. Example with world (0,100,200,100) and device
    // (0,50,400,50): x=50 maps to (50-0)*(400/200)+0 = 100.
    int x = (int)(((double)p.getX() - worldSpaceX) * ((double)deviceSpaceWidth / (double)worldSpaceWidth)) + deviceSpaceX;
    // The vertical origin is Y minus height in each space. In the example above both origins are
    // 0, so y=20 maps to (20-0)*(50/100)+0 = 10.
    int y = (int)(((double)p.getY() - (worldSpaceY - worldSpaceHeight)) * ((double)deviceSpaceHeight / (double)worldSpaceHeight)) + (deviceSpaceY - deviceSpaceHeight);

    int width = (int)(((double)(p.getX() + p.getWidth()) - worldSpaceX) * ((double)deviceSpaceWidth / (double)worldSpaceWidth)) + deviceSpaceX;
    int height = (int)(((double)(p.getY() + p.getHeight()) - (worldSpaceY - worldSpaceHeight)) * ((double)deviceSpaceHeight / (double)worldSpaceHeight)) + (deviceSpaceY - deviceSpaceHeight);
    // Only x and y are mapped; the new point keeps the original width and height.
    GraphPoint pnew = new GraphPoint(x, y, p.getWidth(), p.getHeight());
    // Results of worldToDevice get coordinate system 1, and results of deviceToWorld get 0.
    pnew.setCoordSystem(1);
    return pnew;
  }

  public GraphPoint deviceToWorld(GraphPoint p)
  {
    int x = p.getX();
    int y = p.getY();
    if(isZeroDeviceTransform() || isZeroWorldTransform())
    {
      return p;
    }
    // Inverse of worldToDevice; with the example above, device x=100 gives (100-0)*(200/400)+0 =
    // 50.
    x = (int)(((double)x - deviceSpaceX) * ((double)worldSpaceWidth / (double)deviceSpaceWidth)) + worldSpaceX;

    y = (int)(((double)y - (deviceSpaceY - deviceSpaceHeight)) * (worldSpaceHeight / (double)deviceSpaceHeight)) + (worldSpaceY - worldSpaceHeight);

    int width = (int)(((double)(p.getX() + p.getWidth()) - deviceSpaceX) * ((double)worldSpaceWidth / (double)deviceSpaceWidth)) + worldSpaceX;
    int height = (int)(((double)(p.getY() + p.getHeight()) - (deviceSpaceY - deviceSpaceHeight)) * ((double)worldSpaceHeight / (double)deviceSpaceHeight)) + (worldSpaceY - worldSpaceHeight);

    GraphPoint pnew = new GraphPoint(x, y, p.getWidth(), p.getHeight());
    pnew.setCoordSystem(0);
    return pnew;
  }

  public boolean isZeroDeviceTransform()
  {
    // True only when all four fields are zero; a rectangle with a nonzero origin but zero width
    // counts as non-zero here.
    if(deviceSpaceX == 0 && deviceSpaceY == 0 && deviceSpaceWidth == 0 && deviceSpaceHeight == 0)
    {
      return true;
    }
    return false;
  }

  public boolean isZeroWorldTransform()
  {
    if(worldSpaceX == 0 && worldSpaceY == 0 && worldSpaceWidth == 0 && worldSpaceHeight == 0)
    {
      return true;
    }
    return false;
  }

  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // World fields are written before device fields; readExternal must read them back in exactly
    // this order.
    out.writeInt(worldSpaceX);
    out.writeInt(worldSpaceY);
    out.writeInt(worldSpaceWidth);
    out.writeInt(worldSpaceHeight);
    out.writeInt(deviceSpaceX);
    out.writeInt(deviceSpaceY);
    out.writeInt(deviceSpaceWidth);
    out.writeInt(deviceSpaceHeight);
  }

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    worldSpaceX = in.readInt();
    worldSpaceY = in.readInt();
    worldSpaceWidth = in.readInt();
    worldSpaceHeight = in.readInt();
    deviceSpaceX = in.readInt();
    deviceSpaceY = in.readInt();
    deviceSpaceWidth = in.readInt();
    deviceSpaceHeight = in.readInt();
  }

  public void save(SaveableObjectWriter w)
    throws Exception
  {
    w.saveFields(this, getClass());
  }

  public void load(SaveableObjectReader r)
    throws Exception
  {
    r.loadFields(this, getClass());
  }

  public Object getField(Field field)
    throws Exception
  {
    // Reads the reflected field from this instance; Field.get throws IllegalArgumentException if
    // the field is not declared on this class or a superclass.
    return field.get(this);
  }

  public void setField(Field field, Object value)
    throws Exception
  {
    field.set(this, value);
  }

}
