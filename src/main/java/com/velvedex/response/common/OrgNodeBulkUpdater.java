package com.velvedex.response.common;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.server.ServiceManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class contains the code which performs bulk operations on
 * OrgNodes. The basic approach here is as follows:<br>
 * <ol>
 * <li>use another algorithm to get a vector of OrgNodes</li>
 * <li>use the various methods here to update or delete them</li>
 * </ol>
 *
 * The methods return the nodes for which the operation failed, unless they
 * are asked to throw on the first error.
 *
 */
public class OrgNodeBulkUpdater {
  /**
   * Every pair is applied, in the order added, to each node passed to update.
   */
  Vector assignmentPairs = new Vector();
  Vector changeList = new Vector();

  public void addAssignmentPair(AssignmentPair ap) {
    assignmentPairs.addElement(ap);
  }

  public void addAssignmentPair(String s, Object o) {
    addAssignmentPair(new AssignmentPair(s,
                                         o));
  }

  public void clearAssignmentPairs() {
    assignmentPairs.removeAllElements();
  }

  /**
   * Delete a list of nodes. If the throw on error variable is set, execution
   * will be terminated with any error. If throw on error is false, then the
   * list of failures will be returned.
   */
  public Enumeration delete(Enumeration nodes, boolean throwOnError) throws
      Exception {
    // With throwOnError set, the first failure stops the loop and nodes already removed stay
    // removed.
    Vector failures = new Vector();

    while (nodes.hasMoreElements()) {
      OrgNode on = (OrgNode) nodes.nextElement();
      try {
        on.getType().remove(on);
      }
      catch (Exception e) {
        if (throwOnError) {
          throw e;
        }
        Debug.printStackTrace(e);
        failures.addElement(on);
      }
    }
    return failures.elements();
  }

  public Enumeration update(Enumeration nodes, boolean throwOnError) throws
      Exception {
    Vector failures = new Vector();
   // The logging flag is read once per call; when it is set, each node is copied before the
   // assignments so the diff can be computed afterwards.
   boolean logDiffs=ConfigRepository.getBooleanProperty("actiontreelogger.props","actiontreelogger.logdiffs",false);
    Hashtable myVets = new Hashtable();
    while (nodes.hasMoreElements()) {
      OrgNode on = (OrgNode) nodes.nextElement();
      VarList changes=new VarList("Changes");
      changes.setVar("OrgNode", on);
      OrgNode copy=null;
      if (logDiffs) copy=on.getCopy();
      for (Enumeration e = assignmentPairs.elements(); e.hasMoreElements();) {
        AssignmentPair pair = (AssignmentPair) e.nextElement();
        String name = pair.getVarName();
        Object val = pair.getValue();

        Debug.println("OrgNodeBulkUpdater applying: " + pair);
        // now we know a variable name and a value that im
        // trying to set.

        if (val != null) {
          try {
            VarGettable vet = (VarGettable) myVets.get(val);

            if (vet == null) {
              // This getter returns the pair's value for any variable name, so the value is never
              // written into the expression text. For ("Severity", 5), "Severity = DUMMY;" assigns
              // 5.
              vet = new VarGettable() {
                public Object getVar(String arg1) {
                  return val;
                }

                public int getSQLType(String varname) throws Exception { return 0; }
                public Enumeration enumerateVarNames() throws Exception{
                  return Util.getEmptyEnumeration();
                }
              };
              // The getters are cached by value equality and reused for every node in this call.
              myVets.put(val, vet);
            }

            VMEParser.assignmentExpression(name + " = DUMMY;",
                                           on, vet);

          }
          catch (Exception ex) {
            if (throwOnError) {
              throw ex;
            }
            else {
              Debug.printStackTrace(ex);
              // A node is added once for each failing pair, so it can appear more than once.
              failures.addElement(on);
            }
          }
        }
      }
      if (logDiffs) {
        String diffs;
        try{
        // A failure while computing diffs only changes the logged text and never fails the update.
        diffs=on.describeDiffs(copy);
        }
        catch (Throwable t) {
          diffs="Could not perform diffs.";
        }
        if (diffs != null) {
          ServiceManager.logMessage("ActionTreeLogger", "Changes from Command Line: " + diffs);
        }
      }

    }
    return failures.elements();
  }

};
