/*
 * Renders a two-column HTML table describing an email reader service. It reads the ServiceMemento
 * stored under the "serviceMemento" request attribute and casts its remote service interface to
 * the email reader type. It then fetches the POP host, username, poll time and action tree name
 * once into locals before writing any table row. The password row is a fixed mask. The last row
 * links to the action tree by an in-page anchor, with a default name used when the configured one
 * is empty. Errors clear the buffer and go through the page context to the error page.
 */
package com.velvedex.response.web;

import com.velvedex.response.email.RemoteEmailReaderInterfaceIfc;
import com.velvedex.response.memento.ServiceMemento;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.HttpJspBase;

public class EmailReaderInfo$jsp extends HttpJspBase {


  // Private static Fields ----------------------------------------------------
  private static java.util.Vector _jspx_includes;

  public String getServletInfo() {
    return
        "Netcool/Impact - Configuration Documenter (EmailReaderInfo.jsp) - Copyright (C) 2001, Example Vendor, Inc.";
  }

  public java.util.List getIncludes() {
    return _jspx_includes;
  }

  public void _jspService(HttpServletRequest request,
                          HttpServletResponse response)
      throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    EmailReaderInfo$jsp page = this;
    JspWriter out = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=ISO-8859-1");
      // The page context joins a session, buffers 8192 characters with autoflush, and names
      // ErrorPage.jsp for exceptions, so output beyond 8192 characters is sent before the page
      // ends.
      pageContext = _jspxFactory.getPageContext(this, request, response,
          "ErrorPage.jsp", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\n\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n\n");


      // set the source page of the youngest child

      request.setAttribute("sourcePage", request.getRequestURI());

      out.write("\n");
      out.write("\n\n");

      // Local objects

      RemoteEmailReaderInterfaceIfc amRemoteEmailReaderService = null;
      // Used only for the BGCOLOR of the header cells in each row.
      String bgColor = "lightblue";

      // Global attributes

      String popHost;
      String username;
      String actionTreeName;
      // Poll time in seconds, printed below as a plain decimal, e.g. 30 prints as "30".
      int polltime;

      out.write("\n");

      // Get the attributes

      amRemoteEmailReaderService = (RemoteEmailReaderInterfaceIfc) ( (ServiceMemento) request.getAttribute(
          "serviceMemento")).
          getRemoteServiceInterface();

      // The request must hold a ServiceMemento under "serviceMemento" whose interface is an email
      // reader. A missing attribute throws NullPointerException, and another service type throws
      // ClassCastException; each goes to the catch before any row is written. Every getter is
      // called exactly once, so the table only prints locals.
      popHost = amRemoteEmailReaderService.getPOPHost();
      username = amRemoteEmailReaderService.getUsername();
      polltime = amRemoteEmailReaderService.getPolltime();
      actionTreeName = amRemoteEmailReaderService.getActionTreeName();

      // equals is called on the name itself, so a null name throws here. An empty name is
      // replaced, so "" becomes DefaultSimpleErrorHandler and the last row links to
      // #DefaultSimpleErrorHandler.
      if (actionTreeName.equals("")) {
        actionTreeName = "DefaultSimpleErrorHandler";
      } // end if actionTreeName.equals("")

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("  ");
      out.write("<!-- Netcool/Impact - Configuration Documenter (EmailReader) -->");
      out.write("\n\n  ");
      out.write("<TABLE BORDER=\"1\" COLS=\"2\" CELLPADDING=\"3\" CELLSPACING=\"1\" WIDTH=\"100%\">");
      out.write("\n    ");
      out.write("<TR>");
      out.write("\n      ");
      out.write("<TH BGCOLOR=\"");
      out.print(bgColor);
      out.write("\" WIDTH=\"40%\"> POP Host ");
      out.write("</TH> ");
      out.write("\n      ");
      out.write("<TD WIDTH=\"60%\"> ");
      out.print(popHost);
      out.write(" ");
      out.write("</TD>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n    ");
      out.write("<TR>");
      out.write("\n      ");
      out.write("<TH BGCOLOR=\"");
      out.print(bgColor);
      out.write("\" WIDTH=\"40%\"> Username ");
      out.write("</TH>");
      out.write("\n      ");
      out.write("<TD WIDTH=\"60%\"> ");
      out.print(username);
      out.write(" ");
      out.write("</TD>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n    ");
      out.write("<TR>");
      out.write("\n      ");
      out.write("<TH BGCOLOR=\"");
      out.print(bgColor);
      out.write("\" WIDTH=\"40%\"> Password ");
      out.write("</TH>");
      out.write("\n      ");
      // The service is never asked for a password, so this mask is the same for every
      // configuration and says nothing about the password's length.
      out.write("<TD WIDTH=\"60%\"> ********** ");
      out.write("</TD>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n    ");
      out.write("<TR>");
      out.write("\n      ");
      out.write("<TH BGCOLOR=\"");
      out.print(bgColor);
      out.write("\" WIDTH=\"40%\"> Poll Time (seconds) ");
      out.write("</TH>");
      out.write("\n      ");
      out.write("<TD WIDTH=\"60%\"> ");
      out.print(polltime);
      out.write(" ");
      out.write("</TD>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n    ");
      out.write("<TR>");
      out.write("\n      ");
      out.write("<TH BGCOLOR=\"");
      out.print(bgColor);
      out.write("\" WIDTH=\"60%\"> Action Tree To Run ");
      out.write("</TH>");
      out.write("\n      ");
      out.write("<TD WIDTH=\"60%\"> ");
      // The same name is used as the fragment and as the link text; the jump works only if the
      // document holds an anchor with that name.
      out.write("<A HREF=\"#");
      out.print(actionTreeName);
      out.write("\"> ");
      out.print(actionTreeName);
      out.write(" ");
      out.write("</A>");
      out.write("</TD>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n  ");
      out.write("</TABLE>");
      out.write("\n\n");
    }
    catch (Throwable t) {
      // Removes buffered rows so that a partly written table does not come before the error page.
      // Rows already flushed by autoflush remain sent.
      if (out != null && out.getBufferSize() != 0) {
        out.clearBuffer();
      }
      if (pageContext != null) {
        // Passes the failure to ErrorPage.jsp, the error page set when the page context was
        // created.
        pageContext.handlePageException(t);
      }
    }
    finally {
      if (_jspxFactory != null) {
        // Releases the page context on both the normal and the exceptional path.
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
