/*
 * Renders the HTML view of one org node chosen by type name and node name. doGet asks ORBClient
 * for nodes of that type whose Name equals the given name, takes the first match's memento, and
 * prints the view produced by that node's HTMLUIFactory. Failures in the lookup, including no
 * match, are answered with 400.
 */
package com.velvedex.response.servlet;

import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.memento.OrgNodeMemento;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebServlet
	extends HttpServlet
{

	public WebServlet()
	{
		super();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		System.out.println("WebServlet.doGet");
		String path = request.getServletPath();
		System.out.println("Path: " + path);
		path = request.getRequestURI();
		System.out.println("RequestURIPath: " + path);

		String theTypeName = request.getParameter("typeName");
		String theOrgNodeName = request.getParameter("orgNodeName");

		OrgNodeMemento theonmemento = null;

		Debug.println("typeName: " + theTypeName + " orgNodeName: " + theOrgNodeName);
		try
		{
			// A quote would end the string literal in the Name filter built below, so such names
			// are refused up front and answered with 400 through the catch.
			if (theOrgNodeName != null && theOrgNodeName.indexOf('\'') >= 0)
			{
				throw new IllegalArgumentException("orgNodeName");
			}
			// Only the first matching node is used; an empty result throws on the index and is
			// answered with 400.
			theonmemento = ORBClient.getOrgNodeMemento(ORBClient.getAllOrgNodesOfType(theTypeName, "Name = '" + theOrgNodeName + "'")[0], false);
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}

		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("text/html");

		PrintWriter w = response.getWriter();

		PrintWriter p = new PrintWriter(w);

		try
		{
			// The view is fetched through the memento's identifier, and the request and response
			// are passed on to the node's factory.
			p.println(theonmemento.getOrgNodeIdentifier().getOrgNode().getHTMLUIFactory().getHTMLView(request, response));
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
		}

		p.flush();
		p.close();
	}
}
