/*
 * Builds, parses and validates filter conditions written as SQL WHERE-clause text. calculateSql
 * joins parallel field, comparator and value arrays with "and" or "or". parseSql reverses this
 * through SQLParser into a Vector holding the match word and three parallel arrays. validateFilter
 * wraps the text in a SELECT statement for ZqlParser, and validateOQLFilter falls back to
 * CRivFilterParser when Zql rejects it. replaceString does the repeated substring replacement used
 * by parseSql and by the filter classes.
 */
package com.velvedex.precision.filterbuilder;

import Zql.TokenMgrError;
import Zql.ZqlParser;

import com.velvedex.precision.filterbuilder.parser.ParseException;
import com.velvedex.precision.filterbuilder.parser.SQLFilter;
import com.velvedex.precision.filterbuilder.parser.SQLParser;
import com.sysavia.riv_web.vertigo.CRivFilterParser;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Vector;

public class FilterUtils {

	/**
	 * Characters rejected at any position after the first in a filter name.
	 */
	public static String INVALID_FILTERNAME_CHARS= "/\\*?\"<>|&";

	/**
	 * The first character is checked against this wider set, which also bars '-', '.' and space.
	 */
	public static String INVALID_FILTERNAME_START_CHARS= "/\\*?\"<>|&-. ";

	/**
	 * Values are read through their own counter because "is null" and "is not null" consume no
	 * value. For example, fields {a,b}, comparators {"=","is null"}, values {"1"} and match "all"
	 * give "a = 1 and b is null". If any of the three arrays is null, the result is "".
	 */
	public static String calculateSql(String match, String[] fields, String[] comparators, String[] values) {
		StringBuffer sql= new StringBuffer();
		int numFields= 0;
		
		if (fields == null || comparators == null || values == null) {
			return sql.toString();
		}
		
		for (int index= 0; index < fields.length; index++) {
			sql.append(fields[index]);
			sql.append(" ");
			sql.append(comparators[index]);
			// The comparison ignores case, so "IS NULL" also takes no value.
			if ( !comparators[index].equalsIgnoreCase("is null") && !comparators[index].equalsIgnoreCase("is not null")) {
				sql.append(" ");
				sql.append(values[numFields]);
				numFields++;
			} else if (values.length == fields.length) {
				numFields++;
			}
			// If not last pair of field, comparator and value then
			// add appropriate 'and | or' string 
			if (fields.length > 1 && index < (fields.length - 1)) {
				// For ANY in the Match property use OR
				if (match.equals("any")) {
					sql.append(" or ");
				} else {
					sql.append(" and ");
				}
			}
		}
		return sql.toString();
	}

	/**
	 * When both " AND " and " OR " occur, only " AND " is lowercased.
	 */
	public static Vector parseSql(String dbSql) throws ParseException {
		// Check if original match clause is in sql. If so then swap upper
		// with lowercase because statementList()
		// only works if strings are upper or lower case
		if (dbSql.indexOf(" AND ") != -1) {
			dbSql= FilterUtils.replaceString(dbSql, " AND ", " and ");
		} else if (dbSql.indexOf(" OR ") != -1) {
			dbSql= FilterUtils.replaceString(dbSql, " OR ", " or ");
		}

		SQLFilter parser= new SQLParser().parseString(dbSql);
		List statementList= parser.statementList();
		Vector result= new Vector();
		String match= "any";
		Vector fields, comparators, values;
		String[] s_fields, s_comparators, s_values;
		
		// type 1 means the statements are joined by AND
		if (parser.getType() == 1) {
			match= "all";
		}
		// The result always has this layout: index 0 is the match word, and indexes 1 to 3 are the
		// field, comparator and value arrays of equal length; SaveFilterAction and XMLFilter read
		// it by these indexes.
		result.add(match);
		fields= new Vector();
		comparators= new Vector();
		values= new Vector();
		for (int i= 0; i < statementList.size(); i++) {
			String[] pair= (String[])statementList.get(i);
			fields.add(pair[0]);
			comparators.add(pair[1]);
			values.add(pair[2]);
		}
		s_fields= new String[fields.size()];
		s_comparators= new String[fields.size()];
		s_values= new String[fields.size()];
		for (int i= 0; i < fields.size(); i++) {
			s_fields[i]= (String)fields.get(i);
			s_comparators[i]= (String)comparators.get(i);
			s_values[i]= (String)values.get(i);
		}
		result.add(s_fields);
		result.add(s_comparators);
		result.add(s_values);
		return result;
	}

