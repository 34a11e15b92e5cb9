/*
 * Writes numbers, dates, booleans, Strings, Vectors, Hashtables, int, boolean and object arrays,
 * and Saveable objects as line-based text that SaveableObjectReader reads back. saveToStream
 * dispatches on type, and containers recurse into it for every element. A Saveable gets a CLASS
 * line, a sequence number in writtenObjectCache and then its own save call, which can use
 * saveFields to emit FIELD lines. A Saveable met again is written as a PREVIOUS line with its
 * number, so the reader must fill its cache in the same order. Types with no branch throw
 * SaveableObjectWriteException.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.Debug;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SaveableObjectWriter
    extends PrintWriter {

  public static final String TOKEN_START = "**";
  public static final String CLASS_TOKEN = TOKEN_START + "CLASS:";
  public static final String PREVIOUS_TOKEN = TOKEN_START + "PREVIOUS:";
  public static final String STARTOSVECTOR_TOKEN = TOKEN_START + "STARTOSVECTOR";
  public static final String ENDOSVECTOR_TOKEN = TOKEN_START + "ENDOSVECTOR";
  public static final String STARTVECTOR_TOKEN = TOKEN_START + "STARTVECTOR";
  public static final String ENDVECTOR_TOKEN = TOKEN_START + "ENDVECTOR";
  public static final String STARTARRAY_TOKEN = TOKEN_START + "STARTARRAY";
  public static final String ENDARRAY_TOKEN = TOKEN_START + "ENDARRAY";
  public static final String STARTOSHASHTABLE_TOKEN = TOKEN_START + "STARTOSHASHTABLE";
  public static final String ENDOSHASHTABLE_TOKEN = TOKEN_START + "ENDOSHASHTABLE";
  public static final String STARTHASHTABLE_TOKEN = TOKEN_START + "STARTHASHTABLE";
  public static final String ENDHASHTABLE_TOKEN = TOKEN_START + "ENDHASHTABLE";
  public static final String STARTINTARRAY_TOKEN = TOKEN_START + "STARTINTARRAY";
  public static final String STARTBOOLEANARRAY_TOKEN = TOKEN_START +
      "STARTBOOLEANARRAY";
  public static final String ENDINTARRAY_TOKEN = TOKEN_START + "ENDINTARRAY";
  public static final String ENDBOOLEANARRAY_TOKEN = TOKEN_START +
      "ENDBOOLEANARRAY";
  public static final String FIELD_TOKEN = TOKEN_START + "FIELD:";
  public static final String FIELDSDONE_TOKEN = TOKEN_START + "FIELDSDONE";

  public static final String INTEGER_TOKEN = TOKEN_START + "INT:";
  public static final String LONG_TOKEN = TOKEN_START + "LONG:";
  public static final String FLOAT_TOKEN = TOKEN_START + "FLOAT:";
  public static final String DOUBLE_TOKEN = TOKEN_START + "DOUBLE:";
  public static final String DATE_TOKEN = TOKEN_START + "DATE:";
  public static final String BOOLEAN_TOKEN = TOKEN_START + "BOOLEAN:";

  // We need a cache to be sure not to rewrite references.
  private Hashtable writtenObjectCache = new Hashtable();
  /**
   * Next number to give a written Saveable; the reader counts the same way, from 0, when it caches
   * objects.
   */
  int objectNum = 0;

  public SaveableObjectWriter(Writer out) {
    super(out);
  }

  public SaveableObjectWriter(OutputStream out) {
    // The OutputStreamWriter uses the platform default charset. Neither constructor turns on
    // automatic flushing, so output stays buffered until flush or close.
    super(new OutputStreamWriter(out));
  }

  /**
   * Passes the runtime class for the CLASS line; for null the class is never used.
   */
  public void saveToStream(Object o) throws Exception {
    if (o != null) {
      saveToStream(o, o.getClass());
    }
    else {
      saveToStream(o, null);
    }
  }

  /**
   * cls is the name written on the CLASS line for a Saveable, so a caller can record a class other
   * than o's runtime class. That class must be loadable and Saveable for the reader.
   */
  public void saveToStream(Object o, Class cls) throws Exception {
    if (o == null) {
      println("null");
      return;
    }
    else if (o instanceof String) {
      // The text is written as is, possibly across several lines, and then a lone "**" line marks
      // its end. For example "a\nb" becomes "a", "b", "**".
      println(o.toString());
      println(TOKEN_START);
      return;
    } else if (o instanceof Integer) {
      // For example Integer 42 is written as "**INT:42".
      println(INTEGER_TOKEN + o.toString());
      return;
    } else if (o instanceof Long) {
      println(LONG_TOKEN + o.toString());
      return;
    } else if (o instanceof Float) {
      println(FLOAT_TOKEN + o.toString());
      return;
    } else if (o instanceof Double) {
      println(DOUBLE_TOKEN + o.toString());
      return;
    } else if (o instanceof Date) {
      // Timestamps are Dates too, and their toString form is the one the reader tries first.
      println(DATE_TOKEN + o.toString());
      return;
    } else if (o instanceof Boolean) {
      println(BOOLEAN_TOKEN + o.toString());
      return;
    }

    // ActionNodeIdentifiers are never written as references to earlier objects.

    if (! (o instanceof ActionNodeIdentifier)) {
      try {
        // Hashtable lookup uses equals and hashCode, so a distinct but equal Saveable is written
        // as a reference to the first one. If hashCode or equals throws, the failure is logged and
        // the object is written in full.
        Integer seq = (Integer) writtenObjectCache.get(o);
        if (seq != null) {
          // If we already wrote this object, then we must only write out a
          // reference to the old one.
          println(PREVIOUS_TOKEN + seq);
          return;
        }
      }
      catch (Throwable t) {
        Debug.log("Problem while trying to check written object cache.");
        Debug.log("Could not attempt to get object of " + o.getClass() + " from cache.");
        Debug.log("Exception: " + t.toString());
        Debug.printStackTrace(t);
      }
    }

    // Containers and arrays are never numbered, so each occurrence is written out again in full.
    if (o instanceof Vector) {
      saveVector( (Vector) o);
      return;
    } else if (o instanceof Hashtable) {
      saveHashtable( (Hashtable) o);
      return;
    } else if (o instanceof int[]) {
      saveIntArray( (int[]) o);
      return;
    } else if (o instanceof boolean[]) {
      saveBooleanArray( (boolean[]) o);
      return;
    } else if (o instanceof Object[]) {
      saveArray( (Object[]) o);
      return;
    } else if (o instanceof Saveable) {
      // Numbered before save so that references back to this object from inside its own fields
      // become PREVIOUS lines, which matches the reader caching the object before load.
      println(CLASS_TOKEN + cls.getName());

      if (! (o instanceof ActionNodeIdentifier)) {
        writtenObjectCache.put(o, new Integer(objectNum++));
      }

      ( (Saveable) o).save(this);
      return;
    } else {
      // A type with no branch above, such as a Short or a Character, ends the write with this
      // exception.
      throw new SaveableObjectWriteException(o, "Encountered non-Saveable object of type: " +
                                             cls.getName());
    }
  }

  private void saveVector(Vector v) throws Exception {
    println(STARTVECTOR_TOKEN);
    for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
      saveToStream(e.nextElement());
    }
    println(ENDVECTOR_TOKEN);
  }

  /**
   * Writes each key as a bare line followed by its value. Keys must be Strings, and the order
   * follows the Hashtable's key enumeration.
   */
  private void saveHashtable(Hashtable h) throws Exception {
    println(STARTHASHTABLE_TOKEN);
    for (Enumeration e = h.keys(); e.hasMoreElements(); ) {
      Object next = e.nextElement();
      if (! (next instanceof String)) {
        throw new SaveableObjectWriteException(next, "Cannot export Hashtables that contain non-string keys.");
      }
      String key = (String) next;
      println(key);
      saveToStream(h.get(key));
    }
    println(ENDHASHTABLE_TOKEN);
  }

  /**
   * Write an array of ints to the stream, one value per line.
   * @param a int[]
   * @throws Exception
   */
  private void saveIntArray(int[] a) throws Exception {
    println(STARTINTARRAY_TOKEN);
    // The length line lets the reader allocate the array first. For example {7, 8} becomes the
    // start token, "2", "7", "8" and the end token, and an empty array writes "0" and then the end
    // token.
    println(a.length);
    for (int i = 0; i < a.length; i++) {
      println(a[i]);
    }
    println(ENDINTARRAY_TOKEN);
  }

  /**
   * Write an array of booleans to the stream, one value per line.  Note that
   * if the boolean array is empty, we will write "null" to the stream.
   * @param a boolean[]
   * @throws Exception
   */
  private void saveBooleanArray(boolean[] a) throws Exception {
    // The reader reads this back as null, not as an empty array.
    if (a.length == 0) {
      println("null");
      return;
    }
    else {
      println(STARTBOOLEANARRAY_TOKEN);
      if (a == null) {
        return;
      }
      println(a.length);
      for (int i = 0; i < a.length; i++) {
        println(a[i]);
      }
      println(ENDBOOLEANARRAY_TOKEN);
    }
  }

  private void saveArray(Object[] a) throws Exception {
    // Written as "null", so an empty array reads back as null.
    if (a.length == 0) {
      println("null");
      return;
    }
    else {
      println(STARTARRAY_TOKEN);
      // The first non-null element gives the component class written to the stream.
      Object o = null;
      for (int i = 0; i < a.length; i++) {
        if (a[i] != null) {
          o = a[i];
          break;
        }
      }
      if (o == null) {
        throw new SaveableObjectWriteException(a, "SaveableObjectWriter cannot handle arrays whose element are all null.");
      }
      // The header "length:class" takes its class from the first non-null element, so {null, "x"}
      // gives "2:java.lang.String". Every non-null element must be of that class for the reader to
      // store it.
      println(a.length + ":" + o.getClass().getName());
      for (int i = 0; i < a.length; i++) {
        saveToStream(a[i]);
      }
      println(ENDARRAY_TOKEN);
    }
  }

  /**
   * Writes one FIELD line and value per selected field of cls, then FIELDSDONE. loadFields reads
   * them back in the same order.
   */
  public void saveFields(Saveable o, Class cls) throws Exception {
    Field[] fields = null;

    if (! (o instanceof SaveableCustomizedFields)) {
      // Only fields declared on cls itself, not inherited ones.
      fields = cls.getDeclaredFields();
    }
    else {
      // A fresh instance of cls, made with its zero-argument constructor, supplies the field list.
      // All of its fields are written, without the modifier filter below.
      fields = ( (SaveableCustomizedFields) cls.newInstance()). getSaveableFields();
    }

    for (int i = 0; i < fields.length; i++) {
      Field f = fields[i];
      String name = f.getName();

      if (o instanceof SaveableCustomizedFields ||
          ( (!Modifier.isPrivate(f.getModifiers())) && !Modifier.isStatic(f.getModifiers()) &&
           !Modifier.isTransient(f.getModifiers()))) {
        // A null field value is written as "null" and skipped when read.
        Object value = o.getField(f);
        println(FIELD_TOKEN + f.getName());
        saveToStream(value);
      }
    }
    println(FIELDSDONE_TOKEN);
  }
}
