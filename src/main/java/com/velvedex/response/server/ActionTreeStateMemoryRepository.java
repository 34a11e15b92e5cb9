/*
 * Keeps hibernating ActionTreeStates in memory by action key, plus a second table that groups
 * action keys by their nonzero reawaken time in ascending time order. putActionTreeState and
 * removeActionTreeState keep the two tables in step by taking a key out of its old time bucket
 * before its state is replaced or dropped. enumerateExpiredActionKeys walks the time table from
 * the earliest time up to a given time. Mementos hold copies of both tables so that state can be
 * saved and restored.
 */
package com.velvedex.response.server;

import com.velvedex.common.editor.DefaultUIFactory;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.PairHolder;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ActionTreeState;
import com.velvedex.response.memento.Memento;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.InputIterator;
import com.objectspace.jgl.OrderedMap;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.Pair;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ActionTreeStateMemoryRepository implements
    ActionTreeStateRepositoryIfc, Mementoable, Serializable {
 /**
  * Holds every stored state, whether or not it has a wakeup time.
  */
 Hashtable hibernatingActionTreesByActionKey =
      new Hashtable();
  /**
   * Integer wakeup time to a Vector of action keys, ordered by ascending int value; a bucket is
   * dropped once its vector empties.
   */
  OrderedMap actionKeysByWakeupTime =
      new OrderedMap(
          new BinaryPredicate() {

            public boolean execute(Object a, Object b) {
              return ( (Integer) a).intValue() < ( (Integer) b).intValue();
            }
          }, false);

  /**
   * The state is held as clones of both tables. The ActionTreeState values are shared with the
   * live repository; the per-time vectors are copied.
   */
  static class ActionTreeStateMemoryRepositoryMemento
      implements Memento {
    Hashtable hibernatingActionTreesByActionKey;
    OrderedMap actionKeysByWakeupTime;

    ActionTreeStateMemoryRepositoryMemento(ActionTreeStateMemoryRepository o) {
      hibernatingActionTreesByActionKey =
          (Hashtable) o.hibernatingActionTreesByActionKey.clone();
      actionKeysByWakeupTime = copyWakeupTable(o.actionKeysByWakeupTime);
    }

    /**
     * The cleared clone is the target to fill; each vector is cloned so that adding or removing
     * keys at one time in either map leaves the other map's bucket alone.
     */
    static OrderedMap copyWakeupTable(OrderedMap from) {
      OrderedMap to = (OrderedMap) from.clone();
      to.clear();
      for (ForwardIterator i = from.start(); !i.atEnd(); i.advance()) {
        Pair p = (Pair) ( (InputIterator) i).get();
        to.add(p.first, ((Vector) p.second).clone());
      }
      return to;
    }

    public String getName() {
      return "ActionTreeStateMemoryRepositoryMemento";
    }

    public String getImageName() {
      return "pinkorb.gif";
    }

    public UIFactory getUIFactory() {
      return new DefaultUIFactory();
    }
  }

/**
 * ActionTreeStateMemoryRepository default constructor.
 **/
  public ActionTreeStateMemoryRepository() throws RespException {}

  public Memento getMemento() {
    return new ActionTreeStateMemoryRepositoryMemento(this);
  }

  public void acceptMemento(Memento m) {
    ActionTreeStateMemoryRepositoryMemento mA =
        (ActionTreeStateMemoryRepositoryMemento) m;
    // The tables are copied, so later changes to this repository leave the memento as it was.
    hibernatingActionTreesByActionKey =
        (Hashtable) mA.hibernatingActionTreesByActionKey.clone();
    actionKeysByWakeupTime =
        ActionTreeStateMemoryRepositoryMemento.copyWakeupTable(mA.actionKeysByWakeupTime);
  }

/**
 * Adds actionKey to the map entry for wakeupTime.
 **/
  private void putInWakeupTable(String actionKey, int wakeupTime) {
    Integer wtI = new Integer(wakeupTime);
    Vector v = (Vector) actionKeysByWakeupTime.get(wtI);
    // The first key for a time creates its bucket; a key already there would be added twice, so
    // callers take out the old entry first, as putActionTreeState does.
    if (null == v) {
      v = new Vector();
      actionKeysByWakeupTime.add(wtI, v);
    }
    v.addElement(actionKey);
  }

/**
 * Removes actionKey from the map entry for wakeupTime, dropping the entry
 * once it is empty. Returns true if successful.
 **/
  public boolean removeFromWakeupTable(String actionKey, int wakeupTime) {
    Integer wtI = new Integer(wakeupTime);
    Vector v = (Vector) actionKeysByWakeupTime.get(wtI);
    if (null == v) {
      return false;
    }
    if (v.contains(actionKey)) {
      v.removeElement(actionKey);
      // Dropping an emptied bucket keeps times with no keys out of the table.
      if (0 == v.size()) {
        actionKeysByWakeupTime.remove(wtI);
      }
      return true;
    }
    return false;
  }

  /**
   * Yields PairHolder(actionKey, wakeup time) for each key, earliest time first; for example, with
   * {5:[a,b], 9:[c], 12:[d]} and t=9 it yields (a,5), (b,5), (c,9). It computes one element ahead,
   * so hasMoreElements is only a null test.
   */
  public Enumeration enumerateExpiredActionKeys(int t) {
// enumerates (actionKey, wakeupTime) pairs of a snapshot, up to and including t
    final OrderedMap snapshot = (OrderedMap) actionKeysByWakeupTime.clone();
    // Points at the first entry with time greater than t, which ends the walk.
    final OrderedMapIterator eIT =
      snapshot.upperBound(new Integer(t));

    final ForwardIterator sIF = snapshot.start();

    return  new Enumeration() {
      transient Vector currentVector = null;
      transient Integer currentWakeupTimeI = null;
      transient Enumeration currentEnum = null;
      // Must stay after the three fields above: initializers run in declaration order, so if it
      // came first, their "= null" initializers would wipe the state getNextElement just set.
      transient Object nextActionKeyS = getNextElement();
      public boolean hasMoreElements() {
        return (null != nextActionKeyS);
      }
      public Object nextElement() { 
        Object o = nextActionKeyS;
        nextActionKeyS = getNextElement();
        return o;
      }
      private Object getNextElement() {
        if ((null != currentEnum) && (currentEnum.hasMoreElements())) {
/// advance
          Object o = currentEnum.nextElement();
          if (! currentEnum.hasMoreElements()) {
            currentEnum = null;
            currentVector = null;
          }
          return new PairHolder(o, currentWakeupTimeI);
        } else {
/// try to find next Enumeration
          while (true) {
            if ((null != currentEnum) && (currentEnum.hasMoreElements())) { 
              break;
            }
            // Stops once the start iterator reaches the bound, so every time up to t has been
            // used.
            if (sIF.distance(eIT) <= 0) {
              return null;
            }
            Pair p =
                (Pair) ( (InputIterator) sIF).get();
            if (null == p) {
              return null;
            }
            currentWakeupTimeI = (Integer) p.first;
            // Cloning the bucket means removals from it during this walk don't disturb the
            // enumeration.
            currentVector = (Vector) ((Vector) p.second).clone();
            currentEnum = currentVector.elements();
            sIF.advance();
          }
          return new PairHolder(currentEnum.nextElement(), currentWakeupTimeI);
        }
      }
   };
  }

  public ActionTreeState getActionTreeState(String actionKey) {
    return (ActionTreeState) hibernatingActionTreesByActionKey.get(actionKey);
  }

  public void putActionTreeState(
      String actionKey, ActionTreeState putO) throws Exception {
    // The key leaves its old time bucket first, so it never sits in two.
    ActionTreeState curO = getActionTreeState(actionKey);
    /**
     * If an action with this key is in the table, unwake it
     */
    if (null != curO) {
      removeFromWakeupTable(actionKey, curO.getReawakenTime());
    }
    /**
     * Put operation in table
     **/
    hibernatingActionTreesByActionKey.put(actionKey, putO);
    // A reawaken time of 0 means no wakeup: the state is stored but never listed as expired.
    if (0 != putO.getReawakenTime()) {
      putInWakeupTable(actionKey, putO.getReawakenTime());
    }
  }

/**
 * Clears both hibernatingActionTreesByActionKey and
 * actionKeysByWakeupTime.
 **/
  public void removeAllActionTreeStates() {
    actionKeysByWakeupTime.clear();
    hibernatingActionTreesByActionKey.clear();
  }

  /**
   * Returns false and changes nothing for an unknown key.
   */
  public boolean removeActionTreeState(String actionKey) {
    ActionTreeState aS = getActionTreeState(actionKey);
    if (null == aS) {
      return false;
    }
    int wakeupTime = aS.getReawakenTime();
    if (0 != wakeupTime) {
       removeFromWakeupTable(actionKey, wakeupTime);
    }
    hibernatingActionTreesByActionKey.remove(actionKey);
    return true;
  }

/**
 * This enumerates over all hibernating action trees' key Strings.
 **/
  public Enumeration enumerateActionKeys() {
    return hibernatingActionTreesByActionKey.keys();
  }

  public int getNumActionKeys() {
    return hibernatingActionTreesByActionKey.size();
  }

 }
