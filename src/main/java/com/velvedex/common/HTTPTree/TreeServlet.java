package com.velvedex.common.HTTPTree;

import com.velvedex.common.util.Debug;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers with an HTML page whose script adds one node's children to the tree held by the parent
 * frame.
 */
public class TreeServlet extends HttpServlet
{
    HTMLTreeModelIfc         tree;

   public TreeServlet(HTMLTreeModelIfc model)
    {
        tree = model;
    }

   public void doGet(HttpServletRequest req, HttpServletResponse res)
       throws IOException, ServletException
   {
       Debug.println("--TreeServlet.doGet");

       // GET and POST produce the same page.
       doPost(req, res);
   }

   public void doPost(HttpServletRequest req, HttpServletResponse res)
       throws IOException, ServletException
   {
       res.setContentType("text/html");

       String       nodeID = req.getParameter("id");

       PrintWriter  out     = res.getWriter();
       String       header  = "";
       String       body    = "";
       String       footer  = "";

       header = setupHeader();
       footer = setupFooter();

       body = new String();

       // A missing id and the literal "root" both expand the model's root; any other id expands
       // that node.
       if (nodeID != null && !nodeID.equals("root"))
       {
           body = generateChildBody(nodeID);
       }
       else
       {
           body = generateChildBody(getRoot().getID());
       }

       // The header opens loadit() and the footer closes it, so the body lines must be printed
       // between them to run inside that function.
       out.println(header);
       out.println(body);
       out.println(footer);

   }


   private HTMLTreeNodeIfc getNode(String nodeID)
   {
       HTMLTreeNodeIfc     node = tree.getNodeFromID(nodeID);

       Debug.println("TreeServlet.getNode(" + nodeID + ") got " + node);

       return node;
   }

   private HTMLTreeNodeIfc getRoot()
   {
       return tree.getRoot();
   }

   private String setupHeader()
   {
       StringBuffer buf = new StringBuffer();

       buf.append("<html>\n");
       buf.append("<body onload=loadit()>\n");
       buf.append("</body>\n");
       buf.append("<script type=\"text/javascript\">\n");
       buf.append("function loadit(){\n");

       // Every generated add_child_from_server call targets this node, read once from the parent
       // frame.
       buf.append("var current_node = parent.current_node\n");

       return buf.toString();
   }

   private String setupFooter()
   {
       StringBuffer buf = new StringBuffer();


      // Runs last in loadit(), after every child has been added.
      buf.append("parent.painter=1\n");

       buf.append("}\n");
       buf.append("</script>\n");
       buf.append("</html>\n");

       return buf.toString();
   }

   private String generateChildBody(String nodeID)
  	{
      	HTMLTreeNodeIfc[]  nodes = null;
        HTMLTreeNodeIfc    node  = getNode(nodeID);

      	nodes = node.getChildrenNodes();

       StringBuffer buf  = new StringBuffer();

       // Only direct children are emitted; a node without children gives an empty body.
       for (int i=0; i < nodes.length; i++)
       {
           node = nodes[i];

           buf.append(generateFunc(node));
       }

       return buf.toString();
  	}

   private String generateFunc(HTMLTreeNodeIfc  node)
   {
      	// Argument order is html, "parent" or "child", "folder" or "", then id, and must match the
      	// parent page's function.
      	return "parent.add_child_from_server(current_node, \"" +
                    setupHTMLData(node) + "\",\"" +
                    getNodeType(node) + "\",\"" +
                    getShowFolder(node) + "\",\"" +
                    node.getID() + "\")\n";
   }

	private String generateRootFunc(HTMLTreeNodeIfc  node)
	{
      	return "parent.add_root_from_server(\"" +
                    setupHTMLData(node) + "\",\"" +
                    getNodeType(node) + "\",\"" +
                    getShowFolder(node) + "\",\"" +
                    node.getID() + "\")\n";
	}

   private String getNodeType(HTMLTreeNodeIfc  node)
   {
       if (node.hasChildren())
           return "parent";

      	return "child";
   }

   private String getShowFolder(HTMLTreeNodeIfc node)
   {
       if (node.showFolder())
           return "folder";

       return "";
   }


   private String setupHTMLData(HTMLTreeNodeIfc node)
   {
       String[] htmlrowdata       = node.getNodeHTMLColumns();

       StringBuffer  buf           = new StringBuffer();

       int i = 0;

       for (i=0; i < htmlrowdata.length; i++)
       {
           if (i == 0)
           {
               // The first column gets only a closing tag; its opening td is not written here.
               buf.append(htmlrowdata[i] + "</td>");
           }
           else
           {
               // The triple backslashes print as \" so the quotes stay inside the JavaScript
               // string built by generateFunc.
               buf.append("<td valign=\\\"center\\\" width=\\\"80\\\">" + htmlrowdata[i] + "</td>");
           }
       }

       return buf.toString();
   }
}
