/*
 * Wraps the shared authentication filter with a license check and a one-time setup step. A request
 * with no license is forwarded to the error page and never reaches the parent filter. After the
 * parent filter returns on the first request, WebtopUrlHelper is initialised from the session's
 * "webtopURL" attribute.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.precision.common.servlets.AuthenticateFilter;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.webtop.WebtopUrlHelper;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class TopoAuthenticateFilter extends AuthenticateFilter {
	
	private boolean m_Initialised = false;

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		if (!doLicenseServerCheck(request, response)) {
		    return;
		}
		
		super.doFilter(request, response, chain);

		// Runs after the rest of the chain has returned, once per filter instance, using the
		// session of whichever request comes first.
		if (!m_Initialised) {
			WebtopUrlHelper.initialise((String)((HttpServletRequest)request).getSession().getAttribute("webtopURL"));
			m_Initialised = true;
		}
	}
	
	/************************************************************************************************
	** Checks the TopoViz license and forwards to the error page if none could be obtained.
	*/
	protected boolean doLicenseServerCheck(ServletRequest request, ServletResponse response) throws IOException, ServletException {
        boolean isLicensed = TopoContext.getContext().isLicensed();
		
		if (!isLicensed) {
			request.setAttribute("TopoVizError.Message", new String("Failed to obtain TopoViz license. Please check that the license "
																	+ "server has been specified correctly, and that there are "
																	+ "TopoViz licenses available."));
			RequestDispatcher rd = request.getRequestDispatcher("/TopoVizError.jsp");

			// With no dispatcher nothing is written, but false is still returned, so the chain is
			// skipped.
			if (rd != null) {
				rd.forward(request, response);
			}
		}

	    return isLicensed;
	}
}
