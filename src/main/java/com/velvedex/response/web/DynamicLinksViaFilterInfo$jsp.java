/*
 * Renders an HTML table of dynamic links that are looked up by filter, one row per element of the
 * Vector the caller stores under the "lookupByFilter" request attribute. The service method gets a
 * buffered page context tied to an error page and records the request URI. It then writes a
 * heading and a three-column header row, and loops over the elements, printing each target type as
 * a same-page link beside its link type and filter string. Any Throwable discards what is still
 * buffered and is handed to the page context. The page context is released whenever the factory
 * was obtained.
 */
package com.velvedex.response.web;

import com.velvedex.response.dblayer.DynamicLinkInfoLookupByFilter;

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

public class DynamicLinksViaFilterInfo$jsp extends HttpJspBase {


  // Private static Fields ----------------------------------------------------
  private static java.util.Vector _jspx_includes;

  public String getServletInfo() {
    return
        "Netcool/Impact - Configuration Documenter (DynamicLinksViaFilterInfo.jsp) - Copyright (C) 2001, Example Vendor, Inc.";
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
    DynamicLinksViaFilterInfo$jsp page = this;
    JspWriter out = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=ISO-8859-1");
      // The arguments are: the error page used by handlePageException, true to join a session, an
      // 8192-character buffer, and true for autoflush. Once the output passes 8192 characters, the
      // earlier part is sent to the client before the page finishes.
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
      // Set from the "dynamicLinkInfo" request attribute below, but each loop pass replaces it
      // with the current Vector element, so only the Vector's contents reach the table.
      DynamicLinkInfoLookupByFilter dynamicLinkInfo = null;
      Enumeration enumeration;

      // Get the attributes

      dynamicLinkInfo =
          (DynamicLinkInfoLookupByFilter) request.getAttribute("dynamicLinkInfo");
      // The caller must have stored a Vector under "lookupByFilter". If the attribute is absent,
      // calling elements on null throws NullPointerException, and another type throws
      // ClassCastException; both reach the catch. An empty Vector leaves a table with only its
      // header row.
      enumeration = ( (Vector) request.getAttribute("lookupByFilter")).elements();

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("  ");
      out.write("<!-- Netcool/Impact - Configuration Documenter (DynamicLinksViaFilter) -->");
      out.write("\n\n  ");
      out.write("<BR>");
      out.write("<STRONG>");
      out.write("\n    ");
      out.write("<FONT size=\"+1\"> Dynamic Links via Filter: ");
      out.write("</FONT>");
      out.write("\n  ");
      out.write("</STRONG>");
      out.write("<BR>");
      out.write("\n  ");
      // COLS=3 matches the three header cells, whose widths 30% + 30% + 40% add up to the full
      // table width.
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
      out.write("<TH WIDTH=\"40%\"> Filter Into Target Type ");
      out.write("</TH>");
      out.write("\n    ");
      out.write("</TR>");
      out.write("\n    ");

      // loop through DynamicLinks

      while (enumeration.hasMoreElements()) {
        // Every element must be a DynamicLinkInfoLookupByFilter. A different type throws
        // ClassCastException partway through the table, and the catch then clears the unflushed
        // rows.
        dynamicLinkInfo = (DynamicLinkInfoLookupByFilter) enumeration.nextElement();
        // String concatenation turns any value into text, so a null target type becomes "null".
        // The same text serves as anchor and label, e.g. a target type Node gives <A HREF="#Node">
        // Node</A>.
        String targetTypeName = "" + dynamicLinkInfo.getRealTargetType();

        out.write("\n    ");
        out.write("<TR>");
        out.write("\n      ");
        out.write("<TD> ");
        // The fragment only jumps if this same document also holds an anchor named after the
        // target type.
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
        out.print(dynamicLinkInfo.getFilterString());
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
      // Drops the unflushed part of the table so it does not come before the error output.
      // Anything already sent by autoflush stays with the client.
      if (out != null && out.getBufferSize() != 0) {
        out.clearBuffer();
      }
      if (pageContext != null) {
        // Forwards to ErrorPage.jsp, the error page given when the page context was created.
        pageContext.handlePageException(t);
      }
    }
    finally {
      if (_jspxFactory != null) {
        // Runs after success and failure alike, returning the page context to the factory it came
        // from.
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
