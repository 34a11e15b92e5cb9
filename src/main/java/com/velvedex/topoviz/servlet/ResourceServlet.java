package com.velvedex.topoviz.servlet;

import com.velvedex.topoviz.server.TopoContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResourceServlet extends HttpServlet {

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doGet(req, res);
	}

	/**
	 * Serves a file from the resource directory named by the decoded path info; nothing is written
	 * if the file is missing or lies outside that directory (no path info names the directory itself).
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		File  resourceDir = TopoContext.getContext().getResourceDir();
		// Decoding happens before the containment check, so encoded ".." segments are resolved by
		// the canonical path comparison.
		String  requestFn  = URLDecoder.decode(req.getPathInfo() == null ? "/" : req.getPathInfo(), "UTF-8");
	
		File resourceFile = new File(resourceDir, requestFn);
		
		if (resourceFile.exists() && isInResourceDir(resourceDir, resourceFile)) {
			FileInputStream    fis   = null;
			
	 		try {
	 			res.setContentType(getServletContext().getMimeType(requestFn));
	 
	 			ServletOutputStream out = res.getOutputStream();
	 			fis = new FileInputStream(resourceFile);
	 
	 			// Copies in 4096-byte blocks until end of stream.
	 			byte buf[] = new byte[4096];
	 			int	n = 0;
	 
	 			while ((n = fis.read(buf)) != -1) {
	 				out.write(buf, 0, n);
	 			}
	 		} catch(Exception e) {
	 			System.err.println("Unable to load resource: " + requestFn);
	 			e.printStackTrace();
	 		} finally {
	 			if (fis != null) {
	 				fis.close();
	 			}
	 		}
		}
	}

	// Only files below the resource directory may be served
	private boolean isInResourceDir(File resourceDir, File resourceFile) throws IOException {
		if (resourceDir == null) {
			return false;
		}
		// The trailing separator stops a sibling such as "res2" from matching "res", and excludes
		// the directory itself.
		return resourceFile.getCanonicalPath().startsWith(resourceDir.getCanonicalPath() + File.separator);
	}
}
