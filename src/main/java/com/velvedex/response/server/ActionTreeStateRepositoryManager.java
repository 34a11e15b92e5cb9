package com.velvedex.response.server;

import com.velvedex.common.editor.DefaultUIFactory;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.ObjectHolderORBPublisher;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ActionTreeState;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.memento.Memento;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Provides methods for adding, retrieving, and removing
 * ActionTreeStates.
 **/
public class ActionTreeStateRepositoryManager implements
    ActionTreeStateRepositoryIfc, Mementoable {

  static class ActionTreeStateRepositoryManagerMemento
      implements Memento {
    Memento memoryRepositoryMemento;
    int actionKeysInMemory;

    /**
     * Holds the memory repository's memento; restoring it copies that memento's tables.
     */
    ActionTreeStateRepositoryManagerMemento(ActionTreeStateRepositoryManager o) {
      memoryRepositoryMemento = ((ActionTreeStateMemoryRepository) o.
                                 getMemoryRepository()).getMemento();
      actionKeysInMemory = o.actionKeysInMemory;
    }

    public String getName() {
      // This name is the same as the inner repository memento's name.
      return "ActionTreeStateMemoryRepositoryMemento";
    }

    public String getImageName() {
      return "pinkorb.gif";
    }

    public UIFactory getUIFactory() {
      return new DefaultUIFactory();
    }
  }

  private static ObjectHolderORBPublisher actionTreeStatePublisher =
      new ObjectHolderORBPublisher();

  ActionTreeStateMemoryRepository memoryRepository;
/**
 * Count of action keys held in memory; saved and restored with the memento.
 **/
  int actionKeysInMemory = 0;

  private static ORBPublisher rehibernationPublisher =
      new ORBPublisher();

  public void addActionKeySubscriber(String actionKey, ORBSubscriber o) {
    SubscriptionInfo si =
        new SubscriptionInfo(
            "ActionTreeStateUpdates", actionKey);
    rehibernationPublisher.addSubscriber(si, o);
  }


  public void removeActionKeySubscriber(String actionKey, ORBSubscriber o) {
    SubscriptionInfo si =
        new SubscriptionInfo(
            "ActionTreeStateUpdates", actionKey);
    try {
    rehibernationPublisher.removeSubscriber(si, o);
    } catch (Exception e) {
      Debug.log("Could not not remove subscriber for action key " + actionKey);
      Debug.printStackTrace(e);
    }
  }


/**
 * Registers actionTreeStatePublisher with the Facade as the proxied
 * publisher named "ActionTreeStatePublisher".
 **/
  public static void init() {
    Facade.addProxiedPublisher("ActionTreeStatePublisher", actionTreeStatePublisher);
  }

  public Memento getMemento() {
    return new ActionTreeStateRepositoryManagerMemento(this);
  }

  public void acceptMemento(Memento m) {
    ActionTreeStateRepositoryManagerMemento mA =
        (ActionTreeStateRepositoryManagerMemento) m;
    ((ActionTreeStateMemoryRepository)
     getMemoryRepository()).acceptMemento(mA.memoryRepositoryMemento);
    actionKeysInMemory = mA.actionKeysInMemory;
  }

  /**
   * The repository is created on first use. A construction failure is rethrown as an unchecked
   * RespError.
   */
  private ActionTreeStateRepositoryIfc getMemoryRepository() {
    if (null == memoryRepository) {
      try {
      memoryRepository = new ActionTreeStateMemoryRepository();
      } catch (RespException e) {
        throw new RespError(e);
      }
    }
    return memoryRepository;
  }

  /**
   * Removes actionKey from the wakeup table entry for the wake up time in its
   * ActionTreeState. Logs an exception if there is no such ActionTreeState.
   **/
  public void removeFromWakeupTable(String actionKey) {
    ActionTreeState aTS = getActionTreeState(actionKey);
    if (null == aTS) {
      Debug.printStackTrace(
          new RespException(
              "ActionTreeStateMemoryRepository told to remove actionKey " +
              actionKey + " for which there is no action tree state"));
      return;
    }
    // A state whose reawaken time is 0 simply yields false here.
    removeFromWakeupTable(actionKey, aTS.getReawakenTime());
  }

  public boolean removeFromWakeupTable(String actionKey, int t) {
    return getMemoryRepository().removeFromWakeupTable(actionKey, t);
  }

  public Enumeration enumerateExpiredActionKeys(int t) {
    return getMemoryRepository().enumerateExpiredActionKeys(t);
  }

  public ActionTreeState getActionTreeState(String actionKey) {
    return getMemoryRepository().getActionTreeState(actionKey);
  }

  public void notifySubscribersAboutActionTreeState(
      String actionKey, ActionTreeState aTS) {
    // A null state sends no notifications at all, not even the rehibernation one.
    if (null == aTS) {
      return;
    }
    SubscriptionInfo si =
        new SubscriptionInfo(
            "ActionTreeStatePublisher",
            FacadeIfc.ACTION_TREE_STATE_ADDED_OR_CHANGED);
    try {
      // The memento is built and sent only when someone is subscribed. A failure is logged so it
      // does not abort the put.
      if (actionTreeStatePublisher.getNumSubscribers(si) > 0) {
        actionTreeStatePublisher.notifySubscribers(si, aTS.getMemento());
      }
    } catch (Exception e) {
      Debug.printStackTrace(e);
    }
/**
 * Notify rehibernation subscribers that their trees have been put back to sleep.
 **/
    if (aTS.isForceRefreshAfterRehibernate()) {
      SubscriptionInfo ssi =
          new SubscriptionInfo(
              "ActionTreeStateUpdates",
              actionKey);
      // A null client ID is replaced with Null.theNull so that subscribers always receive an
      // object.
      Object o = aTS.getClientID();
      if (null == o) {
        o = Null.theNull;
      }
      if (rehibernationPublisher.getNumSubscribers(ssi) > 0) {
        rehibernationPublisher.notifySubscribers(ssi, o);
      }
    }
  }


  public void putActionTreeState(
      String actionKey, ActionTreeState putO) throws Exception {
    // Storing comes before notifying, so subscribers see the state already in the repository.
    putActionTreeStateInternal(actionKey, putO);
    notifySubscribersAboutActionTreeState(actionKey, putO);
  }

  private void putActionTreeStateInternal(
      String actionKey, ActionTreeState putO) throws Exception {
    getMemoryRepository().putActionTreeState(actionKey, putO);
  }

  public void removeAllActionTreeStates() {
/**
 * Collect the ActionKeys before clearing, to report them as deleted
 **/
    String res[] = getActionKeys();
    clearAllActionKeysInternal();
    SubscriptionInfo si =
        new SubscriptionInfo(
            "ActionTreeStatePublisher", FacadeIfc.ACTION_TREE_STATES_DELETED);
    actionTreeStatePublisher.notifySubscribers(si, res);
  }

  private void clearAllActionKeysInternal() {
    getMemoryRepository().removeAllActionTreeStates();
  }

/**
 * Removes specified actionTreeStates.
 **/
  public void removeActionTreeStates(String[] actionKeys) {
    // Removal is silent for each key. One batch notification follows, listing every requested key,
    // including ones that were not present.
    for (int i = 0; i < actionKeys.length; ++i) {
      removeActionTreeState(actionKeys[i], false);
    }
    SubscriptionInfo si =
        new SubscriptionInfo(
            "ActionTreeStatePublisher", FacadeIfc.ACTION_TREE_STATES_DELETED);
    actionTreeStatePublisher.notifySubscribers(si, actionKeys);
  }

/**
 * Removes the specified actionTreeState without notifying subscribers.
 **/
  public boolean removeActionTreeState(String actionKey) {
    return removeActionTreeState(actionKey, false);
  }

  public boolean removeActionTreeState(String actionKey, boolean notify) {
    boolean b = removeActionTreeStateInternal(actionKey);
    if (b && notify) {
      SubscriptionInfo si =
          new SubscriptionInfo(
              "ActionTreeStatePublisher",
              FacadeIfc.ACTION_TREE_STATES_DELETED);
     String nA[] = new String[1];
      nA[0] = new String(actionKey);
      actionTreeStatePublisher.notifySubscribers(si, nA);
    }
    return b;
  }

  private boolean removeActionTreeStateInternal(String actionKey) {
    return getMemoryRepository().removeActionTreeState(actionKey);
  }

  /**
   * This enumerates over all hibernating action trees' key Strings.
   **/
  public Enumeration enumerateActionKeys() {
    return getMemoryRepository().enumerateActionKeys();
  }

  /**
   * Same as enumerateActionKeys(), except packaged up as an array of Strings.
   **/
  public String[] getActionKeys() {
    // The array is sized from the count before the enumeration runs. If the table changes in
    // between, the array may overrun or leave trailing nulls.
    String res[] = new String[getNumActionKeys()];
    Enumeration e = enumerateActionKeys();
    int i = 0;
    while (e.hasMoreElements()) {
      String id = (String) e.nextElement();
      res[i++] = new String(id);
    }
    return res;
  }

/**
 * Find all ActionTreeStates that match the given expression.
 **/
  public SizedEnumerationIfc enumerateActionTreeStates(String expression)
      throws Exception {
/**
 * Add all these actionKeys to results
 **/
    Vector res = new Vector();
    Enumeration e = enumerateActionKeys();
    int n = getNumActionKeys();
    ActionTreeState aS;
    String actionKey = null;
    while (e.hasMoreElements()) {
      aS =
          getActionTreeState("" + e.nextElement());
      // A null or empty expression matches every state.
      if ((null == expression) || expression.equals("")
          || VMEParser.testExpression(expression, aS)) {
        res.addElement(aS);
      }
    }
    return new SizedEnumeration(res.elements(), res.size());
  }

/**
 * Find all ActionTreeStates that match the given expression and
 * return their memento's.
 **/
  public ActionTreeStateMemento[] getActionTreeStateMementos(String expression)
      throws Exception {
    SizedEnumerationIfc eA = enumerateActionTreeStates(expression);
    ActionTreeStateMemento[] oA = new ActionTreeStateMemento[eA.size()];
    int i = 0;
    while (eA.hasMoreElements()) {
      oA[i] = (ActionTreeStateMemento) ((ActionTreeState) eA.nextElement()).
          getMemento();
      ++i;
    }
    return oA;
  }

/**
 * This returns the number of action keys in the memory repository.
 **/
  public int getNumActionKeys() {
    return getMemoryRepository().getNumActionKeys();
  }

/**
 * This returns an enumeration over the ActionTreeStates with keys in
 * the given range, inclusive.
 **/
  public Enumeration enumerateActionTreeStatesInRange(
      String startKeyS, String endKeyS) {
    // Equal bounds need only a direct lookup instead of a full scan.
    if (startKeyS.equals(endKeyS)) {
      ActionTreeState aTS = getActionTreeState(startKeyS);
      return(
          (null == aTS)
          ? Util.getEmptyEnumeration()
          : Util.getSingleObjectEnumeration(aTS));
    } else {
      final Enumeration e = enumerateActionKeys();
      final String endActionKey = endKeyS;
      final String startActionKey = startKeyS;
      return(
/**
 * We advance the nextElement one element beyond that which we present,
 * because it's easier to get this logic right.
 **/
      new Enumeration() {
        Object next = getNext();
/**
 * Finds the ActionTreeState of the next key in range; used by the
 * constructor and nextElement.
 **/
        Object getNext() {
          boolean ready = false;
          ActionTreeState res = null;
          // Keys come in Hashtable order, not sorted order, so the whole key set is scanned.
          // Bounds use String.compareTo and include both ends.
          while (!ready && e.hasMoreElements()) {
            String actionKey = (String) e.nextElement();
            if ((0 <= actionKey.compareTo(startActionKey)) &&
                (0 >= actionKey.compareTo(endActionKey))) {
              ready = true;
              res = getActionTreeState(actionKey);
            }
          }
          return res;
        }

/**
 * Returns true if we advanced to the next element. Uses getNext().
 **/
        public boolean hasMoreElements() {
          return (null != next);
        }
/**
 * Returns the current next and advances the next element. Uses getNext().
 **/
        public Object nextElement() {
          Object res = next;
          next = getNext();
          return res;
        }
    });
    }
  }

}
