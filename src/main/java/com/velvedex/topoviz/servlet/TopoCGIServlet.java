/*
 * Runs an executable file from the web application's CGI directory as a child process for each GET
 * or POST, in the manner of CGI. The path info selects the file, which is resolved to a real path
 * and checked to exist and to lie under the CGI directory. It is then started with an environment
 * built from the request. The request body is piped to the process's standard input, and a
 * background thread copies its standard error into the servlet log. Its standard output is split
 * into response headers, up to the first blank line, and a body copied to the response.
 */
package com.velvedex.topoviz.servlet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TopoCGIServlet extends HttpServlet {
	/**
	 * Script directory relative to the web application root; both the script lookup and the
	 * containment check resolve it through the servlet context.
	 */
	public static final String CGI_DIR = "WEB-INF/cgi";

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		invokeCGIScript(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	protected void invokeCGIScript(HttpServletRequest request, HttpServletResponse response) throws IOException {
		

		String pathInfo = request.getPathInfo();
		// Keeps the raw path info for the error page and the extension test, since pathInfo is
		// rewritten on the next line.
		String savePathInfo = pathInfo;
		pathInfo = CGI_DIR + "/" + pathInfo;

		String fullPathInfo = this.getServletContext().getRealPath(pathInfo);

		File executable = new File(fullPathInfo);

		// Both failures give the same page; isInsideCGIDir compares canonical paths, so names with
		// ".." or links that resolve outside the CGI directory are refused here.
		if (!executable.exists() || !isInsideCGIDir(executable)) {
			response.setContentType("text/html");
			response.setBufferSize(8192);

			ServletOutputStream out = response.getOutputStream();

			out.println("<HTML><HEAD><TITLE>Netcool/Precision - Run CGI Script</TITLE></HEAD>");

			out.println("<BODY>");

			out.println("<H3>");
			// The requested path is HTML-escaped before it is echoed into the page.
			out.println("Requested CGI script not found : " + escapeHtml(savePathInfo));
			out.println("</H3>");

			out.println("<H4>");
			out.println("Check that the script is located on the server, ");
			out.println(request.getServerName() + ", at ");
			out.println(this.getServletContext().getRealPath(CGI_DIR));
			out.println("</H4>");

			out.println("</BODY></HTML>");

			out.close();
			return;
		} else {
			final String path;
			// Files ending in ".pl" or ".cgi" are started through the perl interpreter and any
			// other file is run directly, e.g. "/a.cgi" gives the command "perl " followed by its
			// real path.
			if (savePathInfo.endsWith(".pl") || savePathInfo.endsWith(".cgi")) {
				StringBuffer sb = new StringBuffer("perl ");
				sb.append(fullPathInfo);

				path = sb.toString();
			} else
				path = fullPathInfo;

			String env[] = getCGIEnvironment(request);

			Runtime current = Runtime.getRuntime();

			// Runtime.exec(String, String[]) splits the command on whitespace and gives the child
			// exactly the strings in env as its environment.
			Process script = current.exec(path, env);

			final BufferedReader scriptErrorReader = new BufferedReader(new InputStreamReader(script.getErrorStream()));

			BufferedReader scriptReader = new BufferedReader(new InputStreamReader(script.getInputStream()));

			// Standard error is drained on its own thread, so output the script writes there
			// cannot fill its pipe and stall the script.
			new Thread() {
				public void run() {
					logError(scriptErrorReader);
				}
			}.start();

			// The whole body is copied and stdin closed before any output is read, so the script
			// sees end of input; the close sits in finally so it happens even when the copy fails.
			OutputStream scriptIn = script.getOutputStream();
			try {
				InputStream body = request.getInputStream();
				byte data[] = new byte[1024];
				int n;
				while ((n = body.read(data)) != -1)
					scriptIn.write(data, 0, n);
			} catch (IOException e) {
				log("TopoCGIServlet: error writing request body to script", e);
			} finally {
				try {
					scriptIn.close();
				} catch (IOException e) {
					log("TopoCGIServlet: error closing script input", e);
				}
			}

			boolean processing = true;

			// exitValue throws IllegalThreadStateException while the script still runs; the
			// handler sleeps 500 ms and the loop reads again until the process has exited.
			while (processing) {
				try {
					int c;
					String line = null;
					// Each "Name: value" line is split at its first colon and both sides trimmed,
					// so "Content-Type: text/plain" adds header "Content-Type" with value
					// "text/plain".
					while ((line = scriptReader.readLine()) != null) {
						if (line.equals(""))
							break;

						if (line.indexOf(":") >= 0) {
							String key = line.substring(0, line.indexOf(":")).trim();
							String value = line.substring(line.indexOf(":") + 1).trim();

							response.addHeader(key, value);
						} else {
							log("TopoCGIServlet: bad header line \"" + line + "\"");
						}
					}

					c = -1;

					char buf[] = new char[1024];
					BufferedWriter scriptWriter = null;

					try {
						if (response.getOutputStream() != null)
							scriptWriter = new BufferedWriter(new OutputStreamWriter(response.getOutputStream()));
					} catch (IOException e) {
					}

					// The body passes through InputStreamReader and OutputStreamWriter, so it is
					// decoded and re-encoded with the platform default charset.
					while ((c = scriptReader.read(buf)) != -1)
						if (scriptWriter != null)
							scriptWriter.write(buf, 0, c);

					if (scriptWriter != null)
						scriptWriter.flush();

					// Called only for its exception; the exit code is discarded.
					script.exitValue();
					processing = false;
				} catch (IllegalThreadStateException itse) {
					try {
						Thread.currentThread().sleep(500L);
					} catch (InterruptedException e) {
					}
				}
			}

			// Only the stdout reader is closed here; logError closes the stderr reader.
			scriptReader.close();
		}
	}

	/**
	 * Returns null for null; otherwise replaces the five HTML-special characters, e.g. "<a&b>"
	 * becomes "&lt;a&amp;b&gt;".
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	private boolean isInsideCGIDir(File file) throws IOException {
		String base = this.getServletContext().getRealPath(CGI_DIR);
		if (base == null)
			return false;
		String basePath = new File(base).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// A separator is appended before the prefix test so that ".../cgi-old/x" does not count as
		// inside ".../cgi", and the directory itself does not match.
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	private void logError(BufferedReader r) {
		String line = null;

		try {
			while ((line = r.readLine()) != null) {
				log("TopoCGIServlet error :" + line);
			}
		} catch (IOException e) {
			log("TopoCGIServlet.logError() error", e);
		} finally {
			try {
				r.close();
			} catch (IOException e) {
				log("TopoCGIServlet.logError() error", e);
			}
		}

	}

	protected String[] getCGIEnvironment(HttpServletRequest req) {

		int contentLength = req.getContentLength();

		// A missing or zero length gives an empty value, e.g. -1 yields "CONTENT_LENGTH=".
		String clen = (contentLength <= 0) ? "" : new Integer(contentLength).toString();

		int serverPort = req.getServerPort();

		// A port of 0 is reported as -1.
		Integer integerServerPort = (serverPort != 0) ? new Integer(serverPort) : new Integer(-1);

		String env[] = new String[24];

		env[0] = "AUTH_TYPE=" + convertNullsToBlanks(req.getAuthType());
		env[1] = "CONTENT_LENGTH=" + clen;
		env[2] = "CONTENT_TYPE=" + convertNullsToBlanks(req.getContentType());
		env[3] = "GATEWAY_INTERFACE=" + "CGI/1.1";
		// Header values skip convertNullsToBlanks, so an absent header appears as the text "null",
		// e.g. "HTTP_FORWARDED=null".
		env[4] = "HTTP_ACCEPT=" + req.getHeader("Accept");
		env[5] = "HTTP_ACCEPT_CHARSET=" + req.getHeader("Accept-Charset");
		env[6] = "HTTP_ACCEPT_ENCODING=" + req.getHeader("Accept-Encoding");
		env[7] = "HTTP_ACCEPT_LANGUAGE=" + req.getHeader("Accept-Language");
		env[8] = "HTTP_FORWARDED=" + req.getHeader("Forwarded");
		env[9] = "HTTP_HOST=" + req.getHeader("Host");
		env[10] = "HTTP_PROXY_AUTHORIZATION=" + req.getHeader("Proxy-authorization");
		env[11] = "HTTP_USER_AGENT=" + req.getHeader("User-Agent");
		env[12] = "PATH_INFO=" + req.getPathInfo();
		env[13] = "PATH_TRANSLATED=" + req.getPathTranslated(); // translate

		// the
		// virtual
		// path
		// to
		// a
		// physical
		// file
		// path
		env[14] = "QUERY_STRING=" + convertNullsToBlanks(req.getQueryString());
		env[15] = "REMOTE_ADDR=" + convertNullsToBlanks(req.getRemoteAddr());
		env[16] = "REMOTE_HOST=" + convertNullsToBlanks(req.getRemoteHost());
		env[17] = "REMOTE_USER=" + convertNullsToBlanks(req.getRemoteUser());
		env[18] = "REQUEST_METHOD=" + convertNullsToBlanks(req.getMethod());
		// SCRIPT_NAME holds the full request URI, path info included.
		env[19] = "SCRIPT_NAME=" + req.getRequestURI();
		env[20] = "SERVER_NAME=" + convertNullsToBlanks(req.getServerName());
		env[21] = "SERVER_PORT=" + integerServerPort;
		env[22] = "SERVER_PROTOCOL=" + convertNullsToBlanks(req.getProtocol());
		env[23] = "SERVER_SOFTWARE=" + convertNullsToBlanks(this.getServletContext().getServerInfo());

		return env;
	}

	protected String convertNullsToBlanks(String s) {
		return (s == null) ? "" : s;
	}

	public String getServletInfo() {
		return "Servlet to invoke CGI scripts for TopoViz";
	}
}
