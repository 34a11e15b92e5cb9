/*
 * Captures a value as serialized bytes when constructed, along with its hash code and its toString
 * text. getObject deserializes a fresh copy on every call, so later changes to the original or to
 * a returned copy do not change the bytes held. A null value is recorded by a flag, with hash 0
 * and no bytes.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

//
// ObjectHolder serializes and holds onto an object so null references
// can be held in a hashtable
//
public class ObjectHolder implements Serializable
{

  static final long serialVersionUID = -9122000590564930446L;

  byte[] array;
  String name;
  int hashCode;

  boolean isNull = false;

  public ObjectHolder( Object o )
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    if( o == null )
    {
      isNull = true;
      hashCode = 0;
      return;
    }
    // The hash is taken from the original object, so holders of objects that hash alike also hash
    // alike.
    hashCode = o.hashCode();
    try
    {
      ObjectOutputStream oos = new ObjectOutputStream( bos );
      oos.writeObject( o );
    }
    catch( Exception ex )
    {
      Debug.printStackTrace( ex );
      // A value that cannot be serialized fails at construction with a RespError, not later in
      // getObject.
      throw new RespError( "Object of class " + o.getClass().getName() + " is not Serializable by ObjectHolder" );
    }

    array = bos.toByteArray();
    // The text is captured once here, so toString shows the value as it was when held.
    name = "" + o;
  }

  public int hashCode()
  {
    return hashCode;
  }

  public Object getObject()
  {
    if( isNull )
      return null;

    try
    {
      ByteArrayInputStream bais = new ByteArrayInputStream( array );
      ObjectInputStream ois = new ObjectInputStream( bais );
      return ois.readObject();
    }
    catch( Exception e )
    {
      Debug.printStackTrace( e );
    }
    // A failed read is logged and returns null, which looks the same to the caller as a held null.
    return null;
  }

  public String toString()
  {
    return name;
  }

  //
  // round-trips a Hashtable through an ObjectHolder
  //
  public static void main( String[] argv )
  {

    Hashtable ht = new Hashtable();
    ht.put( "blah", "hoo" );

    ObjectHolder oh = new ObjectHolder( ht );
    System.out.println( oh.getObject() );
  }
}
