/*
 * Groups TimeRanges into a schedule and answers date queries by combining the answers of its
 * children. A date is in range when some child covers it and no child blacks it out, or when any
 * child whites it out. For editing, getMemento copies the children into a memento, and
 * acceptMemento rebuilds the child list from one, optionally checks for cycles, transfers links
 * and writes to file. A visitor walks every descendant, descending through
 * CompositeTimeRangeHolder into nested composites; it serves both the cycle check and the
 * propagation of the schedulable object. Scripted access uses getVar/setVar, where "timeranges"
 * yields an inner manipulator that can add and remove children, and the Externalizable form stores
 * a count followed by each child.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.DefaultUIFactory;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.InternalOrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.VarGettableEnumeration;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This <class>TimeRange</class> represents a group of TimeRanges.
 */
public class CompositeTimeRange extends TimeRangeOrgNode
    implements VarGetSettable, Externalizable, DebugIfc, Saveable
{
  static final long serialVersionUID = 1311205517510369008L;

  private static final int currentVersion = 1;
  private int version = currentVersion;

  /**
   * Child entries in order; readers cast them to TimeRange or TimeRangeOrgNode, and the visitor
   * skips entries whose cast fails.
   */
  public Vector timeRanges;

  public String getTimeZoneName()
  {
    // A composite has no zone of its own; the editor hides its zone chooser when it gets null.
    return null;
  }

  public String getMementoClassName()
  {
    return "com.velvedex.response.timerange.CompositeTimeRangeMemento";
  }

  public void setSchedulableObject(final Schedulable so) throws Exception
  {
    // The object is kept here and also pushed to every descendant, including children of nested
    // composites reached through holders.
    schedulable2 = so;
    visitAllSubTimeRanges(new TimeRangeOrgNodeVisitor()
    {
      public void visit(TimeRangeOrgNode t) throws Exception
      {
        t.setSchedulableObject(so);
      }
    }

    );
  }

  public Schedulable getSchedulableObject()
  {
    return schedulable2;
  }

  // visits every sub time range, recursing into nested composite time ranges
  void visitAllSubTimeRanges(TimeRangeOrgNodeVisitor v) throws Exception
  {
    TimeRangeOrgNode t;
    for (Enumeration e = enumerateTimeRanges(), f = null;
         e.hasMoreElements();)
    {
      try
      {
        t =
            (TimeRangeOrgNode)
            e.nextElement();
        // The holder itself is visited before its composite's children, so the order is preorder;
        // a holder whose composite is null is visited but not descended into.
        v.visit(t);
        if (t instanceof CompositeTimeRangeHolder)
        {
          CompositeTimeRangeHolder cth =
              (CompositeTimeRangeHolder)
              t;
          CompositeTimeRange ct = cth.getCompositeTimeRange();
          if (ct != null)
            ct.visitAllSubTimeRanges(v);
        }
      }
      catch (ClassCastException cce)
      {
        // Besides a failed cast, this also catches a ClassCastException thrown by the visitor or
        // by the nested recursion, logs it and goes on with the next entry.
        Debug.printStackTrace(cce);
        // skip entries that are not TimeRangeOrgNodes.
      }
      continue;
    }
    ;
  }

  public Memento getMemento() throws Exception
  {
    // Children are added as getTimeRangeCopy results, not as the live objects.
    CompositeTimeRangeMemento m = new CompositeTimeRangeMemento(this);
    m.setName(getName());
    m.setMementoOrgNodeIdentifier(getOrgNodeIdentifier());
    // Both identifiers point at this node, which is how acceptMementoTimeRanges can later find the
    // live node that a memento describes.
    m.setOrgNodeIdentifier(getOrgNodeIdentifier());

    m.setBlackout(isBlackout());
    for (Enumeration e = enumerateTimeRanges(), f = null; e.hasMoreElements();)
      m.addTimeRange( (
          (TimeRange)
          e.nextElement()).getTimeRangeCopy());

    return m;
  }

  public void acceptMemento(Memento memento) throws Exception
  {
    // The single-argument form always checks for cycles.
    acceptMemento(memento, true);
  }

  public void acceptMemento(Memento memento, boolean checkForCycles) throws
      Exception
  {
    // The order matters: the child list is rebuilt before the cycle check inspects it. A detected
    // cycle throws with the new list already in place and skips the link transfer and the file
    // write.
    super.acceptMemento(memento);
    CompositeTimeRangeMemento ctrm = (CompositeTimeRangeMemento)
        memento;
    acceptMementoTimeRanges(ctrm);
    if (checkForCycles)
      checkForCycle(); // this can throw exeptions.

    // transfer our links
    transferLinks(ctrm, checkForCycles);
    writeToFile();
  }

  public void acceptMementoTimeRanges(CompositeTimeRangeMemento ctrm) throws
      Exception
  {
    // first clear existing timeranges
    removeAllTimeRanges();
    // now transfer the timeranges.
    setName(ctrm.getName()); // forward name
    for (Enumeration e = ctrm.enumerateTimeRanges(), f = null;
         e.hasMoreElements();)
    {
      TimeRange t =
          (TimeRange)
          e.nextElement();
      // A TimeRangeMemento that carries an identifier is applied to the live node it names, and
      // that node, not the memento, is added; a memento without an identifier is added as is.
      if (t instanceof TimeRangeMemento)
      {
        TimeRangeMemento itrm = (TimeRangeMemento)
            t;
        OrgNodeIdentifier oni = itrm.getMementoOrgNodeIdentifier();
        if (oni != null)
        {
          TimeRangeOrgNode t_orgNode =
              (TimeRangeOrgNode)
              oni.getOrgNode();

          t_orgNode.acceptMemento(itrm);
          t = (TimeRange)
              t_orgNode;
        }
      }
      else if (t instanceof CompositeTimeRangeHolder)
      {
        CompositeTimeRangeHolder cth = (CompositeTimeRangeHolder)
            t;
        cth.acceptMemento(cth);
      }
      // Every entry is added, whichever branch ran.
      addTimeRange(t);
    }
  }

  /**
   * copies over the name and the time range data from that, but not the rest
   * of the data. Has similar logic to <code>acceptMementoTimeRanges</code>.
   */
  public void acceptTimeRanges(CompositeTimeRange that) throws Exception
  {
    // Appends without clearing, so the copy constructor calls this on a fresh vector.
    setName(that.getName());
    for (Enumeration e = that.enumerateTimeRanges(), f = null;
         e.hasMoreElements();)
    {
      addTimeRange( (
          (TimeRange)
          e.nextElement()).getTimeRangeCopy());
    }
  }

  public TimeRange getTimeRangeCopy() throws Exception
  {
    return new CompositeTimeRange(this);
  }

  // throws an exception if any time range is reached twice while visiting
  // this object and all of its sub time ranges.
  private void checkForCycle() throws Exception
  {
    // contains compares with equals; any node reached twice by any path, not only by looping back,
    // triggers the exception. Because visit runs before descending, a real loop throws on its
    // second encounter instead of recursing forever.
    final Vector visited = new Vector();
    TimeRangeOrgNodeVisitor visitor = new TimeRangeOrgNodeVisitor()
    {
      public void visit(TimeRangeOrgNode t) throws Exception
      {
        if (visited.contains(t))
          throw new RespException(
              "Cycle detected in Schedule.  You cannot make a schedule which recursively references itself.");
        visited.addElement(t);
      }
    }

    ;
    // Example: A holds holder H whose composite is A. The walk visits A, then H, then descends
    // into A's children and reaches H again, which throws.
    visitor.visit(this);
    visitAllSubTimeRanges(visitor);
  }

  public CompositeTimeRange() throws Exception
  {
    timeRanges = new Vector();
  }

  public CompositeTimeRange(CompositeTimeRangeMemento ctrm) throws Exception
  {
    timeRanges = new Vector();
    // Goes through acceptMemento, so construction also checks for cycles and writes to file.
    acceptMemento(ctrm);
  }

  public CompositeTimeRange(CompositeTimeRange that) throws Exception
  {
    super(that);
    that.populateCopy(this);
    // The copy shares the source's identifier, so both map to the same org node id.
    setOrgNodeIdentifier(
          (InternalOrgNodeIdentifier)
          that.getOrgNodeIdentifier());
    timeRanges = new Vector();
    acceptTimeRanges(that);
  }

  public void addTimeRange(TimeRange t)
  {
    timeRanges.addElement(t);
  }

  public void removeTimeRange(TimeRange t)
  {
    timeRanges.removeElement(t);
  }

  public void removeTimeRangeAt(int i)
  {
    timeRanges.removeElementAt(i);
  }

  public void removeAllTimeRanges()
  {
    timeRanges.removeAllElements();
  }

  public SizedEnumerationIfc enumerateTimeRanges()
  {
    // The size is taken when the enumeration is created.
    return new SizedEnumeration(timeRanges.elements(), timeRanges.size());
  }

  public boolean isInRange(Date d)
  {
    // Example: if child A covers the date and child B reports blackout for it, the result is false
    // unless some child reports whiteout.
    return
        (anySubTimeRangesInRange(d) && !anySubTimeRangesInBlackout(d)) ||
        anySubTimeRangesInWhiteout(d);
  }

  public boolean isInBlackout(Date d)
  {
    // When this composite is flagged as a blackout, every date in its own range also counts as
    // blackout.
    if (isBlackout())
      return isInRange(d) || anySubTimeRangesInBlackout(d);
    else
      return anySubTimeRangesInBlackout(d);
  }

  public boolean isInWhiteout(Date d)
  {
    // Mirrors isInBlackout: a whiteout composite reports its whole range as whiteout.
    if (isWhiteout())
      return isInRange(d) || anySubTimeRangesInWhiteout(d);
    else
      return anySubTimeRangesInWhiteout(d);
  }

  private boolean anySubTimeRangesInRange(Date d)
  {
    // With no children every any-check returns false, so an empty composite is never in range,
    // blacked out or whited out.
    for (Enumeration e = enumerateTimeRanges(), f = null; e.hasMoreElements();)
      if ( ( (TimeRange)
            e.nextElement()).isInRange(d))
        return true;
    return false;
  }

  private boolean anySubTimeRangesInBlackout(Date d)
  {
    for (Enumeration e = enumerateTimeRanges(), f = null; e.hasMoreElements();)
      if ( ( (TimeRange)
            e.nextElement()).isInBlackout(d))
        return true;
    return false;
  }

  private boolean anySubTimeRangesInWhiteout(Date d)
  {
    for (Enumeration e = enumerateTimeRanges(), f = null; e.hasMoreElements();)
      if ( ( (TimeRange)
            e.nextElement()).isInWhiteout(d))
        return true;
    return false;
  }

  public TimeRange getTimeRangeAt(int i)
  {
    // An out-of-range index raises Vector's ArrayIndexOutOfBoundsException.
    return (TimeRange) timeRanges.elementAt(i);
  }

  public int getNumTimeRanges()
  {
    return timeRanges.size();
  }

  public TimeRange[] getTimeRanges()
  {
    // The array is a snapshot; later changes to the vector are not reflected.
    TimeRange t[] = new TimeRange[getNumTimeRanges()];
    for (int i = 0; i < getNumTimeRanges(); i++)
      t[i] = getTimeRangeAt(i);
    return t;
  }

  public UIFactory getUIFactory()
  {
    return new DefaultUIFactory();
  }

  /**
   * Returned for the "timeranges" variable: reads delegate to a VarGettableEnumeration over the
   * children, and writes support only add and remove.
   */
  class TimeRangesVGManipulator implements VarGetSettable
  {
    VarGettableEnumeration vge = null;

    public TimeRangesVGManipulator()
    {
    }

    VarGettableEnumeration getEnum() throws Exception
    {
      // Built once per manipulator and reused; getVar makes a new manipulator on each lookup, so
      // each lookup sees the current list.
      if (vge == null)
      {
        vge = new VarGettableEnumeration(enumerateTimeRanges());
      }
      return vge;
    }

    public Object getVar(String s) throws Exception
    {
      return getEnum().getVar(s);
    }

    public int getSQLType(String s) throws Exception
    {
      // Reports 0 for every name.
      return 0;
    }

    public Enumeration enumerateVarNames() throws Exception
    {
      CompositeEnumeration ce =
          new CompositeEnumeration(getEnum().enumerateSizedVarNames());
      // "add" and "remove" are listed after the children's own variable names.
      ce.add(Utils.enumerateArray(new String[] {"add", "remove"}));
      return ce;
    }

    public void setVar(String var, Object val) throws Exception
    {
      // only "add" and "remove" are handled; other names are ignored.
      if (var.toUpperCase().equals("ADD"))
      {
        // A TimeRange is added as given; one that is an org node is also given this composite's
        // schedulable object.
        if (val instanceof TimeRange)
        {
          TimeRange t = (TimeRange)
              val;
          addTimeRange(t);

          if (t instanceof TimeRangeOrgNode)
          {
            ( (TimeRangeOrgNode)
              t).setSchedulableObject(
                  getSchedulableObject()
                  );
          }
          return;
        }
        else if (val instanceof String)
        {
          // A String is turned into a new time range by TimeRangeEditor before it is added.
          TimeRange t = TimeRangeEditor.instantiateTimeRange(
              "" + val);
          addTimeRange(t);
          if (t instanceof TimeRangeOrgNode)
          {
            ( (TimeRangeOrgNode)
              t).setSchedulableObject(
                  getSchedulableObject()
                  );
          }
        }
        else
          throw new RespException(
              "Attempt to add an Object which is not a TimeRange or a String to a Schedule.  Object was: " +
              val + " of type " + val.getClass().getName());
      }
      else if (var.toUpperCase().equals("REMOVE"))
      {
        Integer i;
        try
        {
          i =
              (Integer)
              val;
        }
        catch (ClassCastException cce)
        {
          throw new RespException(
              "To remove a time range, pass the index of the time range to remove " +
              "(starting from 0) as the value of the " +
              "the remove variable.  Example: " +
              "timeranges.remove = 1" +
              "    would remove the 2nd time range.");
        }
        // An index past the end raises Vector's ArrayIndexOutOfBoundsException.
        removeTimeRangeAt(i.intValue());
      }
    }

    /**
     * The supress flag is ignored.
     */
    public void setVar(String var, Object val, boolean supress) throws Exception
    {
      setVar(var, val);
    }

    public String toString()
    {
      try
      {
        return "" + getEnum();
      }
      catch (Exception e)
      {
        Debug.printStackTrace(e);
        // Wrapped in RespError because toString cannot throw checked exceptions.
        throw new RespError(e);
      }
    }
  }

  interface TimeRangeOrgNodeVisitor
  {
    void visit(TimeRangeOrgNode t) throws Exception;
  }

  public String getShiftsString()
  {
    StringBuffer sb = new StringBuffer();
    // Each child's text goes on its own line, with a newline after the last one as well.
    for (Enumeration e = enumerateTimeRanges(); e.hasMoreElements();)
      sb.append("" + e.nextElement() + "\n");
    return new String(sb);
  }

  public String getText()
  {
    return getKey();
  }

  public Object getVar(String var) throws Exception
  {
    String upperVar = var.toUpperCase();
    // NAME is answered here first, then the superclass is asked, and TIMERANGES is handled only
    // when the superclass returns null.
    if (upperVar.equals("NAME"))
      return getName();
    else
    {
      Object o = super.getVar(var);
      if (o != null)
        return o;

      if (upperVar.equals("TIMERANGES"))
        return new TimeRangesVGManipulator();
    }
    return null;
  }

  public void setVar(String var, Object val, boolean create) throws Exception
  {
    String upperVar = var.toUpperCase();
    // Both names are rejected in any letter case; every other name goes to the superclass.
    if (upperVar.equals("BLACKOUT") || upperVar.equals("WHITEOUT"))
    {
      throw new RespException(
          "Cannot set a Schedule to be a blackout or a whiteout " +
          "at this level.  Either set the container (the Holder for this " +
          "object in another Schedule) to be a black/whiteout or set the " +
          "individual Time Ranges to be black/whiteouts.");
    }
    else
      super.setVar(var, val, create);
  }

  public Enumeration enumerateVarNames() throws Exception
  {
    return enumerateSizedVarNames();
  }

  public SizedEnumerationIfc enumerateSizedVarNames() throws Exception
  {
    CompositeEnumeration e =
          new CompositeEnumeration(super.enumerateSizedVarNames());
    // "timeranges" is appended after the inherited names.
    e.add(Utils.enumerateStrings(new String[] {"timeranges"}));
    return e;
  }

  public OrgNodeIdentifier getOrgNodeIdentifier() throws Exception
  {
    // Created on first request and reused afterwards.
    if (orgNodeIdentifier == null)
      orgNodeIdentifier = new InternalOrgNodeIdentifier(this);
    return orgNodeIdentifier;
  }

  public OrgNode getCopy() throws Exception
  {
    return new CompositeTimeRange(this);
  }

  public Object getField(Field f) throws Exception
  {
    // Reads the field reflectively from this object; setField writes the same way.
    return f.get(this);
  }

  public void setField(Field f, Object val) throws Exception
  {
    f.set(this, val);
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    super.writeExternal(out);
    // The layout is the superclass's data, then an int count, then each child object; readExternal
    // reads them back in this same order.
    out.writeInt(timeRanges.size());

    try
    {
      for (int i = 0; i < timeRanges.size(); i++)
        out.writeObject(getTimeRangeAt(i));
    }
    catch (Throwable t)
    {
      // A failure partway is logged and rethrown, so the caller does not get a stream holding
      // fewer ranges than the written count.
      Debug.printStackTrace(t);
      throw t;
    }
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException
  {
    super.readExternal(in);
    int num = in.readInt();
    // Relies on the public no-arg constructor, which Externalizable uses, having created the
    // vector; children are appended in stream order.
    for (int i = 0; i < num; i++)
      addTimeRange( (TimeRange)
                    in.readObject());
  }
}
