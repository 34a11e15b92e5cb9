/*
 * Streams an image bundled on the classpath under /com/velvedex/images/, always labelled as a GIF.
 * The file name comes from the imagename parameter, as in the tags built by BasicHTMLUIFactory, or
 * else from the path after the servlet mapping.
 */
package com.velvedex.response.servlet;

import com.velvedex.common.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageServlet
	extends HttpServlet
{
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		System.out.println("ImageServlet.doGet");
		String path = request.getServletPath();
		System.out.println("Path: " + path);
		path = request.getRequestURI();
		System.out.println("RequestURIPath: " + path);

		String imgFileName = request.getParameter("imagename");
		if (imgFileName == null) // the documenter pages' /images/<file>
			imgFileName = request.getPathInfo().substring(1);
		String resourcePath = "/com/velvedex/images/" + imgFileName;
		// The status and content type are set only after the resource is opened, so a failure here
		// surfaces as an exception from doGet.
		InputStream in = (ImageServlet.class.getResource(resourcePath)).openStream();

		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("image/gif");

		OutputStream out = response.getOutputStream();

		System.out.println("Got input stream: " + in);
		Utils.copyStream(in, out);
		in.close();
		out.flush();
	}
}
