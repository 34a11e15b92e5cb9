/*
 * Describes a path through typed items as an ordered list of steps. Each step names a required
 * type and can also hold alternative optional types with per-type bubble-up and bubble-down flags,
 * a filter and a try-all-links flag. A name and a set of starting types identify the path, and the
 * required type of the last step is its target. Steps are addressed by zero-based index, and the
 * indexed accessors go through getViaAt, which turns an out-of-range index into an
 * ImpactException; writeExternal and readExternal flatten the steps field by field in one shared
 * order.
 */
package com.velvedex.response.dblayer;

import com.velvedex.response.algorithm.ImpactException;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Vector;

public class ImpactPath implements Externalizable, DebugIfc
{
  static final long serialVersionUID = -9122000590564930446L;

  /**
   * One step of the path. The optional arrays are stored and returned by reference, so changes a
   * caller makes to them show through in the step.
   */
  class Via
  {
    String optionalTypes[];
    boolean optionalBubbleUp[];
    boolean optionalBubbleDown[];
    String requiredType;
    boolean requiredTypeBubbleUp;
    boolean requiredTypeBubbleDown;
    String requiredTypeFilter;
    boolean tryAllLinks;

    public Via()
    {
    }

    /**
     * Sets only the required type. The optional arrays and the filter stay null, and both bubble
     * flags and tryAllLinks stay false.
     */
    public Via(String rt)
    {
      setOptionalTypes(optionalTypes, optionalBubbleUp, optionalBubbleDown);
      setRequiredType(rt);
    }

    public void setRequiredTypeFilter(String rtfilt)
    {
      requiredTypeFilter = rtfilt;
    }

    public String getRequiredTypeFilter()
    {
      return requiredTypeFilter;
    }

    public void setOptionalTypes(String ot[], boolean u[], boolean d[])
    {
      optionalTypes = ot;
      optionalBubbleUp = u;
      optionalBubbleDown = d;
    }

    public void setRequiredType(String s)
    {
      requiredType = s;
    }

    public String[] getOptionalTypes()
    {
      return optionalTypes;
    }

    public boolean[] getOptionalBubbleUp()
    {
      return optionalBubbleUp;
    }

    public boolean[] getOptionalBubbleDown()
    {
      return optionalBubbleDown;
    }

    public String getRequiredType()
    {
      return requiredType;
    }

    public boolean getRequiredTypeBubbleUp()
    {
      return requiredTypeBubbleUp;
    }

    public boolean getRequiredTypeBubbleDown()
    {
      return requiredTypeBubbleDown;
    }

    public void setRequiredTypeBubbleUp(boolean b)
    {
      requiredTypeBubbleUp = b;
    }

    public void setRequiredTypeBubbleDown(boolean b)
    {
      requiredTypeBubbleDown = b;
    }

    public void setTryAllLinks(boolean b)
    {
      tryAllLinks = b;
    }

    public boolean getTryAllLinks()
    {
      return tryAllLinks;
    }

    /**
     * Gives the required type alone, or the required type, a colon and Util.arrayToString of the
     * optional types when those exist.
     */
    public String toString()
    {
      String retval;

      if (getOptionalTypes() != null)
      {
        retval = getRequiredType() + ":" + Util.arrayToString(getOptionalTypes());
      }
      else
      {
        retval = getRequiredType();
      }

      return retval;

    }
  } // END: Via

  /**
   * Steps in path order; the last element supplies the target type.
   */
  private Vector viaList = new Vector();
  private String name = null;

  /**
   * Created by the first addStartType and reset to null by clearStartTypes. The count, enumeration
   * and lookup methods treat null as an empty set.
   */
  private Vector startingTypes;

  public ImpactPath()
  {
  }

