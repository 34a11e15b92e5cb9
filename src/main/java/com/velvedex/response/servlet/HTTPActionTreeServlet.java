/*
 * Runs a named action tree for each HTTP GET or POST and writes the tree's "ThePage" result back
 * as the response body. handle gathers request details, the session and all parameters into a
 * VarList, looks up the node named by PRTL_action, executes it, and prints either the page or an
 * exception message. The nested wrapper lets action trees read and write the HTTP session through
 * VarGetSettable, and it is stored on the session itself so one wrapper is reused for the whole
 * session. Requests arriving before ObjectRetriever reports initialization get an empty response.
 */
package com.velvedex.response.servlet;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class HTTPActionTreeServlet
	extends HttpServlet
{
	/**
	 * This class wraps the HTTP session adding VG capabilities. It also
	 * exposes these variables: SessionID, LastAccessedTime
	 */
	static class HttpSessionVGWrapper
		implements VarGetSettable
	{
		HttpSession session;
		HttpSessionVGWrapper(HttpSession session)
		{
			this.session = session;
		}
		/**
		 * Only the two built-in names are matched regardless of case; any other name is looked up
		 * in the session attributes exactly as given. The last access time is reported in whole
		 * seconds, so 5000 ms becomes 5.
		 */
		public Object getVar(String name)
		{
			String upperCaseName = name.toUpperCase();
			if (upperCaseName.equals("SESSIONID"))
			{
				return session.getId();
			}
			if (upperCaseName.equals("LASTACCESSEDTIME"))
			{
				return new Integer((int) (session.getLastAccessedTime() / 1000));
			}
			return session.getAttribute(name);
		}
		public int getSQLType(String attName)
			throws Exception
		{
			return Utils.getSQLType(this, attName);
		}
		/**
		 * Lists the session attribute names first and then the two built-in names.
		 */
		public Enumeration enumerateVarNames()
		{
			CompositeEnumeration ce = new CompositeEnumeration();
			ce.add(Util.getSizedEnumeration(session.getAttributeNames()));
			ce.add(Utils.enumerateArray(new String[] { "SESSIONID", "LASTACCESSEDTIME" }));
			return ce;
		}
		/**
		 * Setting INVALIDATE, in any case, to Boolean true ends the session instead of storing
		 * anything; false or a non-Boolean value falls through and is stored as an ordinary
		 * attribute.
		 */
		public void setVar(String name, Object value)
		{
			String upperCaseName = name.toUpperCase();
			if (upperCaseName.equals("INVALIDATE") && value instanceof Boolean)
			{
				if (((Boolean) value).booleanValue())
				{
					session.invalidate();
					return;
				}
			}
			session.setAttribute(name, value);
		}
		/**
		 * The create flag is ignored; the attribute is always set.
		 */
		public void setVar(String name, Object value, boolean create)
		{
			setVar(name, value);
		}
		public String toString()
		{
			StringBuffer result = new StringBuffer();
			result.append("(");
			Enumeration e = enumerateVarNames();
			String name = null;
			Object value = null;
			while (e.hasMoreElements())
			{
				name = (String) e.nextElement();
				// The wrapper is itself a session attribute, so printing it here would call this
				// toString again without end.
				if (name.equals("ImpactHTTPSessionWrapper"))
					continue;

				value = getVar(name);
				result.append(name + " = " + value);
				if (e.hasMoreElements())
				{
					result.append(", ");
				}
			}
			result.append(")");
			return result.toString();
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		handle(request, response, true);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		handle(request, response, false);
	}

	private void handle(HttpServletRequest request, HttpServletResponse response, boolean postMethod)
		throws ServletException, IOException
	{
		Object result = null;
		Debug.println("HTTPActionTreeServlet.handle from: " + request.getRemoteAddr() + " for: " + request.getRequestURI() + " query: " + request.getQueryString());
		// Nothing is written in this case, so the client receives an empty body.
		if (!ObjectRetriever.isInitialized())
		{
			Debug.println("HTTPActionTreeServlet.handle ignoring request from: " + request.getRemoteAddr() + " for " + request.getRequestURI() + ". Server not initialized yet.");
			return;
		}
		try
		{
			String actionTreeName = request.getParameter("PRTL_action");

			VarList httpInVars = new VarList("HTTPActionTreeServlet");
			if (postMethod)
				httpInVars.setVar("Method", "POST");
			else
				httpInVars.setVar("Method", request.getMethod());

			String queryString = request.getQueryString();
			if (queryString != null)
				httpInVars.setVar("QueryString", queryString);
			httpInVars.setVar("RequestURI", request.getRequestURI());
			httpInVars.setVar("RemoteAddr", request.getRemoteAddr());
			// Passing true creates a session when the request has none, so theSession is never
			// null here.
			HttpSession theSession = request.getSession(true);
			// Reusing the stored wrapper keeps one wrapper per session instead of building a new
			// one for each request.
			Object theWrappedSession = theSession.getAttribute("ImpactHTTPSessionWrapper");
			//wrap the session with a class that has a getVar() method
			if (theWrappedSession == null)
			{
				theWrappedSession = new HttpSessionVGWrapper(theSession);
				theSession.setAttribute("ImpactHTTPSessionWrapper", theWrappedSession);
			}

			httpInVars.setVar("HTTPSession", theWrappedSession);

			VarList httpParameters = new VarList("HTTP IN Parameters");
			Enumeration e = request.getParameterNames();
			Object name = null;
			String value = null;
			// getParameter returns only the first value, so for a multi-valued parameter such as
			// a=1&a=2 only "1" is stored.
			while (e.hasMoreElements())
			{
				name = e.nextElement();
				value = request.getParameter("" + name);
				if (value != null)
					httpParameters.setVar("" + name, value);
			}
			httpInVars.setVar("Parameters", httpParameters);

			// The missing-name check runs after the variables are built; the exception is caught
			// below and its message becomes the response text.
			if (actionTreeName == null)
			{
				throw new ServletException("PRTL_action parameter must be set to the action tree handler");
			}
			httpInVars.setVar("ActionNodeName", actionTreeName);

			ActionNode theNode = ObjectRetriever.getTransientActionNodeRepository().getActionNode(actionTreeName);
			if (theNode != null)
			{
				// The tree's output variable "ThePage" is the body; if the tree sets no page,
				// print writes the text "null".
				result = ActionTreeExecutor.executeActionTreeStatic(0, 0, httpInVars, ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), theNode, false).getVar("ThePage");
			}
			else
			{
				// The name is escaped because this message is sent to the client as the response
				// body.
				throw new ServletException("action tree: " + escapeHtml(actionTreeName) + " cannot be loaded");
			}
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
			// Any failure, including those from the action tree, is answered with its message in
			// the body rather than an error status.
			result = "Exception occurred: " + e.getMessage();
		}

		OutputStream out = response.getOutputStream();
		PrintWriter w = new PrintWriter(out);
		w.print(result);
		w.flush();
		out.flush();
	}

	/**
	 * Replaces the five HTML-special characters with entities; for example, a<b"c becomes
	 * a&lt;b&quot;c.
	 */
	private static String escapeHtml(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
