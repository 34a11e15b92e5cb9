/*
 * Renders one HTML page that documents the server's configuration. It writes a header with the
 * server name, version and current time, then a table of contents and three summary tables for
 * data types, policies (action trees) and services, then one detail section per item in each list.
 * Every value comes from the shared facade. The three name arrays are read once at the start and
 * reused by both the summary tables and the detail loops, so each summary link "#name" points at
 * an anchor written later in the same page. Any throwable discards buffered output and hands
 * control to the configured error page.
 */
package com.velvedex.response.web;

import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;

import com.velvedex.response.dblayer.TypeCustomization;

/**
 * The container calls _jspService for each request, and HttpJspBase supplies the servlet lifecycle
 * around it.
 */
public class WebDoc$jsp extends HttpJspBase
{

  public String getServletInfo()
  {
    return "Netcool/Impact - Configuration Documenter (WebDoc.jsp) - Copyright (C) 2001, Sample Software Ltd.";
  }

  /**
   * One facade singleton shared by every request this servlet serves; the facade holds no fields
   * of its own apart from its static instance.
   */
  WebFacadeIfc webFacadeIfc = WebFacadeImpl.getInstance();

  private static Vector _jspx_includes;
 
  // Maps a data source class name to the label shown in the table
  private String getDSAName(String dataSourceClassName)
  {

    // Matches are exact and case-sensitive: "SQL" becomes "SQL Database", while "sql" or an
    // unlisted name such as "LDAP" comes back unchanged.
    if(dataSourceClassName.equals("INTERNALSTORED"))
      return "Internal Stored";
    else
     if(dataSourceClassName.equals("SQL"))
        return "SQL Database";
     else
       if(dataSourceClassName.equals("CORBA"))
         return "DSA Mediator";
       else
         return dataSourceClassName;
  }


  public List getIncludes()
  {
    return _jspx_includes;
  }

