package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.StoredProcedureParameter;
import com.velvedex.response.dblayer.VarList;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
* Class used to prepare a stored procedure for use
*/

public class JDBCPrepareStoredProcedure {	
	/**
	 * The order of this vector is the order the metadata returned, and it fixes each parameter's
	 * placeholder position.
	 */
	private Vector storedProcedureParameters = new Vector();
	private String procedureCallString;
	private String procedureName;
	private JDBCVirtualConnection conn;
	private int numberOfParameters;

	/**
	* Used to get information from the DB on the parameters required to run a stored procedure
	*/
	public void prepareStoredProcedure(JDBCVirtualConnection conn, String procName, VarList actualPram ) 
										throws Exception{
		String databaseName = procName;
		// first access the actual dbase and fill paramList with the required parameters
		// the results are used to get the correct number of parameters.
		getProcedureParametersFromDB(conn, databaseName, actualPram);
		numberOfParameters = storedProcedureParameters.size();
		// prepare the string that is used to call the stored  procedure.
		prepareProcedureCallString(databaseName, numberOfParameters);
	}
	
	private void getProcedureParametersFromDB(JDBCVirtualConnection conn,
									String procName,
									VarList actueParams)throws SQLException {
		
		ResultSet procedureResult = null;		
		String schemaPattern =  null;
		String catalog = null;
		String columnNamePattern = null;
		//
		// The procedure Column table requires a schema and a catalog for it to be called correctly
		// a check is made for the period in the prodecure name.
		//
		int findingDot = procName.indexOf('.');
		// Without a dot, the whole name is the procedure pattern and schema stays null. With dots,
		// only the first one splits: "a.b.c" gives schema "a" and procedure "b.c".
		if (findingDot == -1) {columnNamePattern = procName;}
		else {

			schemaPattern = procName.substring(0, findingDot);
			columnNamePattern = procName.substring(findingDot+1);		
		}	
		try {
			synchronized (conn) {
				DatabaseMetaData metaData = conn.getMetaData();
				// A null column pattern returns every parameter column of the matched procedure.
				procedureResult = metaData.getProcedureColumns(catalog,
									schemaPattern,
									columnNamePattern,
									null);
				//
				// now make the StoredProcedureParameter object for all the paramters in the tables,
				// and create also find from the actualparams passed in, what the parameter value is.
				//
				while (procedureResult.next() && !(procedureResult.getString("COLUMN_NAME")==null)) {
					storedProcedureParameters.addElement(new StoredProcedureParameter(procedureResult.getString("COLUMN_NAME"),
										procedureResult.getShort("DATA_TYPE"),
										procedureResult.getString("TYPE_NAME"),
										procedureResult.getShort("COLUMN_TYPE"),
										actueParams.getVar(procedureResult.getString("COLUMN_NAME"))));
				}
				procedureResult.close();
			}	
		}
		catch (Exception e) {
			Debug.printStackTrace(e);
			if (e instanceof SQLException) throw (SQLException) e;
			// Non-SQL failures are rethrown as SQLException carrying only their toString text.
			throw new SQLException(e.toString());
		}
	}

	/**
	 * For example, 3 parameters give "{ call NAME(?, ?, ?)}" and 0 give "{ call NAME}".
	 */
	private void prepareProcedureCallString(String procName, int noOfParameters) {
		procedureCallString = "{ call ";
		procedureCallString += procName;
		if (noOfParameters > 0) {
			procedureCallString += "(?";
			noOfParameters -= 1;
			if (noOfParameters > 0) {
				for (int begin = 1; begin <= noOfParameters; ++begin) {
					procedureCallString += ", ?";
				}
			}
			procedureCallString += ")";
		}
		procedureCallString +="}";
	}	
	
	/**
	* Used to get the call String
	*/
	public String getCallString() {
		return procedureCallString;
	}
	
	/**
	* Used to get the StoredProcedure parameter
	*/
	public Vector getStoredProcedureParameters() {
		// Returns the live vector. JDBCExecuteProcedure writes output values into these same
		// objects.
		return storedProcedureParameters;
	}
	
	/*
	 * Builds a new VarList holding every parameter's non-null value
	 * under the parameter's name.
	 */
	public VarList getOUTParameterValues(){
		//
		// make a special varlist that does not mind about the case of the names coming back.
		//
		VarList pvl = new VarList(){
			public Object getVar(String fieldname) {	
 				if(fieldname == null) return null;
				return super.getVar(fieldname.toUpperCase());
			}
		};	

		String parameterName;
		Object parameterValue = null;
		for (int i=0; i < storedProcedureParameters.size(); i++) {
			parameterName = ((StoredProcedureParameter)storedProcedureParameters.elementAt(i)).getParameterName();
			parameterValue = ((StoredProcedureParameter)storedProcedureParameters.elementAt(i)).getParameterValue();
			// Null values are skipped. In parameters with values are included as well as outputs.
			if(parameterValue != null) {
				pvl.setVar(parameterName, parameterValue);
			}
		}
		return pvl;
	}
	
	/**
	* Gets the procedure name
	*/
	public String getProcedureName() {
		return procedureName;
	}
}
