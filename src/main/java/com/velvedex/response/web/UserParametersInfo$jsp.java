/*
 * Renders one HTML table describing a set of user parameters or fields, built from a heading
 * string and a UserParametersWithDefaults object that must already be set on the request.
 * _jspService sets up the page context and reads parallel arrays from that object. It then writes
 * a header row whose columns depend on the heading, followed by one row per parameter. "User
 * Parameters:" gives four columns, "Fields:" gives nine plus a footnote legend, and any other
 * heading gives seven. Any exception discards buffered output and passes control to ErrorPage.jsp.
 */
package com.velvedex.response.web;

import com.velvedex.response.dblayer.UserParametersWithDefaults;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.HttpJspBase;

public class UserParametersInfo$jsp extends HttpJspBase {


  private static java.util.Vector _jspx_includes;




  public String getServletInfo() {
    return "Netcool/Impact - Configuration Documenter (UserParametersInfo.jsp) - Copyright (C) 2001, Example Corp.";
  }

  public java.util.List getIncludes() {
    return _jspx_includes;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=ISO-8859-1");
      // The page context is created with ErrorPage.jsp as error page, a session, an 8192-character
      // buffer and auto-flush; the buffer is what lets the catch block discard partly written
      // HTML.
      pageContext = _jspxFactory.getPageContext(this, request, response,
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

//  Initialisation
//
  request.setAttribute("sourcePage", request.getRequestURI());

      out.write("\n");
      out.write("\n\n");
      out.write("\n");
 String emptyCell = "&nbsp;";
  String headerColor = "lightblue";
  // Both attributes must be set before this page runs: a missing userParameters fails at the next
  // call and a missing tableHeading at the first equals test, either way ending in the catch
  // block.
  String tableHeading = (String) request.getAttribute("tableHeading");
  UserParametersWithDefaults userParameters = (UserParametersWithDefaults) request.getAttribute("userParameters");
  // These arrays are parallel, so entry i of each describes the same parameter; the row loop reads
  // all of them at index i, up to the length of the names array.
  String [] userParameterNames = userParameters.getUserParameterNames();
  String [] userParameterDisplayNames = userParameters.getUserParameterDisplayNames();
  String [] userParameterDescriptions = userParameters.getUserParameterDescriptions();
  int [] userParameterTypes = userParameters.getUserParameterTypes();
  String [] userParameterAliases = userParameters.getUserParameterAliases();
  String [] defaults = userParameters.getDefaults();
  String [] choiceLists = userParameters.getChoiceLists();
  boolean [] strictTypeChecking = userParameters.getStrictTypeChecking();
  boolean [] excludeFromInsertStatement = userParameters.getExcludeFromInsertStatement();
  // indexed by the parameter type code
  String [] typeNames = {
    "String",
    "Long String",
    "Integer",
    "Choice",
    "Choice Buttons",
    "Password String",
    "Long",
    "Float",
    "Double",
    "Date",
    "Boolean",
    "Clob" };

      out.write("\n");
      out.write("\n\n");
      out.write("\n\n  ");

      out.write("<!-- Netcool/Impact - Configuration Documenter (User Parameters Info) -->\n\n  ");
      out.write("<BR> ");
      out.write("<STRONG>");
      out.write("<FONT SIZE=\"+1\"> ");
      out.print( tableHeading );
      out.write(" ");
      out.write("</FONT>");
      out.write("</STRONG>");
      out.write("<BR>\n  ");
      out.write("<TABLE BORDER=\"1\" COLS=\"8\" CELLPADDING=\"3\" CELLSPACING=\"1\" WIDTH=\"100%\">\n    ");
      out.write("<TR BGCOLOR=\"");
      out.print( headerColor);
      out.write("\">\n      ");
      out.write("<TH> Field Name ");
      out.write("</TH>\n      ");
      out.write("<TH> Display Name ");
      out.write("</TH>\n      ");
      out.write("<TH> Description ");
      out.write("</TH>\n      ");
      out.write("<TH> Type ");
      out.write("</TH>\n      ");

      //
      // If the tableHeading is not "User Parameters:" then
      // print the remaining headings
      //

      
  if ( !tableHeading.equals("User Parameters:") ) {

      // Reached for every heading except "User Parameters:"; these three columns match the three
      // cells that the row loop adds under the same test.
      out.write("\n      ");
      out.write("<TH> Alias ");
      out.write("</TH>\n      ");
      out.write("<TH> Default Expression ");
      out.write("</TH>\n      ");
      out.write("<TH> Choices ");
      out.write("</TH>\n      ");

      //
      // print last two columns for fields table only
      //

      
      if ( tableHeading.equals("Fields:") ) {

      // The superscript marks point to the legend that is written after the table under the same
      // heading test.
      out.write("\n      ");
      out.write("<TH> STC &sup1; ");
      out.write("</TH>\n      ");
      out.write("<TH> EFIS &sup2; ");
      out.write("</TH>\n      ");

      }

      out.write("\n      ");

  }

      out.write("\n    ");
      out.write("</TR>\n    ");

    // One row is written per parameter, so an empty names array yields a table with only the
    // header row.
    for ( int i = 0; i < userParameterNames.length; i++ ) {

      out.write("\n         ");
      out.write("<TR>\n\t   ");
      out.write("<TD> ");
      out.print( userParameterNames[i] );
      out.write(" ");
      out.write("</TD>\n           ");
      out.write("<TD> ");
      out.print( userParameterDisplayNames[i] );
      out.write(" ");
      out.write("</TD>\n           ");

	// An empty description is written as the &nbsp; entity so the cell is never blank; defaults
	// and choice lists below follow the same rule.
	if ( userParameterDescriptions[i].equals("") ) {

      out.write("\n           ");
      out.write("<TD> ");
      out.print( emptyCell );
      out.write(" ");
      out.write("</TD>\n           ");

	} else {

      out.write("\n           ");
      out.write("<TD> ");
      out.print( userParameterDescriptions[i] );
      out.write(" ");
      out.write("</TD>\n           ");

	}

      out.write("\n           ");
      out.write("<TD> ");
      // The numeric type code selects its label by position in typeNames, so code 0 prints
      // "String", 3 prints "Choice" and 11 prints "Clob".
      out.print( typeNames[userParameterTypes[i]] );
      out.write(" ");
      out.write("</TD>\n           ");

	// This test must match the header test so that every row has as many cells as the header row.
	if ( !tableHeading.equals("User Parameters:") ) {
	// remaining cells are not shown for the user parameters table

      out.write("\n           ");
      out.write("<TD> ");
      out.print( userParameterAliases[i] );
      out.write(" ");
      out.write("</TD>\n           ");

	if ( defaults[i].equals("") ) {

      out.write("\n           ");
      out.write("<TD> ");
      out.print( emptyCell );
      out.write(" ");
      out.write("</TD>\n           ");

	} else {

      out.write("\n           ");
      out.write("<TD> ");
      out.print( defaults[i] );
      out.write(" ");
      out.write("</TD>\n           ");

	}

      out.write("\n           ");

	if ( choiceLists[i].equals("") ) {

      out.write("\n           ");
      out.write("<TD> ");
      out.print( emptyCell );
      out.write(" ");
      out.write("</TD>\n           ");

	} else {

      out.write("\n           ");
      out.write("<TD> ");
      out.print( choiceLists[i] );
      out.write(" ");
      out.write("</TD>\n           ");

	}

      out.write("\n           ");

	// for fields (only) print strict type checking and exclude from insert

	if ( tableHeading.equals("Fields:") ) {

      out.write("\n\t   ");
      out.write("<TD> ");
      out.write("<IMG SRC=\"/images/");
      // Printing a boolean yields "true" or "false", so the cell shows /images/true.gif or
      // /images/false.gif.
      out.print( strictTypeChecking[i] );
      out.write(".gif\"> ");
      out.write("</TD>\n           ");
      out.write("<TD> ");
      out.write("<IMG SRC=\"/images/");
      out.print( excludeFromInsertStatement[i] );
      out.write(".gif\"> ");
      out.write("</TD>\n           ");

	}

      out.write("\n           ");

	}

      out.write("\n         ");
      out.write("</TR>\n    ");

    }

      out.write("\n  ");
      out.write("</TABLE>\n  ");

  // The legend explains the superscript 1 and 2 in the STC and EFIS headings, so it is written
  // only when those columns were.
  if ( tableHeading.equals("Fields:") ) {

      out.write("\n       &sup1; Strict Type Checking ");
      out.write("<BR>\n       &sup2; Exclude From Insert Statement ");
      out.write("<BR>\n  ");

  }

      out.write("\n\n");
    } catch (Throwable t) {
      // On failure, any buffered but unsent output is discarded so that the error page does not
      // follow a half-written table.
      if (_jspx_out != null && _jspx_out.getBufferSize() != 0)
        _jspx_out.clearBuffer();
      // handlePageException passes the throwable on to the error page named when the page context
      // was created.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // This runs on both success and failure, so the page context obtained from the factory is
      // returned in either case.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
