package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.ActionDecisionBranch;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Runs the branches of an action node once for each OrgNode in the OrgNodes argument.
 */
public class ActionMulticaster extends Action
{   
    public String getDesc()
    {
        return "Executes a ActionNode for a set of OrgNodes.";
    }

    public String[][] getArgParams()
    {
        return new String[][]
        {
            {"OrgNodes", "Array of OrgNodes to execute the action on.", "OrgNode[]"},
			{"ActionNodeName", "The ActionNode name to execute", "String"}
        };
    }

    public String[][] getReturnParams() 
    {
        return new String[][]
        {
            {"ResultArray", "An array of all the results returned by each action executed.", "VarList[]"},
            {"Num", "The number of actions executed. Also size of ResultArray.", "Integer"}
        };
    }
    
    public VarList execute( VarList args )
		throws Exception
    {
        Debug.println("In ActionMulticaster.execute - doing nothing for now");
		// The real work happens in executeBranches; this returns the arguments it was given
		// unchanged.
		return args;
    }
    
    //overrides the Action.executeBranches
    
    public VarList executeBranches(    ActionNode 	actionNode, 
									int 		ticket, 
									VarList 	args)
			throws Exception
	{
		 // Throws a NullPointerException if OrgNodes is missing, and a ClassCastException if it is
		 // not an OrgNode array.
		 OrgNode[] nodes = (OrgNode[])args.getVar("OrgNodes");
		 
		 //set up vars for each action
		 //
		 VarList perActionVars = new VarList("Vars for each action");
		 // All other arguments are copied, so each branch sees the original arguments plus the
		 // current OrgNode.
		 perActionVars.addAllExcept(args, "OrgNodes");
		 
		 
		 //iterate foreach OrgNodes count
		 //
		 int numNodesToIterate = nodes.length;
		 
		 //get reference to the action that will be executed	
		 //for each node
		 //
         Vector ifTrueBranches = new Vector();
         // Only branches marked special-executable run once per node; the others are left to the
         // action tree executor below.
         Enumeration branches = actionNode.enumerateBranches();
		 
		 
		 while(branches.hasMoreElements())
         {
			ActionDecisionBranch aBranch = (ActionDecisionBranch)branches.nextElement();		

			if (aBranch.isSpecialExecutable())
				ifTrueBranches.addElement(aBranch);
         }
		 
		 
		 //iterate over nodes and execute the branches
		 //
		 Vector multicastResultVarLists = new Vector();
		 // One VarList is stored for each node and each branch. For example, 3 nodes and 2
		 // branches give 6 results, in order node by node.
		 for (int ix = 0; ix< numNodesToIterate; ix++)
		 {
		  //add the next node to actionVars
		  //
		  
		  perActionVars.addVar("OrgNode", nodes[ix]);
		  

			// exec each branch with modified args
			// each branch has access to current host using OrgNode
			Enumeration branchEnum = ifTrueBranches.elements();
			while (branchEnum.hasMoreElements())
			{
				ActionDecisionBranch aBranch = (ActionDecisionBranch)branchEnum.nextElement();
				
				postResult("ActionMulticaster calling branch " + aBranch + " with OrgNode: " + nodes[ix].getName(), false, false);
				
				// The ticket is passed for both ticket arguments.
				VarList results = aBranch.executeBranch(actionNode, ticket, ticket, perActionVars);
				multicastResultVarLists.addElement(results);
			}
		 }
		 
		 //return all the values for each action executed
		 VarList retVars = new VarList("Return values from multiplexer");
		 VarList multicastResultVarList[] = new VarList[multicastResultVarLists.size()];
		 for (int ix =0; ix< multicastResultVarList.length; ix++)
			multicastResultVarList[ix] = (VarList)multicastResultVarLists.elementAt(ix);

		 // Results are kept in the order the loops ran, which is the same order as OrgNodes.
		 retVars.addVar("ResultArray", multicastResultVarList);
		 retVars.addVar("Num", new Integer(multicastResultVarList.length));
		 if (args.getVar("EventContainer") != null)
			 retVars.addVar("EventContainer", args.getVar("EventContainer"));
		 
		 
		 //return action tree execution
		//
		 VarList actionTreeResultVarList = new VarList("Return values from multiplexer's branches");
		
		ActionTreeExecutor atExecutor = new ActionTreeExecutor();
		// retVars goes to the tree executor for the remaining branches, and what that run returns
		// is the value returned below.
		actionTreeResultVarList = atExecutor.executeActionTree(ticket, ticket, retVars, null, actionNode, true);
		
		Debug.println("ActionMulticaster - Returning: " + actionTreeResultVarList);
		return actionTreeResultVarList;
    }    

	 
}
