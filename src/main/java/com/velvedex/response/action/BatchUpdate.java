/*
 * Runs one filter-driven batch update on a named Type. execute checks that Type, Filter and
 * UpdateExpression are present, converts each to a string and passes them to executeBatchUpdate.
 * That method resolves the Type and delegates to the Type's own executeBatchUpdate. Afterwards the
 * three inputs are set to Null.theNull in the returned context.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Null;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

/**
 * Performs a batch update against a Type that supports it.
 *
 */
public class BatchUpdate extends Action
{
	public BatchUpdate()
	{
	}

	public String getDesc()
	{
		return "Performs a batch of updates against a Type which supports this.";
	}

	public String[][] getArgParams()
	{
		String[][] args =
		{
			{"Type", "The type to perform the batch update on.", "String"},
			{"Filter", "The text of the filter to execute the update across.  The update " +
					   "will be issues for all OrgNodes which match this filter.  This filter " +
					   "must be a valid filter for the Type specified.", "String"},
			{"UpdateExpression", "The update expression which set field(s) to their new " +
			                     "values.  This must be valid for the Type specified.  " +
								 "Example: Suppress = 1,Severity = 0", "String"}
		};
		return args;
	}

	public String[][] getReturnParams()
	{
		String[][] args =
		{
			// There are no return params for this ACTION
		};
		return args;
	}

	public String getActionImageName()
	{
		return "BatchUpdate.gif";
	}

	/**
	 * Throws RespException when no Type has this name. Otherwise the filter and the expression are
	 * handed on unchanged, so their validity is left to the Type.
	 */
	private void executeBatchUpdate(String filter, String typeName, String updateExpression)
			throws Exception
	{
		Type type = ObjectRetriever.getTypeList().getType(typeName);
		if (type == null)
		{
			throw new RespException("Could not get Type called \'" + typeName + "\'");
		}
		type.executeBatchUpdate(filter, updateExpression);
	}


	public VarList execute(VarList context)
			throws Exception
	{
		String filter = null;
		String type = null;
		String updateExpression = null;

		Object typeObj = null;
		Object filterObj = null;
		Object updateExpressionObj = null;

		try
		{
			typeObj = context.getVar("Type");
		}
		catch (ClassCastException e)
		{
			throw new ActionException("BatchUpdate not passed an Type name in \'Type\' variable.");
		}

		// Only a missing Type var is rejected here. Any other value, including Null.theNull,
		// reaches the Type lookup in string form.
		if (typeObj == null)
		{
			postResult("BatchUpdate not passed a Type. Aborting.", true, false);
			throw new ActionException("BatchUpdate not passed a Type. Aborting.");
		}

		filterObj = null;
		try
		{
			filterObj = context.getVar("Filter");
		}
		catch (ClassCastException e)
		{
			throw new ActionException("BatchUpdate not passed a String for filter in the \'Filter\' variable.");
		}

		if (filterObj == null)
		{
			postResult("BatchUpdate not passed a filter in \'Filter\' variable..", true, false);
			throw new ActionException("BatchUpdate not passed filter in \'Filter\' variable. Aborting.");
		}

		// Unlike a missing Type or Filter, a missing UpdateExpression throws without posting a
		// result first.
		updateExpressionObj = context.getVar("UpdateExpression");
		if (updateExpressionObj == null)
		{
			throw new ActionException("BatchUpdate not passed UpdateExpression in \'UpdateExpression\' variable. Aborting.");
		}

		// The arguments go in filter, type, expression order to match the signature. For example,
		// Type Alerts, Filter Severity > 3 and UpdateExpression Suppress = 1 becomes
		// executeBatchUpdate("Severity > 3", "Alerts", "Suppress = 1").
		executeBatchUpdate(filterObj + "", typeObj + "", updateExpressionObj + "");

		// Clearing the inputs means later steps that share this context see Null.theNull instead
		// of this update's values.
		context.setVar("Filter", Null.theNull);
		context.setVar("UpdateExpression", Null.theNull);
		context.setVar("Type", Null.theNull);

		return context;
	}
}
