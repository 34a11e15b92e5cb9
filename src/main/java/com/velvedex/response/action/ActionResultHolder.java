package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.Util;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
* This class encapsulates all the logic/storage for
* escalation result information.
*/
public class ActionResultHolder implements Serializable
{	
	/**
	 * Fixed so that serialized holders stay compatible while the class's fields stay the same.
	 */
	static final long serialVersionUID = -9122000590564930446L;
	
	/**
	* Contains a vector of action results mapped by result type
	*/
	protected Hashtable results;

	/**
	* Posts a result for this escalation. The result is mapped to its
	* result type.
	* @param resultType String specifying the type of result. Results mapped by this.
	* @param result Object to be stored for escalation
	*/
	public void postResult(String resultType, Object result)
	{
		// The table is created lazily, so every reader must handle a null table as having no
		// results.
		if (results == null)
		{
			results = new Hashtable();
		}

		Vector resultStringVector = (Vector)results.get(resultType);

		if (resultStringVector == null)
		{
			resultStringVector = new Vector();
			results.put(resultType, resultStringVector);
		}

		//only add if don't have duplicate OR we are posting a ResultString
		// ResultStrings are used for incident logging and each sub action
		// gives the same details
		//
		if (!resultStringVector.contains(result) || resultType.equals("ResultString") )
		{
			resultStringVector.addElement(result);
		}
		else
		{
			Debug.log("ActionResultHolder did not add duplicate result to escalation results: type: " + resultType + " : " + result);
		}
	}

	/**
	* Posts an array of results of same type.
	* @param resultType String specifying the type of result.
	* @param result Object[] to be stored
	*/
	public void postResults(String resultType, Object[] result)
	{
		// incident logging requires all result strings to be recorded
		//
		if (resultType.equals("ResultString") )
		{
			// ResultString skips the duplicate check entirely, so this branch appends directly and
			// does not go through postResult.
			if (results == null)
			{
				results = new Hashtable();
			}
	
			Vector resultStringVector = (Vector)results.get(resultType);
	
			if (resultStringVector == null)
			{
				resultStringVector = new Vector();
				results.put(resultType, resultStringVector);
			}
	
	
		  for (int ix = 0; ix < result.length; ix++)
		  {
			resultStringVector.addElement(result[ix]);
		  }
		  return;
		}
		
		// Other types go through postResult one at a time, so duplicates are dropped, including
		// duplicates within this same array.
		for (int ix = 0; ix < result.length; ix++)
		{
			postResult(resultType, result[ix]);
		}
	}

	/**
	* Returns all resultobjects of a give type
	*/
	public Object[] getResultsOfType(String strResultType)
	{
		if (results == null)
		{
			return new Object[0];
		}

		Object anObject = null;
		Vector vecResults = (Vector)results.get(strResultType);

		if (vecResults != null)
		{
			anObject = vecResults;
			// The caller receives an array, so changing it does not affect the stored vector.
			return Util.vectorToArray((Vector)anObject);
		}
		else
		{
			return new Object[0];
		}
	}

	/**
	* Returns the string names of the result types in this holder
	*/
	public String[] getResultTypes()
	{
		if (results == null)
		{
			return new String[0];
		}

		return Util.enumerationToArrayOfStrings(results.keys(), results.size());
	}
	
	/**
	 * Returns the number of results of a given type
	 */
	public int getNumResultsOfType(String strResultType)
	{
		if (results == null)
		{
			return 0;
		}

		Vector vecResults = (Vector) results.get(strResultType);

		if (vecResults != null)
		{
			return vecResults.size();
		}
		return 0;
	}
	
	/**
	 * Returns the last result of a given type. Takes into account multiple
	 * results of the given type.
	 */
	public Object getLastResultOfType(String strResultType)
	{
	  // The count and the array are read in two separate steps, with no lock held between them.
	  int numResults = getNumResultsOfType(strResultType);
	  Object lastResult = null;
	  
	  if (numResults > 0)
	  {
		Object[] allResults = getResultsOfType(strResultType);
		lastResult = allResults[numResults-1 ];
	  }
		  
	  return lastResult;
	}
}
