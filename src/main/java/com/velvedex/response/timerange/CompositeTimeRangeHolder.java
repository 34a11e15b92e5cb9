/*
 * Holds a reference to a shared CompositeTimeRange schedule by its OrgNodeIdentifier and resolves
 * it afresh on every query, so range, blackout and whiteout checks always reflect the referenced
 * node's current state. Copies go through the copy constructor, which calls acceptMemento to take
 * the source's reference, re-resolved through its node. The SUBSCHEDULE variable lets scripts or
 * editors set the reference from a key, an external reference string or a CompositeTimeRange
 * object. Externalized form is the superclass state followed by the identifier.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.server.ObjectRetriever;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Enumeration;

public class CompositeTimeRangeHolder extends TimeRangeOrgNode
  implements Saveable, Memento, Externalizable, DebugIfc {

  static final long serialVersionUID = 1311205517510369008L;

  private final static int currentVersion = 1;

  private int version = currentVersion;
  /**
   * Identifier of the held schedule; null means no schedule is selected, and each range query then
   * answers false.
   */
  OrgNodeIdentifier trOni;

  public String getTimeZoneName() {
    return null;
  }

  /**
   * Snapshot is a new holder built by the copy constructor, so the copy gets its identifier
   * through acceptMemento.
   */
  public Memento getMemento()
    throws Exception {
    return new CompositeTimeRangeHolder(this);
  }

  /**
   * The argument must be a CompositeTimeRangeHolder or the cast throws; a non-null reference that
   * cannot be resolved throws from getOrgNode instead of being copied.
   */
  public void acceptMemento(Memento m)
    throws Exception {
    super.acceptMemento(m);

    OrgNodeIdentifier oni = ( (CompositeTimeRangeHolder) m).getCompositeTimeRangeIdentifier();

    if (oni != null) {
      // The identifier is taken from the resolved node itself rather than reusing the source
      // holder's identifier object.
      setCompositeTimeRangeIdentifier( ( (CompositeTimeRange) oni.getOrgNode()).getOrgNodeIdentifier());
    }
    else {
      setCompositeTimeRangeIdentifier(null);
    }

  }

  /**
   * Leaves trOni null; readExternal fills it when deserializing through this constructor.
   */
  public CompositeTimeRangeHolder()
    throws Exception {
  }

  public CompositeTimeRangeHolder(CompositeTimeRangeHolder m)
    throws Exception {
    acceptMemento(m);
  }

  /**
   * The object is stored on this holder and also pushed to the held schedule, but only if one is
   * selected at the time of the call.
   */
  public void setSchedulableObject(Schedulable schedulableObject)
    throws Exception {
    schedulable2 = schedulableObject;

    CompositeTimeRange ctr = getCompositeTimeRange();
    if (ctr != null) {
      ctr.setSchedulableObject(schedulableObject);
    }
  }

  public void setCompositeTimeRangeIdentifier(OrgNodeIdentifier trOni) {
    this.trOni = trOni;
  }

  public OrgNodeIdentifier getCompositeTimeRangeIdentifier() {
    return trOni;
  }

  public TimeRange getTimeRangeCopy()
    throws Exception {
    return new CompositeTimeRangeHolder(this);
  }

  /**
   * No caching: each call looks the node up again, and lookup failures become an unchecked
   * RespError so the Date queries need not declare exceptions.
   */
  CompositeTimeRange getCompositeTimeRange() {
    if (trOni == null) {
      return null;
    }
    try {
      return (CompositeTimeRange) trOni.getOrgNode();
    }
    catch (Exception e) {
      throw new RespError(e);
    }
  }

  /**
   *  Forwards to the held schedule. If this holder is a blackout (or whiteout),
   * a positive isInRange of the held schedule also counts as being in blackout
   * (or whiteout), so that the common case is handled simply.
   */
  public boolean isInRange(Date d) {
    if (trOni == null) {
      return false;
    }
    return getCompositeTimeRange().isInRange(d);
  }

  /**
   * Example: a holder flagged as blackout over a schedule covering 9:00 to 17:00 reports 10:00 as
   * in blackout even if that schedule has no blackout of its own.
   */
  public boolean isInBlackout(Date d) {
    if (trOni == null) {
      return false;
    }

    CompositeTimeRange tr = getCompositeTimeRange();
    if (! isBlackout()) {
      return tr.isInBlackout(d);
    }
    else {
      return tr.isInRange(d) || tr.isInBlackout(d);
    }
  }

  /**
   * Mirrors isInBlackout, with whiteout in place of blackout.
   */
  public boolean isInWhiteout(Date d) {
    if (trOni == null) {
      return false;
    }

    CompositeTimeRange tr = getCompositeTimeRange();

    if (! isWhiteout()) {
      return tr.isInWhiteout(d);
    }
    else {
      return tr.isInRange(d) || tr.isInWhiteout(d);
    }
  }

  /**
   * Editor and viewer are both a fresh CompositeTimeRangeHolderEditor on each call.
   */
  public UIFactory getUIFactory() {
    return new UIFactory() {
      public Editor getEditor()
        throws Exception {
        return new CompositeTimeRangeHolderEditor();
      }

      public Viewer getViewer()
        throws Exception {
        return new CompositeTimeRangeHolderEditor();
      }
    };
  }

  /**
   * Names are matched case-insensitively; NAME is answered from the held schedule before the
   * superclass is asked, while SUBSCHEDULE is only checked after the superclass returns null.
   */
  public Object getVar(String var)
    throws Exception {
    String u = var.toUpperCase();
    if (u.equals("NAME")) {
      return getCompositeTimeRange().getName();
    }
    Object r = super.getVar(var);
    if (r != null) {
      return r;
    }
    else if (u.equals("SUBSCHEDULE")) {
      return getCompositeTimeRange();
    }
    else {
      return null;
    }
  }

  public void setVar(String var, Object value)
    throws Exception {
    setVar(var, value, true);
  }

  /**
   * The superclass sees every variable first, SUBSCHEDULE included; only the resolved schedule's
   * identifier is stored here, not the schedule object.
   */
  public void setVar(String var, Object value, boolean mutate)
    throws Exception {
    String u = var.toUpperCase();
    super.setVar(var, value, mutate);

    if (u.equals("SUBSCHEDULE")) {
      CompositeTimeRange ctr = null;
      // A String is first tried as a key among "Schedule" type nodes, then as an external
      // reference.
      if (value instanceof String) {
        SizedEnumerationIfc ctrsE;
        ctrsE = ObjectRetriever.getTypeList().getType("Schedule").enumerateOrgNodesFromKey(value.toString() + "");
        if (ctrsE.size() == 0) {

          // not found by key, so try it as an external reference
          OrgNodeIdentifier oni = OrgNodeIdentifier.getFromExternalReference(value.toString() + "");

          try {
            ctr = (CompositeTimeRange) oni.getOrgNode();
          }
          catch (Exception e) {
            throw new RespException("Could not get schedule from " + value + ": " + e.getMessage());
          }

        }
        else {
          // When several schedules share the key, the first one enumerated is used.
          ctr = (CompositeTimeRange) ctrsE.nextElement();
        }
      }
      else {
        try {
          // A null value passes this cast and is rejected by the check below.
          ctr = (CompositeTimeRange) value;
        }
        catch (ClassCastException e) {
          throw new RespException("Attempt to set Schedule of Schedule Holder to an Object which is not a TimeRange.");
        }
      }

      if (ctr == null) {
        throw new RespException("Could not find schedule from " + value);
      }

      setCompositeTimeRangeIdentifier(ctr.getOrgNodeIdentifier());
    }
  }

  public Enumeration enumerateVarNames()
    throws Exception {
    return enumerateSizedVarNames();
  }

  public SizedEnumerationIfc enumerateSizedVarNames()
    throws Exception {
    // "subSchedule" maps to SUBSCHEDULE because getVar and setVar upper-case the name.
    CompositeEnumeration e = new CompositeEnumeration(super.enumerateSizedVarNames());
    e.add(Utils.enumerateStrings(new String[] {
          "subSchedule"}));
    return e;
  }

  /**
   * Reflective read on this instance; the Field must be accessible to this class or Field.get
   * throws.
   */
  public Object getField(Field f)
    throws Exception {
    return f.get(this);
  }

  public void setField(Field f, Object o)
    throws Exception {
    f.set(this, o);
  }

  /**
   * In the server the name comes from the resolved node; elsewhere it is read from the identifier
   * itself. Any failure turns into the fallback text rather than an exception.
   */
  public String getText() {
    if (trOni == null) {
      return "No Schedule Selected";
    }

    try {
      if (ORBClient.isRunningInServer()) {
        return trOni.getOrgNode().getName();
      }
      else {
        return trOni.getName();
      }
    }
    catch (Exception e) {
      return "Could not resolve embedded schedule";
    }
  }

  /**
   * Order matters: readExternal reads the superclass state and then the identifier, matching this
   * write order.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException {
    super.writeExternal(out);
    out.writeObject(trOni);
  }

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException {
    super.readExternal(in);
    trOni = (OrgNodeIdentifier) in.readObject();
  }
}
