/*
 * Rebuilds objects from the line-based text that SaveableObjectWriter produces, reading one token
 * or value per line. loadFromStream takes the next line, or a line handed back through
 * pushedBackLine. It either resolves a PREVIOUS reference from readObjectCache or passes the line
 * to internalLoadFromStream, which dispatches on the token prefix. Collections and arrays call
 * back into loadFromStream for each element. A Saveable's load method is given this reader to
 * consume its own lines, and loadFields parses the FIELD block that saveFields writes. Lines must
 * be consumed in exactly the order the writer emitted them, because the format has no way to skip
 * ahead.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.Debug;

import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class SaveableObjectReader
    extends LineNumberReader
    implements DebugIfc {


  /**
   * Holds every Saveable object built so far, in creation order. Its position is the number a
   * PREVIOUS line refers to, which matches the writer's objectNum sequence starting at 0. Vectors,
   * Hashtables, arrays and plain values are never added.
   */
  private Vector readObjectCache = new Vector();

  // A line already read by loadVector or loadArray that starts the next element.
  private String pushedBackLine = null;

  /**
   * Line counting comes from LineNumberReader, and getLineNumber supplies the position used in
   * every read error message.
   */
  public SaveableObjectReader(Reader reader) {
    super(reader);
  }

  public Object loadFromStream()
      throws Exception {
    // A pushed-back line was already consumed by loadVector or loadArray to test for their end
    // token, so it is used instead of reading a new line. It is cleared at once so the next call
    // reads fresh input.
    String line = pushedBackLine != null ? pushedBackLine : readLine();
    pushedBackLine = null;

    // End of stream yields null, the same result as a written null value.
    if (line == null) {
      return null;
    }

    Object o = null;
    if (line.startsWith(SaveableObjectWriter.PREVIOUS_TOKEN)) {
      // The index is the text after the first ':'. For example "**PREVIOUS:2" gives 2, the third
      // Saveable read. A non-numeric index throws NumberFormatException.
      int idx = Integer.valueOf(line.substring(line.indexOf(':') + 1)).intValue();
      // With 3 cached objects the highest valid index is 2, so idx 3 fails here.
      if (idx > readObjectCache.size() - 1) {
        throw new SaveableObjectReadException(getLineNumber(),
                                              "Reference to a previously read object that is out of bounds.  " +
                                              idx + " > " + readObjectCache.size());
      }
      // Returns the very same instance, so objects shared or cyclic in the written graph are
      // shared again after reading.
      o = readObjectCache.elementAt(idx);
    }
    else {
      o = internalLoadFromStream(line);
    }

    return o;
  }

  /**
   * Turns one already-read line into a value. A CLASS line creates and loads a Saveable, typed
   * token lines parse the text after the first ':', start tokens read a collection or array, and
   * any other line begins a String.
   */
  private Object internalLoadFromStream(String line) throws Exception {
    boolean eof = false;

    if (line.startsWith(SaveableObjectWriter.CLASS_TOKEN)) {
      String className = line.substring(line.indexOf(':') + 1);

      // Streams naming these four classes are loaded as the mapped classes instead. The
      // substitution happens before the class lookup, so the replaced names are never loaded.
      if (className.equals("com.velvedex.response.dblayer.DefaultOrgNode"))  {
        className = "com.velvedex.response.dblayer.InternalOrgNode";
      } else if (className.equals("com.velvedex.response.common.DefaultOrgNodeIdentifier")) {
        className = "com.velvedex.response.common.InternalOrgNodeIdentifier";
      } else if (className.equals("com.velvedex.response.dblayer.DefaultOrgNodeBag")) {
        className = "com.velvedex.response.dblayer.InternalOrgNodeBag";
      } else if (className.equals("com.velvedex.response.dblayer.DefaultTypeCustomization")) {
        className = "com.velvedex.response.dblayer.InternalOrgNodeBagCustomization";
      }

      Object returnObject = null;
      Class cls;
      try {
        // Loaded without running static initialisers; those run when newInstance is called.
        cls = Class.forName(className, false, SaveableObjectReader.class.getClassLoader());
      }
      catch (Exception e) {
        Debug.printStackTrace(e);
        throw new SaveableObjectReadException(getLineNumber(), "Could not load class " + className +
                                              ": " + e.getMessage());
      }

      // Rejected before instantiation, so constructors of non-Saveable classes never run here.
      if (!Saveable.class.isAssignableFrom(cls)) {
        throw new SaveableObjectReadException(getLineNumber(), "Class is not Saveable: " + className);
      }

      try {
        // Needs an accessible zero-argument constructor; the fields are filled afterwards by load.
        returnObject = cls.newInstance();
      }
      catch (Exception e) {
        Debug.printStackTrace(e);
        throw new SaveableObjectReadException(getLineNumber(), "Could not instantiate class " + className +
                                              ": " + e.getMessage());
      }
      catch (NoSuchMethodError e) {
        Debug.printStackTrace(e);
        throw new SaveableObjectReadException(getLineNumber(), "Class does not have a Zero-arg " +
                                              "constructor: " + className);
      }

      // Cached before load() so that fields inside this object that point back to it resolve as
      // PREVIOUS references. ActionNodeIdentifiers are left out, as the writer does not number them.
      if (! (returnObject instanceof ActionNodeIdentifier)) {
        readObjectCache.addElement(returnObject);
      }
      ( (Saveable) returnObject).load(this);
      return returnObject;
    } else if (line.equals("null")) {
      return null;
    } else if (line.startsWith("???")) {
      throw new SaveableObjectReadException(getLineNumber(), "Could not load value: " + line);
    } else if (line.startsWith(SaveableObjectWriter.INTEGER_TOKEN)) {
      int i = line.indexOf(':');
      // For example "**INT:42" yields Integer 42. Text that is not a number throws
      // NumberFormatException, which is not wrapped in a SaveableObjectReadException.
      return Integer.valueOf(line.substring(i + 1));
    } else if (line.startsWith(SaveableObjectWriter.LONG_TOKEN)) {
      int i = line.indexOf(':');
      return Long.valueOf(line.substring(i + 1));
    } else if (line.startsWith(SaveableObjectWriter.FLOAT_TOKEN)) {
      int i = line.indexOf(':');
      return Float.valueOf(line.substring(i + 1));
    } else if (line.startsWith(SaveableObjectWriter.DOUBLE_TOKEN)) {
      int i = line.indexOf(':');
      return Double.valueOf(line.substring(i + 1));
    } else if (line.startsWith(SaveableObjectWriter.DATE_TOKEN)) {
      // The writer uses Date.toString(), which Timestamp.valueOf only parses when the value was
      // itself a Timestamp; other values are parsed in the Date.toString() format.
      int i = line.indexOf(':');
      String dateValue = line.substring(i + 1);
      try {
        return Timestamp.valueOf(dateValue);
      }
      catch (IllegalArgumentException e) {
        // Date.toString() keeps only whole seconds, so a Date read this way has zero milliseconds.
        // Locale.US lets the English day and month names parse whatever the default locale is.
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(dateValue);
      }
    }
    else if (line.startsWith(SaveableObjectWriter.BOOLEAN_TOKEN)) {
      int i = line.indexOf(':');
      // Boolean.valueOf yields true only for "true" in any case; any other text reads as false.
      return Boolean.valueOf(line.substring(i + 1));
    } else if (line.equals(SaveableObjectWriter.STARTOSVECTOR_TOKEN) ||
               line.equals(SaveableObjectWriter.STARTVECTOR_TOKEN)) {
      // Both the OS and the plain vector start tokens produce a Vector; the writer only emits the
      // plain one.
      return loadVector();
    } else if (line.equals(SaveableObjectWriter.STARTINTARRAY_TOKEN)) {
      return loadIntArray();
    } else if (line.equals(SaveableObjectWriter.STARTBOOLEANARRAY_TOKEN)) {
      return loadBooleanArray();
    } else if (line.equals(SaveableObjectWriter.STARTARRAY_TOKEN)) {
      return loadArray();
    } else if (line.equals(SaveableObjectWriter.STARTHASHTABLE_TOKEN) ||
               line.equals(SaveableObjectWriter.STARTOSHASHTABLE_TOKEN)) {
      // Returns a Hashtable keyed by the raw key lines.
      return loadHashtable();
    } else {
      // Any untagged line starts a String. Following lines are joined with "\n" until a line
      // starting with "**", which is consumed as the terminator the writer appends. For example
      // lines "a", "b", "**" give "a\nb". End of stream also ends the string.
      StringBuffer returnVal = new StringBuffer(line);
      while (!eof) {
        String value = readLine();
        if (value == null) {
          eof = true;
        } else if (value.startsWith(SaveableObjectWriter.TOKEN_START)) {
          eof = true;
        } else {
          returnVal.append("\n" + value);
        }
      }
      return new String(returnVal);
    }
  }

  /**
   * Reads the FIELD/value pairs that saveFields writes for one class and stores each value into o.
   * It stops at FIELDSDONE or at end of stream.
   */
  public void loadFields(Saveable o, Class cls) throws Exception {
    boolean done = false;
    String line = null;
    while (!done) {
      line = readLine();
      // Any line other than FIELD or FIELDSDONE at this point throws, because each field's value
      // lines are consumed by loadFromStream below.
      if (line == null || line.startsWith(SaveableObjectWriter.FIELDSDONE_TOKEN)) {
        done = true;
      } else if (line.startsWith(SaveableObjectWriter.FIELD_TOKEN)) {
        String fieldName = line.substring(line.indexOf(':') + 1);
        if (o instanceof LoadableCustomizedFields) {
          // Lets the object map a stored field name to its current name before the lookup.
          fieldName = ( (LoadableCustomizedFields) o).getRealFieldName(fieldName);
        }
        Field field = null;
        try {
          // getDeclaredField only sees fields declared on cls itself, not inherited ones.
          field = cls.getDeclaredField(fieldName);
        }
        catch (NoSuchFieldException e) {
          field = null;
        }
        // The value is read even for an unknown field, so the stream stays aligned with the next
        // FIELD line.
        Object value = loadFromStream();

        if (field == null) {
          continue;
        }

        // A null value is skipped, leaving whatever the zero-argument constructor set.
        if (value != null) {
          try {
            o.setField(field, value);
          }
          catch (Exception e) {
            Debug.printStackTrace(e);
            throw new SaveableObjectReadException(getLineNumber(), "Could not set field " +
                field.getName() + ": " + e.getMessage());
          }
        }
      } else {
        throw new SaveableObjectReadException(getLineNumber(),
                                              "Error while reading fields of " + cls.getName());
      }
    }
  }

  /**
   * Reads elements until an end-vector token. Each element's first line is tested for the end
   * token and then handed to loadFromStream through pushedBackLine.
   */
  private Object loadVector() throws Exception {
    boolean done = false;
    String line = null;
    Vector v = new Vector();
    while (!done) {
      // The first line of an element is pushed back for loadFromStream.
      mark(500);
      line = readLine();
      // Either end token closes either kind of vector.
      if (line.equals(SaveableObjectWriter.ENDVECTOR_TOKEN) ||
          line.equals(SaveableObjectWriter.ENDOSVECTOR_TOKEN)) {
        done = true;
      } else {
        pushedBackLine = line;
        v.addElement(loadFromStream());
      }
    }
    return v;
  }

  /**
   * Read an int array.  Currently we write out ints as Strings and return them
   * as Objects.  Here we extract the Object and store it in an array.  We know
   * we can do this because we know that we wrote the values as ints.
   * @return Object
   * @throws Exception
   */
  private Object loadIntArray() throws Exception {
    boolean done = false;
    String line = null;
    // The first line after the start token is the length. For example 3 followed by 7, 8, 9 gives
    // int[]{7, 8, 9}, and any slots beyond the values read stay 0.
    int len = Integer.valueOf(readLine()).intValue();
    int[] ret = new int[len];
    int i = 0;
    while (!done) {
      line = readLine();
      if (line.equals(SaveableObjectWriter.ENDINTARRAY_TOKEN)) {
        done = true;
      } else {
        // Each value line is a bare decimal int with no token prefix.
        int val = Integer.valueOf(line).intValue();
        ret[i++] = val;
        if (i > len) {
          throw new SaveableObjectReadException(getLineNumber(),
                                                "Attempt to read past end of array" +
                                                " from Saveable stream.");
        }
      }
    }

    return ret;
  }

  /**
   * Read a boolean array.  Currently we write out booleans as Strings and retur
   * them as Objects.  Here we extract the Object and store it in an array.
   * We know we can do this because we know that we wrote the values as
   * booleans.
   * @return Object
   * @throws Exception
   */
  private Object loadBooleanArray() throws Exception {
    boolean done = false;
    String line = null;
    // As in loadIntArray, a length line comes before one value per line.
    int len = Integer.valueOf(readLine()).intValue();
    boolean[] ret = new boolean[len];
    int i = 0;
    while (!done) {
      line = readLine();
      if (line.equals(SaveableObjectWriter.ENDBOOLEANARRAY_TOKEN)) {
        done = true;
      } else {
        // Boolean.valueOf gives false for anything but "true" in any case.
        boolean val = Boolean.valueOf(line).booleanValue();
        ret[i++] = val;
        if (i > len) {
          throw new SaveableObjectReadException(getLineNumber(),
                                                "Attempt to read past end of array" +
                                                " from Saveable stream.");
        }
      }
    }

    return ret;
  }

  private Object loadArray() throws Exception {
    boolean done = false;
    int i = 0;
    // The header line is "length:componentClass". For example "2:java.lang.String" creates a
    // String[2].
    String str = readLine();
    int j = str.indexOf(":");
    String size = str.substring(0, j);
    String classType = str.substring(j + 1);
    int len = Integer.valueOf(size).intValue();
    // The component class must be a reference type, since the result is cast to Object[].
    // Array.set throws IllegalArgumentException for an element of another type.
    Object[] ret = (Object[]) Array.newInstance(
        Class.forName(classType, false, SaveableObjectReader.class.getClassLoader()), len);
    while (!done) {
      mark(500);
      String line = readLine();
      if (line.equals(SaveableObjectWriter.ENDARRAY_TOKEN)) {
        done = true;
      } else {
        // Elements may be any value loadFromStream understands, including "null" lines and
        // PREVIOUS references.
        pushedBackLine = line;
        Object o = loadFromStream();
        Array.set(ret, i++, o);
        if (i > len) {
          throw new SaveableObjectReadException(getLineNumber(),
                                                "Attempt to read past end of array" +
                                                " from Saveable stream.");
        }
      }
    }
    return ret;
  }

  private Object loadHashtable() throws Exception {
    boolean done = false;
    String line = null;
    Hashtable h = new Hashtable();
    while (!done) {
      // Each entry is a key line read as plain text, never as a token, followed by the lines of
      // its value.
      line = readLine();
      if (line.equals(SaveableObjectWriter.ENDHASHTABLE_TOKEN) ||
          line.equals(SaveableObjectWriter.ENDOSHASHTABLE_TOKEN)) {
        done = true;
      } else {
        // Hashtable rejects null values, so a "null" value line makes put throw
        // NullPointerException.
        Object val = loadFromStream();

        // Keys get the same DefaultOrgNode to InternalOrgNode renaming that is applied to class
        // names.
        if (line.equals("com.velvedex.response.dblayer.DefaultOrgNode")) {
          line = "com.velvedex.response.dblayer.InternalOrgNode";
        }

        h.put(line, val);
      }
    }
    return h;
  }
}
