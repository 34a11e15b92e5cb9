/*
 * Returns the main attributes of a bundled jar's manifest, read as a servlet resource, as text
 * produced by TopoProperty.toString. Each attribute name and value is copied into a TopoProperty
 * sized to the attribute count. On any error the message is printed to standard output and the
 * response body stays empty; the writer is closed either way.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.topoviz.common.TopoProperty;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VersionServlet extends HttpServlet {
	public static String VERSION_JAR_FILE = "WEB-INF/lib/ncp_TopovizVersion.jar";

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/html");
		response.setBufferSize(8192);

		PrintWriter out = response.getWriter();

		try {
			// A missing resource gives a null stream and a jar without a manifest gives a null
			// manifest; both end in the catch below.
			JarInputStream in = new JarInputStream(getServletContext().getResourceAsStream(VERSION_JAR_FILE));
			Attributes attributes = in.getManifest().getMainAttributes();

			TopoProperty versionProps = new TopoProperty(attributes.size());

			Set set = attributes.keySet();
			Iterator it = set.iterator();

			for (it = set.iterator(); it.hasNext();) {
				String key = it.next().toString();
				versionProps.put(key, attributes.getValue(key));
			}

			out.println(versionProps.toString());
		} catch (Exception e) {
			System.out.println("Error obtaining version information : " + e.getMessage());
			e.printStackTrace();
		}

		out.close();
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	public String getServletInfo() {
		return "Servlet to return version information for TopoViz";
	}
}