  public ImpactPath(String startType)
  {
    this();

    addStartType(startType);
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void addStartType(String startType)
  {
    if (startingTypes == null)
    {
      startingTypes = new Vector();
    }

    // A null startType throws NullPointerException from the String constructor. Duplicates are
    // kept, so the same type can appear twice.
    startingTypes.addElement(new String(startType));
  }

  public void clearStartTypes()
  {
    startingTypes = null;
  }

  public int getNumStartTypes()
  {
    int n = 0;
    if (startingTypes == null)
    {
      n = 0;
    }
    else
    {
      n = startingTypes.size();
    }
    return n;
  }

  public Enumeration enumerateStartTypes()
  {
    Enumeration en;

    if (startingTypes == null)
    {
      en = (new Vector()).elements();
    }
    else
    {
      en = startingTypes.elements();
    }

    return en;
  }

  public boolean hasStartingType(String startType)
  {
    if (startingTypes == null)
    {
      return false;
    }
    else
    {
      // Vector.contains compares with equals, so any equal string matches, not only the stored
      // instance.
      return startingTypes.contains(startType);
    }
  }

  public String getTargetType() throws ImpactException
  {
    // Fails when there are no steps or when the last step has a null required type. With steps A
    // then B, the target is B.
    if (getNumRequiredTypes() == 0)
    {
      throw new ImpactException("No required types defined for this Impact Path.");
    }

    String reqdType = ((Via) viaList.lastElement()).getRequiredType();
    if (reqdType == null)
    {
      throw new ImpactException("No required type defined for this Impact Path.");
    }

    return reqdType;
  }

  public int addRequiredType(String reqdType)
  {
    Via via = new Via(reqdType);
    viaList.addElement(via);
    // Returns the new step's index, which equals the old step count; adding to a path with two
    // steps returns 2.
    return getNumRequiredTypes() - 1;
  }

  public void removeRequiredType(int index)
  {
    // Later steps shift down by one. An out-of-range index throws ArrayIndexOutOfBoundsException
    // from Vector directly rather than an ImpactException.
    viaList.removeElementAt(index);
  }

  private Via getViaAt(int index) throws ImpactException
  {
    Via via = null;

    try
    {
      // Vector.elementAt throws ArrayIndexOutOfBoundsException for a negative or too-large index,
      // and that is rethrown as an ImpactException with the step count in the message.
      via = (Via) viaList.elementAt(index);
    }
    catch (ArrayIndexOutOfBoundsException aioobe)
    {
      throw new ImpactException("No type at position " + index +
                                ".  There " +
                                "are only " + getNumRequiredTypes() +
                                " required " +
                                "types defined in this Impact Path.");
    }

    return via;

  }

  public void setOptionalTypesAt(int iRequiredType,
                                 String oTypes[],
                                 boolean u[],
                                 boolean d[]) throws ImpactException
  {
    Via via = getViaAt(iRequiredType);
    via.setOptionalTypes(oTypes, u, d);
  }

  public void setOptionalTypeAt(int iRequiredType, int iWhich, String oType) throws ImpactException
  {
    String s[] = getViaAt(iRequiredType).getOptionalTypes();
    if (s != null)
    {
      // An index inside the array overwrites that slot in place, changing the same array any
      // caller holds.
      if (iWhich < s.length)
      {
        s[iWhich] = oType;
      }
      else
      {
        // An index at or beyond the length grows the array by exactly one and puts the value last.
        // With length 2 and iWhich 5, the value lands at index 2, and the bubble arrays are passed
        // back unchanged.
        String t[] = new String[s.length + 1];
        System.arraycopy(s, 0, t, 0, s.length);

        t[t.length - 1] = oType;
        setOptionalTypesAt(iRequiredType, t, getOptionalBubbleUpAt(iRequiredType),
                           getOptionalBubbleDownAt(iRequiredType));
      }
    }
    else
    {
      // With no array yet, one of length iWhich + 1 is made with only its last slot filled; iWhich
      // 2 gives null, null, oType.
      String t[] = new String[iWhich + 1];
      t[iWhich] = oType;

      setOptionalTypesAt(iRequiredType, t, getOptionalBubbleUpAt(iRequiredType),
                         getOptionalBubbleDownAt(iRequiredType));
    }
  }

  public String getOptionalTypeAt(int iReqd, int iWhich) throws ImpactException
  {
    Via via = getViaAt(iReqd);
    String oTypes[] = via.getOptionalTypes();

    String retval;

    if (oTypes != null)
    {
      // iWhich must be less than the array length. A null array or a larger index throws
      // ImpactException.
      if (iWhich <= oTypes.length - 1)
      {
        retval = oTypes[iWhich];
      }

      else
      {
        throw new ImpactException("Optional type " + iWhich + " not " +
                                  "defined for required Type #" + iReqd);
      }
    }

    else
    {
      throw new ImpactException("No optional types defined for required Type #" + iReqd);
    }

    return retval;
  }

  public void setRequiredTypeAt(int index, String reqdType) throws ImpactException
  {
    // An index equal to the step count appends a new step instead of failing. With three steps,
    // index 3 adds a fourth, while index 5 rethrows.
    try
    {
      getViaAt(index).setRequiredType(reqdType);
    }
    catch (ImpactException ie)
    {
      // Add it right at the end.
      if (index == getNumRequiredTypes())
      {
        addRequiredType(reqdType);
      }
      else
      {
        throw ie;
      }
    }
  }

  public boolean getTryAllLinksAt(int index) throws ImpactException
  {
    return getViaAt(index).getTryAllLinks();
  }

  public void setTryAllLinksAt(int index, boolean b) throws ImpactException
  {
    getViaAt(index).setTryAllLinks(b);
  }

  public int getNumRequiredTypes()
  {
    return viaList.size();
  }

  public String getRequiredTypeAt(int index) throws ImpactException
  {
    return getViaAt(index).getRequiredType();
  }

  public boolean getRequiredTypeBubbleUpAt(int index) throws ImpactException
  {
    return getViaAt(index).getRequiredTypeBubbleUp();
  }

  public boolean getRequiredTypeBubbleDownAt(int index) throws ImpactException
  {

    return getViaAt(index).getRequiredTypeBubbleDown();
  }

  public void setRequiredTypeBubbleUpAt(int index, boolean b) throws ImpactException
  {
    getViaAt(index).setRequiredTypeBubbleUp(b);

  }

  public void setRequiredTypeBubbleDownAt(int index, boolean b) throws ImpactException
  {
    getViaAt(index).setRequiredTypeBubbleDown(b);
  }

  public String getRequiredTypeFilter(int index) throws ImpactException
  {
    return getViaAt(index).getRequiredTypeFilter();
  }

  public String[] getOptionalTypesAt(int index) throws ImpactException
  {
    return getViaAt(index).getOptionalTypes();
  }

  public boolean[] getOptionalBubbleUpAt(int index) throws ImpactException
  {
    return getViaAt(index).getOptionalBubbleUp();
  }

  public boolean[] getOptionalBubbleDownAt(int index) throws ImpactException
  {
    return getViaAt(index).getOptionalBubbleDown();
  }


  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeObject(name);
    out.writeObject(startingTypes);
    // The step count is written before the steps so readExternal knows how many to read. Via does
    // not implement Serializable, so each step's fields are written one by one.
    out.writeInt(viaList.size());

    Enumeration enume = viaList.elements();
    while (enume.hasMoreElements())
    {
      Via via = (Via) enume.nextElement();
      // The field order within a step must match readExternal exactly.
      out.writeObject(via.optionalTypes);
      out.writeObject(via.optionalBubbleUp);
      out.writeObject(via.optionalBubbleDown);
      out.writeObject(via.requiredType);
      out.writeBoolean(via.requiredTypeBubbleUp);
      out.writeBoolean(via.requiredTypeBubbleDown);
      out.writeObject(via.requiredTypeFilter);
      out.writeBoolean(via.tryAllLinks);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    name = (String) in.readObject();
    startingTypes = (Vector) in.readObject();

    int size = in.readInt();
    // The list is replaced, not appended to, so any steps the object held before reading are
    // discarded.
    viaList = new Vector();

    for (int i = 0; i < size; i++)
    {
      // The no-argument constructor is enough because every field is then assigned directly from
      // the stream, in the order writeExternal wrote them.
      Via via = new Via();

      via.optionalTypes = (String[]) in.readObject();
      via.optionalBubbleUp = (boolean[]) in.readObject();
      via.optionalBubbleDown = (boolean[]) in.readObject();
      via.requiredType = (String) in.readObject();
      via.requiredTypeBubbleUp = in.readBoolean();
      via.requiredTypeBubbleDown = in.readBoolean();
      via.requiredTypeFilter = (String) in.readObject();
      via.tryAllLinks = in.readBoolean();

      viaList.addElement(via);
    }
  }
}
