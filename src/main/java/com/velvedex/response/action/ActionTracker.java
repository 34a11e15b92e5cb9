package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.ServiceManager;

import java.util.Hashtable;

/**
* Used by the framework to initialize a new escalation number and
* keep track of running escalations.
*
* When an escalation is started within the framework it calls
* <code>ActionTracker.getNewEscalationNum</code> to get the new escalation's number.
*
* Results are posted using the escalation number and result strings are published.
*/
public class ActionTracker implements DebugIfc
{

  ///////////////////////////////////////////
  /////////////////Fields////////////////////
  ///////////////////////////////////////////

  private static IntHashtable 	runningEscalations;
  /**
   * Set by init; publishing a result before init runs throws a NullPointerException.
   */
  private static ORBPublisher 	publisher;
  /**
   * Escalation numbers begin at 2, because the counter is incremented before it is first used.
   */
  private static int 			highestEscalationNum = 1;

  public static final Integer ALL_ACTIONS = new Integer(0);
  public static final Integer ALL_ESCALATIONS = new Integer(1);

	// the highest thresholds to wrap around at
  private static final int actionThresholdToWrapAt = 1000;
  /**
   * The wrap point stays below MAX_VALUE so the post-increment cannot overflow. The counter
   * reaches MAX_VALUE and then resets to 1.
   */
  private static final int escalationThresholdToWrapAt = Integer.MAX_VALUE - 1;


  /**
   * Table for reinstantiated escalations.
   */
  private Hashtable reinstantiatedEscalations = new Hashtable();

   ///////////////////////////////////////////
  /////////////////Methods////////////////////
  ///////////////////////////////////////////

  public static void init()
  {
    runningEscalations = new IntHashtable();
    publisher = new ORBPublisher();
    Debug.println("ActionTracker.init adding self as proxy");
    Facade.addProxiedPublisher("ActionTracker", publisher);
  }

  // deprecated: always returns 0
  //
  public static int getNewActionTicket(
      int escalationNum, String actionName, Action action)
    throws EscalationException
  {
	  // The stack trace is printed so that any remaining callers show up in the debug output.
	  Debug.printStackTrace(new Exception("ActionTracker.getNewActionTicket is deprecated"));
    return 0;
  }

  /**
   * Checks the running escalations to see if the escalation already
   * exists in it.  If it doesn't exist then a new one is created.
   * The escalation is then locked and put back in the table.
   */
  public static void reinstantiateEscalation(int escalationNum)
    throws Exception
  {
    EscalationInfo anEscalationInfo =
      ActionTracker.getEscalationInfo(escalationNum);

    if (anEscalationInfo == null)
    {
      // A new escalation is created here and locked once, in this branch.
      anEscalationInfo = new EscalationInfo(escalationNum);
      anEscalationInfo.getLockForEscalation();
    }
    else
    {
      //acquire lock and re-add escalation back to hashtable
      anEscalationInfo.getLockForEscalation();
    }
    runningEscalations.put(escalationNum, anEscalationInfo);
  }

  public static synchronized int getNewEscalationNum()
  {

    // The counter is synchronized, so concurrent callers receive distinct numbers. After
    // the wrap, numbers start again at 1 without checking which numbers are still running.
    if (highestEscalationNum++ > escalationThresholdToWrapAt)
    {
      highestEscalationNum = 1;
    }

    int newEscalationNum = highestEscalationNum;
    // Registered as running at once, so results can be posted against this number right away.
    EscalationInfo escalation = new EscalationInfo(newEscalationNum);
    runningEscalations.put(newEscalationNum, escalation);

    Debug.println("New Event: " + newEscalationNum);
    return newEscalationNum;
  }

  private static EscalationInfo getEscalationInfo(int escalationNum)
  {
    return (EscalationInfo)runningEscalations.get(escalationNum);
  }

  public static String[] getResultTypesOfEscalation(int escalationNum)
  {
    ActionResultHolder actionResultHolder = getEscalationInfo(escalationNum);

    // Returns null, not an empty array, for an escalation that is not running.
    if (actionResultHolder == null)
      return null;

    return actionResultHolder.getResultTypes();
  }

