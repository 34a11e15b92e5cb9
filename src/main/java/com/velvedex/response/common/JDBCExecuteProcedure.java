package com.velvedex.response.common;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.response.dblayer.StoredProcedureParameter;
import com.velvedex.response.dblayer.VarList;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
* A class to integrate with JDBCPrepareStoredProcedure, to actually run the stored procedures
*/
 public class JDBCExecuteProcedure {
	
	private CallableStatement cstmt;
	private Vector storedProcedureParameters; 
	private int numParameters;
	private Vector outParameters = new Vector();
	private int direction=IN;
	/**
	 * Values match the COLUMN_TYPE codes from DatabaseMetaData.getProcedureColumns: in is 1,
	 * in/out is 2, out is 4. A parameter with any other code is neither bound nor registered.
	 */
	private static final int IN = 1;
	private static final int OUT = 4;
	private static final int INOUT = 2;


	/**
	* Used to run a stored procedure, given a JDBCPrepareStoredProcedure object, and a JDBC connection
	*/

	public void executeProcedure(JDBCPrepareStoredProcedure prepProc, Connection conn) throws Exception {
		//
		// get the parametres from the PrepProc object, and the number of parameters.
		// prepare the calleble statement
		// then call setVanlues and registerOutParameters.
		// execute the statement.
		//
		storedProcedureParameters = prepProc.getStoredProcedureParameters();
		// This count equals the number of ? placeholders in the call string, because both come
		// from the same parameter vector.
		numParameters = storedProcedureParameters.size();
	
		// JDBC placeholder positions are 1-based, so the parameter at vector index i always goes
		// to position i+1.
		cstmt = conn.prepareCall(prepProc.getCallString());
		setAndRegisterParameters(conn);
		try {
			// Only the execute holds the connection lock. Binding and registering happen before
			// it, without the lock.
			synchronized (conn) {
				Debug.print("Executing StoredProcedure: ");
				cstmt.execute();
				Debug.println("Done.");
			}
		}
		catch (SQLException  e) {
			Debug.printStackTrace(e);
			// The statement is closed before rethrowing. Output values are not read when execute
			// fails.
			cstmt.close();
			throw e;
		}
		// This must run before close, because the output values are read from the open statement.
		getValuesFromOUTParameters();
		cstmt.close();
	}	

	private void setAndRegisterParameters(Connection conn) throws SQLException{
		// runs a loop, to see if the parameter is an IN or INOUT, and if it is call setValues
		if (numParameters > 0) {
			for(int i=0;i<numParameters;i++) {
				int direction = getProcedureParameter(i).getParameterDirection();
				int tmpDataType = getProcedureParameter(i).getParameterType();
				String tmpTypeName = getProcedureParameter(i).getParameterTypeName();
				//
				// First register any parameters that may be output
				//
				if (direction == OUT || direction == INOUT) {
					// The 1-based position is stored here. For example, vector index 0 is stored
					// as 1, and reading back subtracts 1.
					outParameters.addElement(new Integer(i+1));
					//
					// check to see if its an array, the data types need to be registered
					// in a different way.
					//
					if (tmpDataType == Types.OTHER && tmpTypeName.equals("VARRAY")) {
						((OracleCallableStatement)cstmt).registerOutParameter(i+1, 
									Types.ARRAY, 
									getProcedureParameter(i).getParameterObjectType());
					}
					//
					// check to see if its a REF CURSOR, these are also sort of weird
					//
					else if(tmpDataType == Types.OTHER && tmpTypeName.equals("REF CURSOR")) {
						((OracleCallableStatement)cstmt).registerOutParameter(i+1,
									OracleTypes.CURSOR);
					}
					//
					// any other type is registered with its own SQL type
					//
					else ((OracleCallableStatement)cstmt).registerOutParameter(i+1, getProcedureParameter(i).getParameterType());
				}
				//
				// now set up any parameters that are input.
				//
				if (direction == IN || direction == INOUT) {
					//
					// If it is an array of something, we create the array of the base type, and the elements
					// and then run setARRAY
					//
					if (tmpDataType == Types.OTHER && tmpTypeName.equals("VARRAY")) {
						// The casts to OracleCallableStatement and the ARRAY types require the
						// statement to come from the Oracle driver.
						String Basetypestr = getProcedureParameter(i).getParameterObjectType();
						Object[] elements = (Object[])getProcedureParameter(i).getParameterValue();
						// Both the object type name and an Object[] of elements are required to
						// build the array.
						if(Basetypestr == null || elements == null) throw new SQLException("Array base type and array elements can not be null. Please provide both parameters");
						ArrayDescriptor arrDesc = ArrayDescriptor.createDescriptor(Basetypestr, conn);
						ARRAY array = new ARRAY(arrDesc, conn, elements);
						((OracleCallableStatement)cstmt).setARRAY(i+1, array);
					}
					else{
						//
						// other values are passed in as strings, null values are left unset
						//
						String tmp1 = Utils.objectToString(getProcedureParameter(i).getParameterValue());
						// Every non-array value is sent as its string form. A null value leaves
						// the placeholder unbound.
						if (tmp1 != null ) cstmt.setObject(i+1, tmp1);	
					}
				}
			}
		}
	}

	/**
	 * Reads outputs in registration order and writes each value back into its
	 * StoredProcedureParameter.
	 */
	private void getValuesFromOUTParameters() throws SQLException {
		// loops throug the registered Output parameters and retrives the appropiate values.
		int paramnumplusone;
		int tmpDataType;
		String tmpTypeName = null;
		Object[] arrayelements;
		for (int i=0; i<outParameters.size(); i++) {
			paramnumplusone = ((Integer)outParameters.elementAt(i)).intValue();
			tmpDataType = getProcedureParameter(paramnumplusone-1).getParameterType();
			tmpTypeName = getProcedureParameter(paramnumplusone-1).getParameterTypeName();
			//
			// It is an array, so get the elements by calling getArray
			//
			if (tmpDataType == Types.OTHER && tmpTypeName.equals("VARRAY")) {
				//
				// get the VARRAY on the position in the oracle call string.
				//
				arrayelements = (Object[])(((OracleCallableStatement)cstmt).getARRAY(paramnumplusone).getArray());
				getProcedureParameter(paramnumplusone-1).setParameterValue(arrayelements);
			}
			//
			//  means its a refcursor. Do all  the screwing around to get the data into a format
			//	that we can use. This String of Vars stuff.
			//
			else if (tmpDataType == Types.OTHER && tmpTypeName.equals("REF CURSOR")) {
				//
				// these must be retrieved, iterated, and then attached to the vars
				//
				ResultSet rs = ((OracleCallableStatement)cstmt).getCursor(paramnumplusone);
				ResultSetMetaData rsmd = rs.getMetaData();
				int numColumns = rsmd.getColumnCount();
				Vector arrayElements = new Vector();
				//
				// loop throug the rows returned.
				//
				while (rs.next()) {
					
					// getVar upper-cases the requested name, so "name" finds a column only if it
					// was stored as NAME.
					VarList usableRow= new VarList(){

					public Object getVar(String fieldname) {
							if(fieldname == null) return null;
							return super.getVar(fieldname.toUpperCase());
						}
					};

					//
					// loop through the columns in the row.
					//
					for (int j=1; j<=numColumns; j++){
						// Every column is copied as a string, whatever its SQL type.
						usableRow.setVar(rsmd.getColumnName(j), rs.getString(j));
					}
					//
					// make an array that can be passed in the map thats returned.
					//
					arrayElements.addElement(usableRow);
				}
				//
				// wrap the rows together with their count
				//
				Object[] elements = new Object[arrayElements.size()];
				// The result is a VarList with "Num", the row count, and "elements", the row
				// VarLists. For example, 3 rows give Num=3. An empty cursor gives Num=0 and an
				// empty array.
				arrayElements.copyInto(elements);
				VarList returnedData = new VarList();
				returnedData.setVar("Num",new Integer(elements.length));
				returnedData.setVar("elements",elements);
				((StoredProcedureParameter)storedProcedureParameters.elementAt(paramnumplusone-1)).setParameterValue(returnedData);
				rs.close();
			}
			//
			// normal value returned
			//
			else{
				getProcedureParameter(paramnumplusone-1).setParameterValue(cstmt.getObject(paramnumplusone));
			}
		}
		
	}	

	/**
	 * The counter is the 0-based vector index, not the call position.
	 */
	private StoredProcedureParameter getProcedureParameter(int counter) {
		return((StoredProcedureParameter)(storedProcedureParameters.elementAt(counter)));
	}

	public ResultSet procedureResultReturn() {
		// Always returns null.
		return(null);
	}
}
