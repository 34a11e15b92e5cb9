/*
 * Renders an HTML table of dynamic links that are looked up by key, one row per element of the
 * Vector found under the "lookupByKey" request attribute. After setting up a buffered page context
 * with an error page and recording the request URI, the service method writes a heading and a
 * header row. It then walks the Vector, writing the target type as an in-page link, the link type
 * and the foreign key field. Failures clear the remaining buffer and go to the page context's
 * exception handling. The page context is released in the finally block.
 */
package com.velvedex.response.web;

import com.velvedex.response.dblayer.DynamicLinkInfoLookupByKey;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.HttpJspBase;

public class DynamicLinksViaKeyInfo$jsp extends HttpJspBase {


  // Private static Fields ----------------------------------------------------
  private static java.util.Vector _jspx_includes;

  public String getServletInfo() {
    return
        "Netcool/Impact - Configuration Documenter (DynamicLinksViaKeyInfo.jsp) - Copyright (C) 2001, Example Vendor, Inc.";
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
    DynamicLinksViaKeyInfo$jsp page = this;
    JspWriter out = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=ISO-8859-1");
      // The page gets a session, an 8192-character buffer with autoflush, and ErrorPage.jsp as its
      // error page. Past 8192 characters, earlier rows are already on their way to the client.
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

      // Local variables

      out.write("\n");

      String bgColor = "lightblue";
      // Filled from the "dynamicLinkInfo" attribute first, then overwritten by each Vector element
      // in the loop, so the table shows only the Vector's entries.
      DynamicLinkInfoLookupByKey dynamicLinkInfo = null;
      Enumeration enumeration;

      // Get the attributes

      dynamicLinkInfo =
          (DynamicLinkInfoLookupByKey) request.getAttribute("dynamicLinkInfo");
      // This needs a Vector under "lookupByKey". A null attribute makes elements() throw
      // NullPointerException, and a wrong type fails the cast; both end in the catch. With no
      // elements, only the header row is written.
      enumeration = ( (Vector) request.getAttribute("lookupByKey")).elements();

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("  ");
      out.write("<!-- Netcool/Impact - Configuration Documenter (DynamicLinksViaKey) -->");
      out.write("\n\n  ");
      out.write("<BR>");
      out.write("<STRONG>");
      out.write("\n    ");
      out.write("<FONT size=\"+1\"> Dynamic Links via Key: ");
      out.write("</FONT>");
      out.write("\n  ");
      out.write("</STRONG>");
      out.write("<BR>");
      out.write("\n  ");
      // Three columns, with header widths of 30%, 30% and 40% that fill the table.
      out.write("<TABLE BORDER=\"1\" COLS=\"3\" CELLPADDING=\"3\" CELLSPACING=\"1\" WIDTH=\"100%\">");
      out.write("\n    ");
      out.write("<TR BGCOLOR=\"");
      out.print(bgColor);
      out.write("\">");
      out.write("\n      ");
      out.write("<TH WIDTH=\"30%\"> Target Type ");
      out.write("</TH>");
      out.write("\n      ");
      out.write("<TH WIDTH=\"30%\"> Exposed Link Type ");
      out.write("</TH>");
      out.write("\n      ");
      out.write("<TH WIDTH=\"40%\"> Foreign Key Expression ");
      out.write("</TH>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n    ");

      // loop through DynamicLinks

      while (enumeration.hasMoreElements()) {
        // A non-DynamicLinkInfoLookupByKey element throws ClassCastException here and stops the
        // table midway.
        dynamicLinkInfo = (DynamicLinkInfoLookupByKey) enumeration.nextElement();
        // Prefixing "" converts the target type to text; a null prints as "null". Type Host, for
        // example, yields <A HREF="#Host"> Host</A>.
        String targetTypeName = "" + dynamicLinkInfo.getRealTargetType();

        out.write("\n    ");
        out.write("<TR>");
        out.write("\n      ");
        out.write("<TD> ");
        // The link works only if the rendered document also contains an anchor with the target
        // type's name.
        out.write("<A HREF=\"#");
        out.print(targetTypeName);
        out.write("\"> ");
        out.print(targetTypeName);
        out.write("</A> ");
        out.write("</TD>");
        out.write("\n      ");
        out.write("<TD> ");
        out.print(dynamicLinkInfo.getLinkType());
        out.write(" ");
        out.write("</TD>");
        out.write("\n      ");
        out.write("<TD> ");
        out.write("<CODE>");
        // Shown in CODE for a fixed-width font; JspWriter.print writes "null" for a null value.
        out.print(dynamicLinkInfo.getForeignKeyField());
        out.write("</CODE> ");
        out.write("</TD>");
        out.write("\n    ");
        out.write("</TR>");
        out.write("\n    ");


      } // end while dynamicLink loop
      out.write("\n  ");
      out.write("</TABLE>");
      out.write("\n\n");
    }
    catch (Throwable t) {
      // Discards the unflushed output so that a partial table is not left ahead of the error page.
      // Content that autoflush has already sent cannot be taken back.
      if (out != null && out.getBufferSize() != 0) {
        out.clearBuffer();
      }
      if (pageContext != null) {
        // Hands the Throwable to ErrorPage.jsp, configured when the page context was obtained.
        pageContext.handlePageException(t);
      }
    }
    finally {
      if (_jspxFactory != null) {
        // Always paired with the getPageContext call, whether rendering succeeded or threw.
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
