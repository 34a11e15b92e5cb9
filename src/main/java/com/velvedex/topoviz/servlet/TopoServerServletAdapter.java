/*
 * Exposes the server held in TopoContext over HTTP through the inherited ServerServletAdapter
 * dispatch. init registers five comms handlers, all built around the server present in the context
 * at that moment, so the server must already be set. service passes a request on only while the
 * context's licensed flag is set. getImage and getTopoServer look the server up again on every
 * call.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.common.commsLayer.server.ServerServletAdapter;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.comms.FindInfoServer;
import com.velvedex.topoviz.server.comms.FlushCacheServer;
import com.velvedex.topoviz.server.comms.GetFilePropsServer;
import com.velvedex.topoviz.server.comms.GetInfoServer;
import com.velvedex.topoviz.server.comms.RemoveCacheServer;

import java.awt.Image;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TopoServerServletAdapter extends ServerServletAdapter {

    public TopoServerServletAdapter() throws Exception {
    }

    public void init() throws ServletException {
        TopoServerIFC server = getTopoServer();

        addComms(new GetInfoServer(server));
        addComms(new FindInfoServer(server));
        addComms(new GetFilePropsServer(server));
        addComms(new FlushCacheServer(server));
        addComms(new RemoveCacheServer(server));
    }

    public void service(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        TopoContext context = TopoContext.getContext();

        // Without a license every request fails with a ServletException before reaching any
        // handler; the flag is set during startup and cleared and set again by the configuration
        // servlet's license restart.
        if (context.isLicensed()) {
            super.service(request, response);
        } else {
            throw new ServletException("No server license available");
        }
    }

    /**
     * Delegates the image lookup by address string to the server currently held in the context.
     */
    public Image getImage(String adr) throws Exception {
        return getTopoServer().getImage(adr);
    }

    public TopoServerIFC getTopoServer() {
        return TopoContext.getContext().getTopoServer();
    }
}
