/*
 * Serves files from the server's disk to clients that present the session code from
 * ResponseServer. A request either names a temp file, which is sent and then deleted, or names a
 * type, service, action or action tree module whose props file path is looked up and streamed.
 * getBaseURL builds the address a client uses to reach this servlet, with the code already
 * attached.
 */
package com.velvedex.response.servlet;

import com.velvedex.common.util.Utils;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.ServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lets remote clients download the props files from the
 * server
 */

public class DatabaseServlet
	extends HttpServlet
{
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		InputStream in = null;
		String code = request.getParameter("code");

		String filename = null;

		// The code is compared as text, so the numeric code is turned into a string first; a
		// request whose code does not match gets no body and no error status.
		if (code.equals("" + ResponseServer.getSecretSessionCode()))
		{
			String theFile = request.getParameter("file");
			// The temp-directory check compares canonical paths, so a name such as "../x_typelist"
			// that resolves outside that directory fails even though its suffix matches.
			if (theFile != null && inTempDirectory(theFile) && (
				theFile.endsWith("_typelist")
				|| theFile.endsWith("ActionTreesDir" + File.separator + "roots")
				|| theFile.endsWith(".ant")
				|| theFile.endsWith(".links")
				|| theFile.indexOf("InternalOrgNodesDir") != -1))
			{
				sendFile(theFile, response);
				return;
			}

			String tname = request.getParameter("type");
			String sname = request.getParameter("service");
			String anname = request.getParameter("action");
			String treeName = request.getParameter("actiontreemodule");

			// When several of these parameters are given, each later check overwrites filename, so
			// the action tree module wins over action, action over service, and service over type.
			if (tname != null && !tname.equals(""))
			{
				filename = TypeCustomization.getConfigFilePathForType(tname);
			}
			if (sname != null && !sname.equals(""))
			{
				filename = ServiceManager.getPropsFilePathForService(sname);
			}
			if (anname != null && !anname.equals(""))
			{
				filename = ActionManager.getPathForActionsProps();
			}
			if (treeName != null && !treeName.equals(""))
			{
				filename = ActionManager.getPropsFilePathForActionTreeModule(treeName);
			}

			in = new FileInputStream(filename);

			if (in != null)
			{
				response.setStatus(HttpServletResponse.SC_OK);
				response.setContentType("application/octet-stream");
				OutputStream out = response.getOutputStream();
				// The props file is copied as raw bytes; unlike sendFile, the file is left in
				// place afterwards.
				Utils.copyStream(in, out);
				in.close();
				out.flush();
			}
			else
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
		}
	}

	public static String getBaseURL() throws RespException
	{
		String code = "" + ResponseServer.getSecretSessionCode();
		String className = DatabaseServlet.class.getName();
		String port = "" + ResponseServer.getHTTPPort();
		String ipHostname = Util.getIPHostname();
		return "http://" + ipHostname + ":" + port + "/db/servlet/" + className + "?code=" + code;
	}

	/**
	 * Takes the parent folder of a fresh temp file name as the temp directory, and appends a
	 * separator so that a sibling such as /tmpx does not pass a prefix check against /tmp.
	 */
	private static boolean inTempDirectory(String path) throws IOException
	{
		String dir = new File(Util.getTempFileName()).getParentFile().getCanonicalPath();
		if (!dir.endsWith(File.separator))
			dir = dir + File.separator;
		return new File(path).getCanonicalPath().startsWith(dir);
	}

	/**
	 * A file that does not exist is silently skipped, leaving the response empty with its default
	 * status.
	 */
	private void sendFile(String filepath, HttpServletResponse response)
		throws ServletException, IOException
	{
		File theFile = new File(filepath);

		//if the file path is not valid, just return - don't send an error
		if (!theFile.exists())
			return;

		InputStream in = new FileInputStream(filepath);

		if (in != null)
		{
			response.setStatus(HttpServletResponse.SC_OK);
			response.setContentType("application/octet-stream");
			OutputStream out = response.getOutputStream();
			Utils.copyStream(in, out);
			in.close();
			// The file is deleted only after its stream is closed and fully copied, so each temp
			// file can be fetched once.
			new File(filepath).delete();
			out.flush();
		}
		else
		{
			if (filepath.endsWith("links"))
			{
				return;
			}
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
		}
	}
}
