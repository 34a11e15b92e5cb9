/*
 * Evaluates a metric expression such as max(Severity) for a Type under a filter string. execute
 * requires the Type, Filter and Metric variables, turns each into a string, and delegates to
 * getMetric, which looks up the Type and asks it for the value. The input VarList is returned with
 * MetricValue set and the three request variables cleared to Null.theNull.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Null;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

public class GetMetric extends Action
{
  public String getDesc()
  {
    return "Evaluates a Metric against a Type";
  }

  public String[][] getArgParams()
  {
    String[][] params =
        {
        {"Type", "The type to evaluate the metric against.", "String"},
        {"Filter",
        "The text of the filter to evaluate the metric for.  This filter must be a valid filter for the Type specified.",
        "String"},
        {"Metric", "The metric to evaluate. Examples: max(Severity), sum(Tally)", "String"},

    };
    return params;
  }

  public String[][] getReturnParams()
  {
    String[][] params =
        {
        {"MetricValue", "The value of the returned metric", "Integer"},
    };
    return params;
  }

  public String getActionImageName()
  {
    return "meter.gif";
  }

  /**
   * Turns both failure cases, an unknown Type name and a null metric value, into RespException so
   * execute can handle them the same way.
   */
  private Object getMetric(String filter, String typeName, String metricName) throws Exception
  {
    Type type = ObjectRetriever.getTypeList().getType(typeName);
    if (type == null)
      throw new RespException("Could not get Type called '" + typeName + "'");

    Object value = type.getMetric(metricName, filter);
    if (value == null)
      throw new RespException("Error while getting metric: " + metricName + " from Type: " + typeName + " for filter: " +
                         filter + ".  Please verify the format of the filter, the metric, and whether this Type supports the metric.");
    return value;
  }

  public VarList execute(VarList input) throws Exception
  {
    // First, get the Type parameter
    Object typeName = null;
    try
    {
      typeName = input.getVar("Type");
    }
    catch (ClassCastException ex)
    {
      throw new ActionException("GetMetric not passed an Type name in 'Type' variable.");
    }

    // Each missing required variable is reported through postResult and then aborts with
    // ActionException. Values of any class are accepted and turned into strings by concatenation.
    if (typeName == null)
    {
      postResult("GetMetric not passed a Type. Aborting.", true, false);
      throw (new ActionException("GetMetric not passed a Type. Aborting."));
    }
    Object filterStr = null;
    try
    {
      filterStr = input.getVar("Filter");
    }
    catch (ClassCastException ex)
    {
      throw new ActionException("GetMetric not passed a String for filter in the 'Filter' variable.");
    }
    if (filterStr == null)
    {
      postResult("GetMetric not passed a filter in 'Filter' variable..", true, false);
      throw (new ActionException("GetMetric not passed filter in 'Filter' variable. Aborting."));
    }

    Object metricStr = null;
    try
    {
      metricStr = input.getVar("Metric");
    }
    catch (ClassCastException ex)
    {
      throw new ActionException("GetMetric not passed a String for metric in the 'Metric' variable.");
    }
    if (metricStr == null)
    {
      postResult("GetMetric not passed a metric in 'Metric' variable..", true, false);
      throw (new ActionException("GetMetric not passed metric in 'Metric' variable. Aborting."));
    }

    Object result = null;
    // A RespException is not rethrown: MetricValue becomes Null.theNull, so later actions see a
    // null result instead of a failure. Other exceptions propagate.
    try
    {
      result = getMetric("" + filterStr, "" + typeName, "" + metricStr);
    }
    catch (RespException ex)
    {
      input.setVar("MetricValue", Null.theNull);
      input.setVar("Filter", Null.theNull);
      input.setVar("Metric", Null.theNull);
      input.setVar("Type", Null.theNull);
      return input;
    }

    input.setVar("MetricValue", result);
    // The request variables are overwritten with Null.theNull on both the success and failure
    // paths, so they are not carried forward from this call.
    input.setVar("Filter", Null.theNull);
    input.setVar("Metric", Null.theNull);
    input.setVar("Type", Null.theNull);
    return input;
  }
}
