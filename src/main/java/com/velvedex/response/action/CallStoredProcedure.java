/*
 * Calls a stored procedure over JDBC and returns its OUT parameters in the action context. execute
 * reads the Data_Source and Sp_Name strings and copies the fields of Sp_Parameter into a VarList
 * with upper-cased names. getResultsFromStoredProcedure then looks up a Type under the Data_Source
 * name and takes its SQLOrgNodeBagCustomization for connection settings. It prepares and executes
 * the call and collects the OUT values, which replace Sp_Parameter in the context.
 */
package com.velvedex.response.action;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualConnectionManager;
import com.velvedex.common.datasource.SQLDataSourceException;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.JDBCExecuteProcedure;
import com.velvedex.response.common.JDBCPrepareStoredProcedure;
import com.velvedex.response.common.SQLOrgNodeException;
import com.velvedex.response.dblayer.SQLOrgNodeBagCustomization;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

import java.sql.SQLException;
import java.util.Enumeration;

/**
 * This Action will call a stored procedure through JDBC.
 *
 */
public class CallStoredProcedure extends Action
{
	/**
	 * getVirtualConnection opens this connection on first use and keeps it for later calls on the
	 * same instance. Once it is set, connection settings from a later customization are not used.
	 */
	private JDBCVirtualConnection con;

	public CallStoredProcedure()
	{
	}

	public String getDesc()
	{
		return "Calls stored procedure and passes parameters to procedures,if any";
	}

	public String[][] getArgParams()
	{
		String[][] args =
		{
			{"Data_Source", "The name of the Data Source", "String"},
			{"Sp_Name", "The name of the Stored Procedure", "String"},
			{"Sp_Parameter", "A context whose fields will be copied as a input parameters to stored procedure." +
							 "  You can create context as follow :  Sp_parameter = new Object();  and then assign "+
							 "values to those parameters  e.g. Sp_Parameter.Name = \'value\'; ", "VarGettable"}
			};

		return args;
	}

	public String[][] getReturnParams()
	{
		String[][] args =
		{
			{"Sp_Parameter", "The object containg OUT parameter value" }
		};
		return args;
	}

	public String getActionImageName()
	{
		return "call_stored_procedure.gif";
	}

	/**
	 * Returns the input varlist unchanged when no Type has this name. A customization of another
	 * class fails the cast, which is logged and then leads to SQLOrgNodeException.
	 */
	private VarList getResultsFromStoredProcedure(String typeName, String storedProcName, VarList varlist) throws Exception
	{
		SQLOrgNodeBagCustomization cust = null;
		JDBCPrepareStoredProcedure jsp = null;
		JDBCExecuteProcedure jep = null;
		VarList resultList = null;
		Type type = ObjectRetriever.getTypeList().getType(typeName);
		if (type == null)
			return varlist;

		try
		{
			cust = (SQLOrgNodeBagCustomization)type.getTypeCustomization();
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
		}

		if (cust != null)
		{
			// This must run before prepare and execute, because both use the con field it fills.
			getVirtualConnection(cust);
			jsp = new JDBCPrepareStoredProcedure();
			jsp.prepareStoredProcedure(con, storedProcName, varlist);
			jep = new JDBCExecuteProcedure();
			jep.executeProcedure(jsp, con.getConnection());
			resultList = jsp.getOUTParameterValues();
		}
		else
			throw new SQLOrgNodeException("Cannot get SQLOrgNodeBag Customization. SQLOrgNodeBag needs to be configured from the Type Registry before use via the \"Customize\" button.");

		return resultList;
	}

	private void getVirtualConnection(SQLOrgNodeBagCustomization cust) throws SQLException, SQLDataSourceException,
		SQLOrgNodeException
	{
		// The driver is checked on every call, even when a connection is already cached.
		if (cust.getJDBCDriver() == null)
			throw new SQLOrgNodeException("JDBC driver not set");

		if (con == null)
		{
			con = JDBCVirtualConnectionManager. getVirtualConnection(cust.getDbUsername(),
				cust.getDbPassword(), cust.getJDBCDriver(), cust.getJDBCURLS(), cust.getDbProperties());
		}
	}

	public VarList execute(VarList context)
			throws Exception
	{
		String datasource = null;
		String sp_name = null;
		Object sp_param = null;
		VarList paramListFuncArgs = null;
		VarList returnList = null;

		try
		{
			// A non-String value makes the cast throw, which is reported as a missing data source
			// name.
			datasource = (String)context.getVar("Data_Source");
		}
		catch (ClassCastException e)
		{
			throw new ActionException("CallStoredProcedure was not passed a data source name in " +
									  "\'Data_Source\' variable.");
		}

		if (datasource == null || datasource.equals(Null.theNull))
		{
			throw new ActionException("CallStoredProcedure was not passed a data source name. Aborting.");
		}

		try
		{
			sp_name = (String)context.getVar("Sp_Name");
		}
		catch (ClassCastException e)
		{
			throw new ActionException("CallStoredProcedure not passed a procedure name in \'Sp_Name\' variable.");
		}

		if (sp_name == null || sp_name.equals(Null.theNull))
		{
			throw new ActionException("CallStoredProcedure not passed a procedure name. Aborting.");
		}

		// When Sp_Parameter is absent or Null.theNull, paramListFuncArgs stays null and is passed
		// on as null.
		sp_param = context.getVar("Sp_Parameter");
		if (sp_param != null && !sp_param.equals(Null.theNull))
		{
			VarGettable vg = (VarGettable)sp_param;
			Enumeration varNames = vg.enumerateVarNames();
			Object obj_val = null;
			String key = null;
			paramListFuncArgs = new VarList();

			if (varNames != null)
			{
				while (varNames.hasMoreElements())
				{
					key = (String)varNames.nextElement();
					obj_val = vg.getVar(key);
					if (obj_val != null && !obj_val.equals(Null.theNull))
					{
						// Names are upper-cased, so Sp_Parameter.Name and Sp_Parameter.NAME both
						// become NAME and the one enumerated later wins. Null and Null.theNull
						// values are skipped.
						paramListFuncArgs.setVar(key.toUpperCase(), obj_val);
					}
				}
			}
		}

		// The procedure name is upper-cased as well, so myProc is called as MYPROC.
		returnList = getResultsFromStoredProcedure(datasource, sp_name.toUpperCase(), paramListFuncArgs);
		// A null result leaves the original Sp_Parameter in the context. Otherwise Sp_Parameter is
		// replaced by the OUT values, or by the input list when the Type was not found.
		if (returnList != null)
		{
			context.setVar("Sp_Parameter", returnList);
		}

		return context;
	}
}
