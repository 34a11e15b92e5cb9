/*
 * Reads and saves named map files in the server maps directory, and shows the open and save pages.
 * doGet routes requests by parameters: a map name with data saves, a map name alone streams the
 * file back, and no name with action "showopen" or "showsave" forwards to the matching JSP with
 * the saved map names. Any other action gets no output. Both read and save first check that the
 * resolved file lies inside the maps directory.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.topoviz.bean.ServerMapDAO;
import com.velvedex.topoviz.server.TopoContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServerMapServlet extends HttpServlet {
	
	private ServerMapDAO m_MapDAO;
	private File m_MapDir;

	/**
	 * A missing directory that ServerMapDAO can't create makes the servlet fail to initialise.
	 */
	public void init() throws ServletException {
		File mapDir = TopoContext.getContext().getServerMapsDir();
		m_MapDir = mapDir;

		try {
			m_MapDAO = new ServerMapDAO(mapDir);
		} catch (FileNotFoundException e) {
			throw new ServletException("Maps directory does not exist and cannot be created : " + mapDir);
		}	
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String mapName = req.getParameter("SERVER_MAP_NAME");
		
		if (mapName != null) {
			String mapData = req.getParameter("MAP_DATA");
			if (mapData != null) {
				doSaveMap(req, res);
			} else {
				doGetMap(req, res);
			}
		} else {
			String action = req.getParameter("action");
			if (action != null) {
				// The map list is set before the action is checked, so it is fetched even when the
				// action matches no page.
				req.setAttribute("MAP_LIST", m_MapDAO.getSavedMapNames());
				ServletContext sc = getServletContext();
				if (action.equals("showopen")) {
					sc.getRequestDispatcher("/OpenServerMap.jsp").forward(req, res);
				} else if (action.equals("showsave")) {
					sc.getRequestDispatcher("/SaveServerMap.jsp").forward(req, res);				
				}
			}
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doGet(req, res);
	}

	protected void doGetMap(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String mapName = req.getParameter("SERVER_MAP_NAME");
		File mapFile = m_MapDAO.getMapFile(mapName);

		// A file outside the maps directory gets an empty response.
		if (!isInMapDir(mapFile)) {
			return;
		}
		
		// Names ending in ".gmf" are sent as plain text; any other name is sent as a zip.
		if (mapName.endsWith(".gmf")) {
			res.setContentType("text/plain");			
		} else {
			res.setContentType("application/zip");
		}
		res.setBufferSize(8192);
		// Copies one byte at a time through buffered streams until the file reports end of stream.
		BufferedInputStream fis = new BufferedInputStream(new FileInputStream(mapFile));
		BufferedOutputStream out = new BufferedOutputStream(res.getOutputStream());

		int c;
		while ((c = fis.read())!= -1) {
			out.write(c);
		}

		fis.close();
		
		out.close();
	}

	protected void doSaveMap(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String mapName = req.getParameter("SERVER_MAP_NAME");
		String mapData = req.getParameter("MAP_DATA");

		// The same directory check as reads, so a name resolving outside the directory saves
		// nothing.
		if (!isInMapDir(m_MapDAO.getMapFile(mapName))) {
			return;
		}

		m_MapDAO.saveMapFile(mapName, mapData);
	}

	// Only files below the maps directory may be read or written
	private boolean isInMapDir(File mapFile) throws IOException {
		if (m_MapDir == null || mapFile == null) {
			return false;
		}
		// The trailing separator means the maps directory itself and a sibling whose path merely
		// starts with the same text, such as "maps2" next to "maps", are both rejected.
		return mapFile.getCanonicalPath().startsWith(m_MapDir.getCanonicalPath() + File.separator);
	}
}
