/*
 * A servlet filter that lets a request through only once its HTTP session is authorised in the
 * SessionManager. A session becomes authorised when the request carries a Webtop session id that
 * the Webtop's user-info servlet confirms for it. Any other request is redirected to the Webtop
 * login servlet with the session id and the full original URL. The Webtop base URL is worked out
 * once per session and kept as a session attribute.
 */
package com.velvedex.precision.common.servlets;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AuthenticateFilter implements Filter {
	
	public static final String TOPOVIZ_LOGIN_SERVLET = "/TopoVizLogin";
	private static final String TOPOVIZ_USER_INFO_SERVLET = "/TopoVizUserInfo";
	private static final String TOPOVIZ_LOGIN_TARGET = "topoviz.target";
	private static final String TOPOVIZ_SESSION_ID = "topoviz.sessionid";
	
	/**
	 * The connection pool is set up when the container starts the filter, before any request is
	 * filtered.
	 */
	public void init(FilterConfig config) {
		ConnectionPool.initialise();
	}
	
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain fc) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest)servletRequest;
		HttpServletResponse response =  (HttpServletResponse)servletResponse;
		HttpSession session = request.getSession();
		String sessionId = session.getId();
		
		String webtopUrl = (String)session.getAttribute("webtopURL");
		if(webtopUrl == null) {
			// an empty configured URL means the webtop URL is derived from this request
			String webtopURLConfig = PrecisionConfigStore.getInstance().getWebtopURLConfig();
			if(webtopURLConfig.equals(""))
			{
				webtopUrl = request.getRequestURL().substring(0, request.getRequestURL().indexOf(request.getContextPath()+"/", request.getRequestURL().indexOf("//") + 2));	
			}
			else
			{
				webtopUrl = webtopURLConfig;
			}
			session.setAttribute("webtopURL", webtopUrl);
		}
		
		// Rebuilds the full requested URL, query included, as the place to return to after login.
		StringBuffer sb = request.getRequestURL();
		String query = request.getQueryString();
		if(query != null) {
			sb.append('?').append(query);
		}
		
		SessionManager manager = SessionManager.getInstance();
		if(manager.isAuthorised(sessionId)) {
			fc.doFilter(servletRequest, servletResponse);
		} else {
			// The parameter is named by this session's id, and its value is the Webtop session id.
			String mappedSessionId = request.getParameter(sessionId);
			// the mapping is taken only when the Webtop confirms it signed this session in
			if(mappedSessionId != null && mappedSessionId.equals(getWebtopSessionId(webtopUrl, sessionId))) {
				session.setAttribute("session.manager", manager);
				manager.mapSession(sessionId, mappedSessionId);
				fc.doFilter(servletRequest, servletResponse);
			} else {
				// the sessionId is not mapped - it is not authorised to view this page
				StringBuffer buf = new StringBuffer(webtopUrl+TOPOVIZ_LOGIN_SERVLET);
				buf.append('?').append(TOPOVIZ_SESSION_ID).append('=').append(sessionId).append('&');
				buf.append(TOPOVIZ_LOGIN_TARGET).append('=').append(URLEncoder.encode(sb.toString()));
				// encodeRedirectURL may add the session id to the URL when cookies are not in use.
				response.sendRedirect(response.encodeRedirectURL(buf.toString()));
			}
		}
	}
	
	/** The Webtop session signed in for the session, as the Webtop's user info answers it, or null. */
	private static String getWebtopSessionId(String webtopUrl, String sessionId) {
		try {
			// Asks the Webtop for the session id; only the first line of the answer is used.
			URL url = new URL(webtopUrl + TOPOVIZ_USER_INFO_SERVLET + "?" + TOPOVIZ_SESSION_ID + "=" + URLEncoder.encode(sessionId, "UTF-8") + "&action=sessionId");
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// not confirmed: the request is sent to sign in
			return null;
		}
	}
	
	/**
	 * Nothing to release.
	 */
	public void destroy() {}
}