	public static boolean validateFilter(String sql) {
		boolean result= true;
		// Empty text counts as valid without parsing.
		if (sql.equals("")) {
			return true;
		}

		try {
			String tablename= "MyTable";
			String select= "SELECT ";
			String from= "from " + tablename;
			String where= " WHERE ";
			// Produces "SELECT * from MyTable WHERE " + sql + ";EXIT;". The trailing EXIT; ends
			// the statement input read by readStatements.
			String filter= new String(select + "* " + from + where);
			filter= filter + sql + ";" + "EXIT;";
			ByteArrayInputStream bais= new ByteArrayInputStream(filter.getBytes());
			ZqlParser p= new ZqlParser(bais);
			p.readStatements();
		} catch (Zql.ParseException e) {
			System.out.println("FilterUtils : ParseException validating filter : " + e);
			result= false;
		} catch(TokenMgrError e) {
			System.out.println("FilterUtils : Error validating filter : " + e.getMessage());
			result= false;
		}
		return result;
	}

	public static boolean validateOQLFilter(String sql) {
		boolean result= true;
		if (sql.equals("")) {
			return true;
		}
		try {
			String tablename= "MyTable";

			String select= "SELECT ";

			String from= "from " + tablename;
			String where= " WHERE ";
			String filter= new String(select + "* " + from + where);
			filter= filter + sql + ";" + "EXIT;";
			ByteArrayInputStream bais= new ByteArrayInputStream(filter.getBytes());
			ZqlParser p= new ZqlParser(bais);
			p.readStatements();
		} catch (Zql.ParseException e) {
				result= false;
		} catch(TokenMgrError e) {
				result= false;
		}
		// The Rfp parser runs only when Zql rejects the text, and acceptance by either parser
		// gives true.
		if (! result) {
			try {
				//Check new Vertigo Rfp Filter
				CRivFilterParser n= new CRivFilterParser();
				n.rfpParse(sql);
				result= true;
			}
			catch(com.sysavia.riv_web.vertigo.ParseException e) {
				System.out.println("FilterUtils : ParseException validating OQL filter : " + e);
				result= false;
			}
		}
		return result;
	}

	/**
	 * Null or empty names fail. For example, "-x" fails the first-character rule, while "a-b"
	 * passes.
	 */
	public static boolean validateFilterName(String filtername) {
		if (filtername == null || filtername.length() == 0)
			return false;

		for (int i = 0; i < filtername.length(); i++) {
			if (i == 0) {
				if(INVALID_FILTERNAME_START_CHARS.indexOf(filtername.charAt(0)) != -1) {
					System.err.println("FilterUtils.validateFilterName() : " +
							"Illegal first character '" + filtername.charAt(0) + "'" +
							" in filter name '" + filtername + "'");
					return false;
				}
			} else {
				if(INVALID_FILTERNAME_CHARS.indexOf(filtername.charAt(i)) != -1) {
					System.err.println("FilterUtils.validateFilterName() : " +
							"Illegal character '" + filtername.charAt(i) + "'" +
							" in filter name '" + filtername + "'");
					return false;
				}
			}
		}
		return true;
	}

   /**
	* replaceString
	* Returns a new String resulting from replacing all occurrences of replace in original string with replace2.
	* @param original String
	* @param replace String
	* @param replace2 String
	* @return String result
	*/
	public static String replaceString(String original, String replace, String replace2) {

		// If any argument is null, the original is returned unchanged.
		if (original == null || replace == null || replace2 == null) {
			return original;
		}

		String result = original;

		int pos = result.indexOf(replace);
		if (pos == -1) {
			return original;
		}

		int len = replace.length();
		int len2 = replace2.length();

		StringBuffer buffer = new StringBuffer(original);
		StringBuffer tmp_buffer = new StringBuffer();

		do {
			tmp_buffer = buffer.replace(pos,(pos+len),replace2);
			buffer = tmp_buffer;
			result = buffer.toString();
			// we need to calculate relative next position to start the next to next.
			int pos1 = pos - len + len2;
			int pos2 = result.indexOf(replace,pos1+1);
			pos = pos2;
		} while (pos != -1);

		return result;

	}
}
