/*
 * Renders a two-row HTML table for an email sender service, showing its SMTP host and sender
 * address. It takes the ServiceMemento from the "serviceMemento" request attribute and casts its
 * remote service interface to the sender type. Both values are read into locals before the table
 * is written. A buffered page context tied to an error page wraps the output: a Throwable clears
 * the buffer and goes to the error handler, and the context is released afterwards.
 */
package com.velvedex.response.web;

import com.velvedex.response.email.RemoteEmailSenderServiceInterfaceIfc;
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

public class EmailSenderServiceInfo$jsp extends HttpJspBase {


  // Private static Fields ----------------------------------------------------
  private static java.util.Vector _jspx_includes;

  public String getServletInfo() {
    return
        "Netcool/Impact - Configuration Documenter (EmailSenderServiceInfo.jsp) - Copyright (C) 2001, Example Vendor, Inc.";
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
    EmailSenderServiceInfo$jsp page = this;
    JspWriter out = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=ISO-8859-1");
      // The arguments join a session, set an 8192-character autoflushing buffer, and send
      // exceptions to ErrorPage.jsp.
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

      RemoteEmailSenderServiceInterfaceIfc amRemoteEmailSenderService = null;
      // Sets only the header cells' background, and the same color appears on both rows.
      String bgColor = "lightblue";

      // Global attributes

      String smtpHost;
      String sender;

      out.write("\n");

      // Get the attributes

      amRemoteEmailSenderService = (RemoteEmailSenderServiceInterfaceIfc) ( (ServiceMemento) request.getAttribute(
          "serviceMemento")).
          getRemoteServiceInterface();

      // This requires a ServiceMemento under "serviceMemento" whose interface is the email sender
      // type. Otherwise the cast or the null dereference throws before any table markup is
      // written. Each getter is called once.
      smtpHost = amRemoteEmailSenderService.getSMTPHost();
      sender = amRemoteEmailSenderService.getSender();

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("  ");
      out.write("<!-- Netcool/Impact - Configuration Documenter (EmailSenderService) -->");
      out.write("\n\n  ");
      out.write("<TABLE BORDER=\"1\" COLS=\"2\" CELLPADDING=\"3\" CELLSPACING=\"1\" WIDTH=\"100%\">");
      out.write("\n    ");
      out.write("<TR>");
      out.write("\n      ");
      out.write("<TH BGCOLOR=\"");
      out.print(bgColor);
      out.write("\" WIDTH=\"40%\"> SMTP Host ");
      out.write("</TH> ");
      out.write("\n      ");
      out.write("<TD WIDTH=\"60%\"> ");
      // JspWriter.print writes "null" when the host is null, so an unset host shows as the text
      // null, not as an empty cell.
      out.print(smtpHost);
      out.write(" ");
      out.write("</TD>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n    ");
      out.write("<TR>");
      out.write("\n      ");
      out.write("<TH BGCOLOR=\"");
      out.print(bgColor);
      out.write("\" WIDTH=\"40%\"> From Address ");
      out.write("</TH>");
      out.write("\n      ");
      out.write("<TD WIDTH=\"60%\"> ");
      // The value is printed as returned, inside the cell next to the From Address header.
      out.print(sender);
      out.write(" ");
      out.write("</TD>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n  ");
      out.write("</TABLE>");
      out.write("\n\n");
    }
    catch (Throwable t) {
      // Clears unflushed output so a partial table does not come before the error page. With this
      // small table, the 8192-character buffer is unlikely to have flushed anything yet.
      if (out != null && out.getBufferSize() != 0) {
        out.clearBuffer();
      }
      if (pageContext != null) {
        // Delegates to ErrorPage.jsp, the error page given to getPageContext.
        pageContext.handlePageException(t);
      }
    }
    finally {
      if (_jspxFactory != null) {
        // Runs on every path once the factory was obtained, returning the page context.
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
