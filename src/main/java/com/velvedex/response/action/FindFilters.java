/*
 * Tests Filter OrgNodes against an EventContainer and reports which ones match. execute takes its
 * candidates from the OrgNodes array if one is given, else from the single OrgNode, else from
 * every OrgNode of the Filter type. It casts each candidate to FilterHolder and runs its filter
 * string through VMEParser against the context. Matches are written back into the same input
 * VarList as OrgNodes and Num, plus OrgNode when MaxNum is 1.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Utils;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.FilterHolder;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.trigger.EventContainer;

import java.util.Enumeration;
import java.util.Vector;

public class FindFilters extends Action
{
  /**
   * Type name looked up in the type list when no candidate OrgNodes are passed in.
   */
  static final String FILTER_TYPE = "Filter";

  public FindFilters()
  {
  }

  public String getDesc()
  {
    return "This will find Filter OrgNodes that match the EventContainer in the context.";
  }

  public String[][] getArgParams()
  {
    String[][] params =
        {
        {"EventContainer", "The EventContainer to try matching filters against.", "EventContainer"},
        {"OrgNode",
        "Optional: If supplied, only the OrgNode supplied, which must be a Filter, will be checked.", "OrgNode"},
        {"OrgNodes",
        "Optional: If supplied, only the OrgNodes supplied, which must be Filters, will be checked.", "OrgNode[]"},
        {"MaxNum", "The maximum number of FilterHolder OrgNodes to return. OPTIONAL.", "Integer"},

        };
    return params;
  }

  public String[][] getReturnParams()
  {
    String[][] params =
        {
        {
        "OrgNodes", "The array of FilterHolder OrgNodes that matched.", "OrgNode[]"},
        {
        "OrgNode", "The single FilterHolder OrgNode found if MaxNum was 1.", "OrgNode"},
        {
        "Num", "The number of OrgNodes returned.", "Integer"},
        {
        "Input", "The input to this action.", "VarList"},
    };
    return params;
  }

  public String getActionImageName()
  {
    return "FindFilter.gif";
  }

  /**
   * Returns the input VarList itself, modified in place, so the variables the caller passed stay
   * alongside the results.
   */
  public VarList execute(VarList input) throws Exception
  {
    // First, get the EventContainer
    EventContainer ctx = (EventContainer) input.getVar("EventContainer");
    if (ctx == null)
    {
      postResult("FindFilters not passed an EventContainer. Aborting.", true, false);
      throw (new ActionException("FindFilters not passed an EventContainer. Aborting."));
    }

    // Any failure reading MaxNum leaves the default of 1, whether the variable is absent (unboxing
    // null throws) or is not an Integer. MaxNum does not cap the number of matches; it only
    // decides whether OrgNode is also set.
    int maxNum = 1;
    try
    {
      maxNum = ( (Integer) input.getVar("MaxNum")).intValue();
    }
    catch (Exception ex)
    {
      // Default to 1
    }

    OrgNode[] filters = null;
    OrgNode filter = null;

    Object inputValue = input.getVar("OrgNodes");
    if (inputValue != null)
    {
      try
      {
        // A value of the wrong type is treated as absent, so the lookup falls through to the
        // single OrgNode variable.
        filters = (OrgNode[]) inputValue;
      }
      catch (ClassCastException ex)
      {
        filters = null;
      }
    }

    if (filters == null)
    {
      inputValue = input.getVar("OrgNode");
      try
      {
        // A non-OrgNode value likewise counts as absent, which leads to scanning every Filter
        // OrgNode.
        filter = (OrgNode) inputValue;
      }
      catch (ClassCastException ex)
      {
        filter = null;
      }
    }

    Vector returnBag = new Vector();
    FilterHolder myFilter;

    // Get the filters to check against
    Enumeration filterList = null;
    if (filters != null)
    {
      filterList = Utils.enumerateArray(filters);
    }
    else if (filter != null)
    {
      filterList = Util.getSingleObjectEnumeration(filter);
    }
    else if (filterList == null)
    {
      Type filterTemplate = ObjectRetriever.getTypeList().getType(this.FILTER_TYPE);
      filterList = filterTemplate.enumerateAllOrgNodes();
    }
    OrgNode origA = null;
    while (filterList.hasMoreElements())
    {
      origA = (OrgNode) filterList.nextElement();
      myFilter = null;
      try
      {
        // Every candidate must be a FilterHolder; one node of another kind aborts the whole action
        // instead of being skipped.
        myFilter = (FilterHolder) origA;
      }
      catch (ClassCastException ex)
      {
        throw (new ActionException("FindFilters found OrgNodes in Filters" +
                                   " type that are not actually FilterHolders.  OrgNode type passed in was: "
                                   + origA +
                                   ".  Aborting."));
      }

      String filterText = myFilter.getFilterString();
      // Filters with null or empty text can never match and are skipped without calling the
      // parser.
      if ( (filterText != null) &&
          (filterText.length() != 0))
      {
        if (VMEParser.testExpression(filterText, ctx))
        {
          returnBag.addElement(origA);
        }
      }
    } // end while

    // Put return stuff in input
    OrgNode[] returnArray = new OrgNode[returnBag.size()];
    for (int n = 0; n < returnArray.length; n++)
      returnArray[n] = (OrgNode) returnBag.elementAt(n);

    input.setVar("OrgNodes", returnArray);
    input.setVar("Num", new Integer(returnBag.size()));
    // For example, three matches with MaxNum 1 set OrgNode to the first one found. With MaxNum 5,
    // only OrgNodes and Num are set.
    if ( (maxNum == 1) && (returnBag.size() > 0))
    {
      input.setVar("OrgNode", returnArray[0]);
    }

    return input;
  }
}