  public static Object[] getResultsOfTypeOfEscalation(
      int ticketNum, String resultType)
  {
    ActionResultHolder actionResultHolder 
		= getEscalationInfo(ticketNum);

    if (actionResultHolder == null)
      return null;

    return actionResultHolder.getResultsOfType(resultType);
  }

  public static void postEscalationResult(
      int ticket, int escalationNum, String resultType, Object result,
      boolean calledFromEscalationEnder)
    throws ActionException
  {
      EscalationInfo escalationInfo
          = getEscalationInfo(escalationNum);

      // A result posted to an unknown escalation is logged and dropped; no exception is thrown,
      // despite the throws clause.
      if (escalationInfo == null)
      {
        String errMsg = new StringBuffer()
              .append("Attempt to add a result to a non-running escalation #")
              .append(escalationNum)
              .toString();

        Debug.log(errMsg);
		ServiceManager.logMessage("ActionTreeLogger", errMsg);

        Debug.printStackTrace(new ActionException(errMsg));
        Debug.println("ActionTracker: Running Escalations:");
        Util.printEnum(runningEscalations.keys());

      }
      else
      {
        escalationInfo.postResult(resultType, result);

        //always notify for result strings thogh
        //
        if (resultType.equals("ResultString"))
        {
          notifyEscalationSubscribers(ticket, escalationInfo.getEscalationNum(), resultType, result);
        }

        if (calledFromEscalationEnder)
        {
			// The result is still stored; this only prints a trace of the call.
			Debug.printStackTrace(new Exception("postEscalation result with esc done called"));
        }
      }
  }

  public static void postEscalationResults(
      int escalationNum, String resultType, Object[] result)
  {
    ActionResultHolder anEscalationInfo
        = getEscalationInfo(escalationNum);

    if (anEscalationInfo == null)
    {
      String errMsg = new StringBuffer()
              .append("Attempt to add a result to a non-running escalation #")
              .append(escalationNum)
              .toString();
      Debug.log(errMsg);
	  ServiceManager.logMessage("ActionTreeLogger", errMsg);
      Debug.printStackTrace(new ActionException(errMsg));
      Debug.println("ActionTracker: Running Escalations:");
      Util.printEnum(runningEscalations.keys());
    }
    else
    {
      // Results posted in bulk are never published to subscribers, even when they are ResultString
      // values.
      anEscalationInfo.postResults(resultType, result);
    }
  }

  public static void removeEscalation(int escalationNum)
  {
    // Results are discarded along with the escalation; later queries about it return null.
    runningEscalations.remove(escalationNum);
  }

  public static void removeReinstatedEscalation(int escalationNum)
  {

    EscalationInfo anEscalationInfo
        = getEscalationInfo(escalationNum);

    // The entry is removed before its lock is released. Only one release happens, matching the
    // single acquisition.
    removeEscalation(escalationNum);

    if (anEscalationInfo != null)
    {
      anEscalationInfo.releaseLockForEscalation();
    }
  }


  /////////////////////////////
  //* Private Methods
  ///////////////////////////////

  private static VarList createResultVarList(
      int ticket, int escalationNum, String resultType, Object result)
  {
    VarList retVarList
        = new VarList("Return Value Update");

    retVarList.addVar("Result", result);
    retVarList.addVar("ResultType", resultType);
    retVarList.addVar("Ticket", new Integer(ticket));
    retVarList.addVar("EscalationNum", new Integer(escalationNum));


    return retVarList;
  }


	/**
	* This method publishes the result of the escalation #escalationNum
	* to all subscribers
	*/

		private static void notifyEscalationSubscribers (int ticket, int escalationNum, String resultType, Object result)
		{
			VarList retResult = createResultVarList(ticket, escalationNum, resultType, result);

			// Every notification uses the ALL_ESCALATIONS key, so subscribers receive the results
			// of every escalation.
			SubscriptionInfo subscriptionInfo =	new SubscriptionInfo("ActionTracker", ALL_ESCALATIONS);
			publisher.notifySubscribers(subscriptionInfo, retResult);

                        //say the result on the server for results
			if (resultType.equals("ResultString"))
			{
				ServiceManager.logMessage("ActionTreeLogger", "Escalation #" + escalationNum + ": " + result);
			}
		}

}// end of class ActionTracker