  /**
   * Writes the page in one pass, so the order of writes is the layout. Summary rows and detail
   * sections come from the same three arrays, so they always match one to one and appear in the
   * same order.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
  {
    JspFactory factory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      factory = JspFactory.getDefaultFactory();
      // The content type is set before any output is written, so the ISO-8859-1 charset applies to
      // the page writer.
      response.setContentType("text/html; charset=ISO-8859-1");
      // The arguments are ErrorPage.jsp as error page, session required, an 8192-character buffer
      // and auto-flush. The context then supplies out, session and the other objects read below.
      pageContext = factory.getPageContext(this, request, response,
			"ErrorPage.jsp", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n\n");

      // Background colour for every table heading row; it holds the same value as the interface's
      // TABLE_HEADING_COLOR.
      String HEADING_COLOR = "lightblue";

      // Included pages share this request, so they can read this page's URI from the sourcePage
      // attribute.
      request.setAttribute("sourcePage",request.getRequestURI());

      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n");

      // Each facade call may throw. A failure here comes before any markup is written, and the
      // catch block then clears the buffer and passes the throwable on.
      String serverName = webFacadeIfc.getServerName();
      String serverVersion = webFacadeIfc.getServerVersion();

      String typeNames[] = webFacadeIfc.getTypeNames();
      String actionTreeNames[] = webFacadeIfc.getActionTreeNames();
      String serviceNames[] = webFacadeIfc.getServiceNames();

      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("<HTML>\n  ");
      out.write("<HEAD>\n  ");
      out.write("<TITLE> Netcool/Impact - Configuration Documenter ");
      out.write("</TITLE>\n  ");
      out.write("<LINK REL=\"stylesheet\" TYPE=\"text/css\" HREF=\"/style/stylesheet.css\">\n  ");
      out.write("</HEAD>\n\n  ");
      out.write("<BODY BGCOLOR=\"#FFFFFF\" LINK=\"#0000FF\" ALINK=\"#FF0000\" VLINK=\"#0000FF\">\n\n  ");
      out.write("<A NAME=\"contents\">");
      out.write("</A>\n  ");
      out.write("<!-- Netcool/Impact - Configuration Documenter -->\n  ");
      out.write("<STRONG>");
      out.write("<FONT SIZE=\"+1\">\n    Netcool/Impact - Configuration Documenter 1.0");
      out.write("<BR>\n    Server Name: ");
      out.print( serverName );
      out.write("<BR>\n    Version: ");
      out.print( serverVersion );
      out.write("<BR>\n    Generated on: ");
      // Uses the server's default time zone and the Date.toString format.
      out.print( new java.util.Date().toString() );
      out.write("\n  ");
      out.write("</FONT>");
      out.write("</STRONG>\n\n  ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n\n  ");
      out.write("<STRONG>");
      out.write("<FONT SIZE=\"+1\"> Table of Contents: ");
      out.write("</FONT>");
      out.write("</STRONG>\n  ");
      out.write("<MENU TYPE=\"square\">\n    ");
      out.write("<LI> ");
      out.write("<A HREF=\"#dataTypes\"> Data Types");
      out.write("</A>");
      out.write("<BR>\n    ");
      out.write("<LI> ");
      out.write("<A HREF=\"#policies\"> Policies");
      out.write("</A>");
      out.write("<BR>\n    ");
      out.write("<LI> ");
      out.write("<A HREF=\"#services\"> Services");
      out.write("</A>");
      out.write("<BR>\n  ");
      out.write("</MENU>\n\n  ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n\n  ");
      out.write("<A NAME=\"dataTypes\">");
      out.write("</A>\n  ");
      out.write("<STRONG>");
      out.write("<FONT SIZE=\"+1\"> Data Types: ");
      out.write("</FONT>");
      out.write("</STRONG>");
      out.write("<BR>\n  ");
      out.write("<TABLE BORDER=\"1\" COLS=\"2\" CELLPADDING=\"3\" CELLSPACING=\"1\" WIDTH=\"100%\">\n    ");
      out.write("<TR BGCOLOR=\"");
      out.print( HEADING_COLOR );
      out.write("\">\n      ");
      out.write("<TH WIDTH=\"50%\"> Type Name ");
      out.write("</TH>\n      ");
      out.write("<TH> Data Source ");
      out.write("</TH>\n    ");
      out.write("</TR>\n    ");

      // One row per type: an icon from the type's image name, a link to the anchor written in the
      // type's detail section, and the data source label. The type's customization is looked up
      // again by name in the detail loop, so getTypeCustomization runs twice per type.
      for(int i=0; i <typeNames.length; i++)
      {
        TypeCustomization typeCustomization = webFacadeIfc.getTypeCustomization(typeNames[i]);

        // For example, a type whose data source class name is "CORBA" shows "DSA Mediator" in the
        // second column.
        String dsaDataSource = getDSAName(typeCustomization.dataSourceClassName());
        

      out.write("\n         ");
      out.write("<TR>\n           ");
      out.write("<TD> ");
      out.write("<IMG SRC=\"/images/");
      out.print( webFacadeIfc.getTypeImageName(typeNames[i]) );
      out.write("\" width=15 height=15> ");
      out.write("<A HREF=\"#");
      out.print( typeNames[i] );
      out.write("\"> ");
      out.print( typeNames[i] );
      out.write("</A> ");
      out.write("</TD>\n           ");
      out.write("<TD> ");
      out.print( dsaDataSource );
      out.write(" ");
      out.write("</TD>\n         ");
      out.write("</TR>\n    ");
}
      out.write("\n  ");
      out.write("</TABLE>\n\n  ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n\n  ");
      out.write("<A NAME=\"policies\">");
      out.write("</A>\n  ");
      out.write("<STRONG>");
      out.write("<FONT SIZE=\"+1\"> Policies: ");
      out.write("</FONT>");
      out.write("</STRONG>");
      out.write("<BR>\n  ");
      out.write("<TABLE BORDER=\"1\" COLS=\"1\" CELLPADDING=\"3\" CELLSPACING=\"1\" WIDTH=\"100%\">\n    ");
      out.write("<TR BGCOLOR=\"");
      out.print( HEADING_COLOR );
      out.write("\">\n      ");
      out.write("<TH> ActionTree Name ");
      out.write("</TH> \n    ");
      out.write("</TR>\n    ");

      // Policy rows use one fixed icon and have no second cell, matching the one-column table.
      for(int i=0; i<actionTreeNames.length; i++)
      {

      out.write("\n        ");
      out.write("<TR>\n          ");
      out.write("<TD> ");
      out.write("<IMG SRC =\"/images/trees2.gif\" width=15 height=15> ");
      out.write("<A HREF=\"#");
      out.print( actionTreeNames[i] );
      out.write("\"> ");
      out.print( actionTreeNames[i] );
      out.write("</A> ");
      out.write("</TD>\n        ");
      out.write("</TR>\n    ");
}
      out.write("\n  ");
      out.write("</TABLE>\n\n  ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n\n  ");
      out.write("<A NAME=\"services\">");
      out.write("</A>\n  ");
      out.write("<STRONG>");
      out.write("<FONT SIZE=\"+1\"> Services: ");
      out.write("</FONT>");
      out.write("</STRONG>");
      out.write("<BR>\n  ");
      out.write("<TABLE BORDER=\"1\" COLS=\"2\" CELLPADDING=\"3\" CELLSPACING=\"1\" WIDTH=\"100%\">\n    ");
      out.write("<TR BGCOLOR=\"");
      out.print( HEADING_COLOR );
      out.write("\">\n      ");
      out.write("<TH WIDTH=\"50%\"> Service Name ");
      out.write("</TH>\n      ");
      out.write("<TH> Service Class Name ");
      out.write("</TH>\n    ");
      out.write("</TR>\n    ");

      // Each service row shows a green light when the service reports running and a red light
      // otherwise. Its second cell holds the class name without its package.
      for(int i=0; i<serviceNames.length; i++)
      {
        String serviceClassName = webFacadeIfc.getServiceClassName(serviceNames[i]);

        String serviceImageName = null;

        if(webFacadeIfc.isServiceRunning(serviceNames[i]))
           serviceImageName = "greenlight.gif";
        else
           serviceImageName = "redlight.gif";

      out.write("\n         ");
      out.write("<TR>\n           ");
      out.write("<TD> ");
      out.write("<IMG SRC=/images/");
      out.print( serviceImageName );
      out.write(" width=15 height=15> ");
      out.write("<A HREF=\"#");
      out.print( serviceNames[i] );
      out.write("\"> ");
      out.print( serviceNames[i] );
      out.write("</A> ");
      out.write("</TD>\n           ");
      out.write("<TD> ");
      out.print( serviceClassName );
      out.write(" ");
      out.write("</TD>\n         ");
      out.write("</TR>\n    ");
}
      out.write("\n  ");
      out.write("</TABLE>\n\n  ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n\n  ");
      out.write("\n  ");

// Detail sections follow in the same order as the summary tables: types, then policies, then
// services. Each section opens with an anchor named after the item, so the summary links land on
// it.
for(int i=0; i <typeNames.length; i++)
{
  // For example, data source class name "SQL" and type name "Orders" give
  // SQLTypeInfo.jsp?typeName=Orders, resolved relative to this page.
  TypeCustomization typeCustomization = webFacadeIfc.getTypeCustomization(typeNames[i]);

  // Each data source has its own detail page, named after its class name
  String typeInfoUrl = typeCustomization.dataSourceClassName() + "TypeInfo.jsp?typeName=" + typeNames[i];

      out.write("\n       ");
      out.write("<A NAME=\"");
      out.print( typeNames[i]);
      out.write("\">");
      out.write("</A>\n       ");
      // Inserts the included page's output here. With false as the flush argument, out is not
      // flushed first, and the included output joins the same buffered stream.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, typeInfoUrl, out, false);
      out.write("\n       ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n       ");
      // Links back to the table of contents and the three summary sections, repeated after every
      // detail section.
      out.write("<A HREF=\"#contents\"> [Contents]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#dataTypes\"> [Data Types]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#policies\"> [Policies]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#services\"> [Services]");
      out.write("</A>");
      out.write("<BR>\n       ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n  ");
}
      out.write("\n\n  ");
      out.write("\n  ");

for(int i=0; i<actionTreeNames.length; i++)
{
  // For example, an action tree named "Escalate" includes
  // ActionTreeInfo.jsp?actionTreeName=Escalate.
  String actionTreeInfoUrl = "ActionTreeInfo.jsp?actionTreeName=" + actionTreeNames[i];

      out.write("\n       ");
      out.write("<A NAME=\"");
      out.print( actionTreeNames[i]);
      out.write("\">");
      out.write("</A>\n       ");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, actionTreeInfoUrl, out, false);
      out.write("\n       ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n       ");
      out.write("<A HREF=\"#contents\"> [Contents]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#dataTypes\"> [Data Types]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#policies\"> [Policies]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#services\"> [Services]");
      out.write("</A>");
      out.write("<BR>\n       ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n  ");
}
      out.write("\n\n  ");
      out.write("\n  ");

for(int i=0; i<serviceNames.length; i++)
{
  // For example, a service named "Poller" includes ServiceInfo.jsp?serviceName=Poller.
  String serviceInfoUrl = "ServiceInfo.jsp?serviceName=" + serviceNames[i];

      out.write("\n       ");
      out.write("<A NAME=\"");
      out.print( serviceNames[i]);
      out.write("\">");
      out.write("</A>\n       ");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, serviceInfoUrl, out, false);
      out.write("\n       ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n       ");
      out.write("<A HREF=\"#contents\"> [Contents]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#dataTypes\"> [Data Types]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#policies\"> [Policies]");
      out.write("</A>\n       ");
      out.write("<A HREF=\"#services\"> [Services]");
      out.write("</A>");
      out.write("<BR>\n       ");
      out.write("<P>");
      out.write("<HR>");
      out.write("</P>\n  ");
}
      out.write("\n\n  ");
      out.write("<P>");
      out.write("<CENTER>Copyright &copy; 2001 Sample Software Ltd.");
      out.write("</P>\n\n  ");
      out.write("</BODY>\n");
      out.write("</HTML>\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
    } catch (Throwable t) {
      // Unsent buffered output is dropped so the error page starts clean. The size check skips an
      // unbuffered writer, on which clearBuffer would throw. Output already flushed by auto-flush
      // has already gone to the client.
      if (_jspx_out != null && _jspx_out.getBufferSize() != 0)
        _jspx_out.clearBuffer();
      // The page context handles the throwable using the error page given to getPageContext above.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs after success and failure alike to return the page context to the factory. The null
      // check covers a failure before the factory was obtained.
      if (factory != null) factory.releasePageContext(pageContext);
    }
  }
}
