/*
 * Fetches an entity's XML dump from the topo server, parses it into a DOM and renders it as nested
 * HTML lists. getResults asks the server obtained from TopoContext for the dump and keeps one
 * string value from the reply. It passes that string to formatDisplay, which parses it into
 * m_DomDoc and splits multi-attribute elements into text children via formatDomDoc and formatNode.
 * formatDisplay then wraps the document in DomToTreeModelAdapter and a JExtraInfoTree, whose
 * toString walks the model to build the HTML. The inner classes read the bean's m_DomDoc and
 * m_EntityName, so the entity name set before getResults also labels the document node.
 */
package com.velvedex.topoviz.bean;

import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.server.TopoContext;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Bean that encapsulates extra information functionality.
 */
public class ExtraInfoSearchBean
  {
    /**
     * HTML built by the latest getResults call; it is replaced by a fresh buffer on every call,
     * and the constructor's own call means it is set once construction completes.
     */
    private StringBuffer m_Display;

    /**
     * Sent as the EntityName in the server query and used by AdapterNode as the label of the
     * document node; null until setEntityName is called.
     */
    private String m_EntityName;
    private String m_Domain;

    /**
     * Parsed form of the latest dump; DomToTreeModelAdapter reads it on each getRoot call, so the
     * tree always reflects the most recent successful parse.
     */
    private Document m_DomDoc;
    private JExtraInfoTree m_Tree;

    /**
     * Matched literally against element names by treeElement; the order follows the standard DOM
     * node type codes, so index 1 is Element and index 3 is Text.
     */
    final static String[] m_TypeName = { "none", "Element", "Attr", "Text", "CDATA", "EntityRef", "Entity", "ProcInstr", "Comment", "Document", "DocType", "DocFragment", "Notation", };

    /**
     * Equals the DOM element node type code; child and childCount compare getNodeType against it
     * when m_Compress is on.
     */
    public static int ELEMENT_TYPE = 1;

    private static final String TEST = "<Entity_Details><ObjectId Attr='10'></ObjectId><EntityName Attr='router1.example'></EntityName><Address Attr0='' Attr1='' Attr2='172.26.0.2'></Address><Description Attr0='Compiled Sat 20-Jul-02 04:40'></Description><EntityType Attr='1'></EntityType><EntityOID Attr='1.3.6.1.4.1.9.1.182'></EntityOID><ExtraInfo><m_AssocAddress Attr0='203.0.113.1' Attr1='203.0.113.2' Attr2='172.26.0.2' Attr3='172.31.1.165' Attr4='203.0.113.3' Attr5='203.0.113.4' Attr6='203.0.113.5' Attr7='203.0.113.6' Attr8='203.0.113.7' Attr9='203.0.113.8'></m_AssocAddress><m_AssocIndex Attr0='27' Attr1='20' Attr2='30' Attr3='28' Attr4='29' Attr5='2' Attr6='4' Attr7='19' Attr8='18' Attr9='3'></m_AssocIndex><m_IfIndex Attr0='1' Attr1='2' Attr2='3' Attr3='4' Attr4='13' Attr5='14' Attr6='15' Attr7='16' Attr8='17' Attr9='18' Attr10='19' Attr11='20' Attr12='21' Attr13='22' Attr14='23' Attr15='24' Attr16='26' Attr17='27' Attr18='28' Attr19='29' Attr20='30'></m_IfIndex><m_IfOperStatus Attr0='2' Attr1='1' Attr2= '1' Attr3='1' Attr4='2' Attr5='2' Attr6='2' Attr7='2' Attr8='2' Attr9='1' Attr10='1' Attr11='1' Attr12='2' Attr13='2' Attr14='2' Attr15='2' Attr16='1' Attr17='1' Attr18='1' Attr19='1' Attr20='1'></m_IfOperStatus><m_IpForwarding Attr='1'></m_IpForwarding><m_BaseName Attr='router1.example'></m_BaseName></ExtraInfo><Contains Attr0='router1.example[ 0 [ 27 ] ]' Attr1='router1.example[ 0 [ 30 ] ]' Attr2='router1.example[ 0 [ 28 ] ]' Attr3='router1.example[ 0 [ 29 ] ]' Attr4='router1.example[ 0 [ 19 ] ]' Attr5='router1.example[ 0 [ 20 ] ]' Attr6='router1.example[ 0 [ 2 ] ]' Attr7='router1.example[ 0 [ 3 ] ]' Attr8='router1.example[ 0 [ 4 ] ]' Attr9='router1.example[ 0 [ 18 ] ]'></Contains><ActionType Attr='1'></ActionType><IsActive Attr='1'></IsActive><LingerTime Attr='3'></LingerTime><CreateTime Attr='1051103002'></CreateTime><ChangeTime Attr='1051153119'></ChangeTime><ClassName Attr='Cisco120xx'></ClassName></Entity_Details>";
    private static final String DETAILS = "<details><ObjectId Att='1.2.3.4'></ObjectId><EntityName Attr='10.0.0.2'></EntityName><Address Attr='[ , ,10.0.0.2]'></Address><Description> Cisco Internetwork Operating System Software IOS (tm) 2500 Software</Description><EntityType Attr='1'></EntityType><EntityOID Attr='1.3.6.1.4.1.9.1.19'></EntityOID><ExtraInfo><Contains Att=\"[10.0.0.2[0[5]]\" Att1=\"[10.0.0.2[0[6]]\" Att2=\"[10.0.0.2[0[6]\"></Contains><ActionType Att=\"1\"></ActionType><IsActive Att=\"1\"></IsActive><LingerTime Att=\"3\"></LingerTime><CreateTime Att=\"1048524126\"></CreateTime><ChangeTime Att=\"1048524126\"></ChangeTime><ClassName Att=\"Cisco25xx\"></ClassName></details>";

    /**
     * Runs a query at once, while m_EntityName and m_Domain are still null; callers set both and
     * call getResults again to get a real result.
     */
    public ExtraInfoSearchBean()
      {
        getResults();
      }

    public String getEntityName()
      {
        return m_EntityName;
      }

    public void setEntityName(String entityName)
      {
        m_EntityName = entityName;
      }

    public String getDisplay()
      {
        return m_Display.toString();
      }

    public void setDomain(String domain)
      {
        m_Domain = domain;
      }

    /**
     * Queries the server, reduces the reply to one XML string, rebuilds m_Display from it and
     * returns that HTML; getDisplay returns the same text afterwards.
     */
    public String getResults()
      {
        String xmlDump = "";
        try
          {
            TopoServerIFC ts = TopoContext.getContext().getTopoServer();

            /** Call the topo server for details */

            TopoProperty[] params = new TopoProperty[1];

            params[0] = new TopoProperty(2);
            // The request names the entity and asks for the XMLDUMP info type; the reply's values
            // are then read as the XML text.
            params[0].put("EntityName", m_EntityName);
            params[0].put("INFO_TYPE", "XMLDUMP");

            TopoProperty[] extraInfo = ts.getInfo(m_Domain, params);

            // xmlDump is overwritten for every value of every key of every entry, so the string
            // that survives is the last value of the last key enumerated, in the order the
            // property's enumeration yields keys.
            for (int index = 0; index < extraInfo.length; index++)
              {
                TopoProperty entry = extraInfo[index];

                /** Process object properties */

                Enumeration valueKeysEnum = entry.keys();

                while (valueKeysEnum.hasMoreElements())
                  {
                    String key = (String) valueKeysEnum.nextElement();
                    String[] values = null;

                    // Array values are read through getStringArray; anything else becomes a string
                    // by concatenation, so a null value turns into the text null.
                    if (entry.get(key) instanceof Object[])
                      values = entry.getStringArray(key);
                    else
                      {
                        values = new String[1];
                        values[0] = "" + entry.get(key);
                      }

                    // assume only one object
                    for (int i = 0; i < values.length; i++)
                      xmlDump = values[i];
                  }
              }

          }
        catch (Exception e)
          {
             // A failed query is only logged; formatting still runs with whatever xmlDump holds,
             // which is the empty string if nothing was read.
             System.err.println("ExtraInfoSearchBean: " + e);
          }

        // Reset before formatting so output from an earlier call does not carry over into this
        // one.
        m_Display = new StringBuffer();

        formatDisplay(xmlDump);

        return m_Display.toString();
      }

    /**
     * Parses xmlDump into m_DomDoc, expands multi-attribute elements, builds m_Tree and appends
     * its HTML to m_Display. Any failure, including parsing an empty dump, is caught and printed,
     * leaving m_Display without tree output.
     */
    private void formatDisplay(String xmlDump)
      {
        if (xmlDump == null)
          {
            m_Display.append("No Results to Display");
          }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try
          {
            // reject DOCTYPE declarations so no external entities get resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            InputSource is;

            // getBytes encodes with the platform default charset before the parser decodes the
            // bytes.
            ByteArrayInputStream stream = new ByteArrayInputStream(xmlDump.getBytes());

            is = new InputSource(stream);

            DocumentBuilder builder = factory.newDocumentBuilder();

            m_DomDoc = builder.parse(is);

            // Must run before the tree is built, because the tree labels are read from the DOM as
            // changed here.
            formatDomDoc( m_DomDoc );

            // The adapter reads m_DomDoc, which was just assigned, so the model shows this parse.
            m_Tree = new JExtraInfoTree( new DomToTreeModelAdapter() );

            m_Display.append( m_Tree.toString() );
          }
        catch (Throwable t)
          {
            t.printStackTrace();
          }
      }

  /**
   * Shows m_Tree in a Swing window; it needs formatDisplay to have built m_Tree first, and closing
   * the window ends the whole JVM.
   */
  private void makeFrame()
    {
       JFrame frame = new JFrame("Test");

       frame.addWindowListener(
          new WindowAdapter()
          {
             public void windowClosing(WindowEvent e)
             {
                System.exit( 0 );
             }
          }
       );

       frame.getContentPane().add( "Center" , new JScrollPane( m_Tree) );
       frame.pack();
       frame.setSize( 400 , 400 );
       frame.setVisible( true );
    }

  /**
   * Walks the document element's children. Each element with two or more attributes gets one text
   * child appended per attribute value, in the order the attribute map lists them. Any child with
   * children is handed to formatNode for the same treatment deeper down. For example, an element
   * with Attr0, Attr1 and Attr2 gains three text children holding those values, while an element
   * with a single attribute keeps it only as an attribute.
   */
  private void formatDomDoc( Document dom)
    {
	Element root = dom.getDocumentElement();
	NodeList children = root.getChildNodes();

	for(int index = 0; index < children.getLength(); index++)
	    {
		Node child = children.item(index);

		String name = child.getNodeName();

		NamedNodeMap attributes = child.getAttributes();

		// Text and other non-element nodes have null attributes, so they are skipped, including
		// the text nodes appended here.
		if(attributes != null)
		    {
			int numAttr = attributes.getLength();

			// Elements with exactly one attribute are left unchanged; AdapterNode.toString prints
			// that value inline instead.
			if(numAttr > 1)
			    {
				for(int ii = 0; ii < numAttr; ii++)
				    {
					Node attr = attributes.item(ii);

					String nodeValue = attr.getNodeValue();

					child.appendChild( (Node) dom.createTextNode( nodeValue ) );
				    }
			    }

			// A child that just received text nodes now has children, so formatNode visits it, but
			// those text nodes are skipped because their attributes are null.
			if( child.hasChildNodes() )
			    formatNode( child , dom );

		    }
	    }
    }

  /**
   * Applies the same expansion as formatDomDoc to the children of node, recursing once per level
   * of element nesting in the dump.
   */
  private void formatNode( Node node , Document dom )
    {
	NodeList children = node.getChildNodes();

	for(int index = 0; index < children.getLength(); index++)
	    {
		Node child = children.item(index);

		String name = child.getNodeName();

		NamedNodeMap attributes = child.getAttributes();

		if(attributes != null)
		    {
			int numAttr = attributes.getLength();

			if(numAttr > 1)
			    {
				for(int ii = 0; ii < numAttr; ii++)
				    {
					Node attr = attributes.item(ii);

					String nodeValue = attr.getNodeValue();

					child.appendChild( (Node) dom.createTextNode( nodeValue ) );
				    }
			    }

			if( child.hasChildNodes() )
			    formatNode( child , dom );

		    }

	    }
    }

  /**
   * JTree whose toString renders the model as HTML rather than a component description;
   * formatDisplay appends that HTML to m_Display.
   */
  class JExtraInfoTree extends JTree
    {
	DomToTreeModelAdapter m_Model;

	JExtraInfoTree( DomToTreeModelAdapter model )
	    {
	    super( model );

	    m_Model = model;
	    }

	/**
	 * Starts below the document node, so the first item is the root element. For a root R with
	 * leaf children a and b the output is
	 * <ul><li>R</li><ul><li>a</li><ul></ul><li>b</li><ul></ul></ul></ul>.
	 */
	public String toString()
	    {
		StringBuffer buf = new StringBuffer();

		Object root = m_Model.getRoot();

		int childCount = m_Model.getChildCount( root );

		buf.append("<ul>");

		for(int index = 0; index < childCount; index++)
		    {
			AdapterNode child = (AdapterNode) m_Model.getChild( root , index );

			// Labels are escaped so names and values from the dump appear as text rather than
			// being read as markup.
			buf.append("<li>"+escapeHtml(child.toString())+"</li>");

			nodeToString(child,buf);
		    }

		buf.append("</ul>");

		return buf.toString();
	    }

	/**
	 * Appends a nested list for node's children, depth-first; every node gets its own ul pair, so
	 * a leaf contributes an empty <ul></ul>.
	 */
	public void nodeToString( AdapterNode node , StringBuffer buf )
	    {
		int childCount = m_Model.getChildCount( node );

		buf.append("<ul>");

		for(int index = 0; index < childCount; index++)
		    {
			AdapterNode child = (AdapterNode) m_Model.getChild( node , index );

			buf.append("<li>"+escapeHtml(child.toString())+"</li>");

			nodeToString(child,buf);
		    }

		buf.append("</ul>");
	    }
    }

    /**
     * Read-only TreeModel over the bean's current m_DomDoc that wraps DOM nodes in new AdapterNode
     * objects on each call; listeners are stored, but no method here notifies them.
     */
    public class DomToTreeModelAdapter implements TreeModel
      {

        // Basic TreeModel operations

        private Vector m_ListenerList = new Vector();

        public DomToTreeModelAdapter()
          {
          }

        /**
         * Wraps the document node itself, not the document element, so the root's only element
         * child is the root element of the dump.
         */
        public Object getRoot()
          {
            return new AdapterNode(m_DomDoc);
          }

        public boolean isLeaf(Object aNode)
          {
            // Determines whether the icon shows up to the left.
            // Return true for any node with no children
            AdapterNode node = (AdapterNode) aNode;

            if (node.childCount() > 0)
                return false;

            return true;
          }

        public int getChildCount(Object parent)
          {
            AdapterNode node = (AdapterNode) parent;

            return node.childCount();
          }

        public Object getChild(Object parent, int index)
          {
            AdapterNode node = (AdapterNode) parent;

            return node.child(index);
          }

        public int getIndexOfChild(Object parent, Object child)
          {
            AdapterNode node = (AdapterNode) parent;

            return node.index( (AdapterNode) child);
          }

        public void valueForPathChanged(TreePath path, Object newValue)
          {
          }

        /**
         * Null listeners and ones already registered are ignored, so each listener is held at most
         * once.
         */
        public void addTreeModelListener(TreeModelListener listener)
          {
            if (listener != null && !m_ListenerList.contains(listener))
                m_ListenerList.addElement(listener);
          }

        public void removeTreeModelListener(TreeModelListener listener)
          {
            if (listener != null)
                m_ListenerList.removeElement(listener);
          }
      }

    /**
     * Wraps one DOM node for the tree model and supplies its label and child list; m_Compress
     * selects between raw and filtered children.
     */
    public class AdapterNode
      {
        Node m_Node;
        /**
         * The constructor sets this false, so child and childCount use the raw DOM child list,
         * text nodes included, unless it is switched on.
         */
        boolean m_Compress;

        public AdapterNode(Node domNode)
          {
            m_Node = domNode;

            m_Compress = false;
          }

        /**
         * The label is the node name, then its value trimmed and cut at the first newline, then "
         * : value" if the node has exactly one attribute. Names starting with # are dropped,
         * except #document, which becomes m_EntityName. An element Type with one attribute 1
         * renders as Type : 1, and a text node holding "  abc\ndef" renders as abc.
         */
        public String toString()
          {
            String s = new String();

            String nodeName = m_Node.getNodeName();

            if (nodeName == null)
              {
                s += "";
              }

            if (!nodeName.startsWith("#"))
                s += nodeName;
            else
              {
                if (nodeName.endsWith("document"))
                    s += m_EntityName;
              }

            String value = m_Node.getNodeValue();

            if (value != null)
              {
                // Only labels that start with ProcInstr get a separator before the value.
                if (s.startsWith("ProcInstr"))
                    s += ", ";

                value = value.trim();

                int index = value.indexOf("\n");

                if (index >= 0)
                    value = value.substring(0, index);

                s += value;
              }

            NamedNodeMap attrs = m_Node.getAttributes();

            if (attrs != null)
              {
                if (attrs.getLength() == 1)
                  {
                    Node att = attrs.item(0);
                    String attVal = att.getNodeValue();

                    s += " : " + attVal;
                  }
              }

            return s;
          }

        /**
         * Scans positions 0 to childCount() - 1 and returns the first whose wrapper is the same
         * object as child, otherwise -1.
         */
        public int index(AdapterNode child)
          {
            int count = childCount();

            for (int i = 0; i < count; i++)
              {
                AdapterNode n = this.child(i);
                if (child == n)
                    return i;
              }

            return -1; // Should never get here.
          }

        /**
         * In raw mode it returns the DOM child at searchIndex. In compressed mode it counts only
         * element children accepted by treeElement and returns the searchIndex-th of them,
         * counting from 0.
         */
        public AdapterNode child(int searchIndex)
          {
            // Note: JTrees call this method a lot.

            Node node = m_Node.getChildNodes().item(searchIndex);

            if (m_Compress)
              {
                int index = 0;

                for (int loopIndex = 0; loopIndex < m_Node.getChildNodes().getLength(); loopIndex++)
                  {
                    node = m_Node.getChildNodes().item(loopIndex);

                    if (node.getNodeType() == ELEMENT_TYPE)
                      {
                        if (treeElement(node.getNodeName()))
                          {
                            if (index++ == searchIndex)
                                break;
                          }
                      }
                  }
              }

            return new AdapterNode(node);
          }

        /**
         * Must agree with child so the model's indices line up: raw mode counts all DOM children,
         * compressed mode counts only elements accepted by treeElement.
         */
        public int childCount()
          {
            if (!m_Compress)
                return m_Node.getChildNodes().getLength();
            else
              {
                int count = 0;

                for (int index = 0; index < m_Node.getChildNodes().getLength(); index++)
                  {
                    Node node = m_Node.getChildNodes().item(index);

                    if (node.getNodeType() == ELEMENT_TYPE)
                      {
                        if (treeElement(node.getNodeName()))
                          {
                            count++;
                          }
                      }
                  }
                return count;
              }
          }

      }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character; a
     * null argument becomes the text null through String.valueOf. For example a<b & 'c' becomes
     * a&lt;b &amp; &#39;c&#39;.
     */
    private static String escapeHtml( String text )
      {
        String s = String.valueOf( text );
        StringBuffer out = new StringBuffer( s.length() );

        for(int i = 0; i < s.length(); i++)
            {
                char c = s.charAt( i );

                switch( c )
                    {
                    case '&': out.append( "&amp;" ); break;
                    case '<': out.append( "&lt;" ); break;
                    case '>': out.append( "&gt;" ); break;
                    case '"': out.append( "&quot;" ); break;
                    case '\'': out.append( "&#39;" ); break;
                    default: out.append( c );
                    }
            }

        return out.toString();
      }

    /**
     * Exact, case-sensitive match against m_TypeName, so an element named Text passes and one
     * named text does not.
     */
    boolean treeElement( String elementName )
      {
        int index;

        for(index = 0; index < m_TypeName.length; index++)
            {
                if(elementName.equals(m_TypeName[index]))
                    {
                        return(true);
                    }
            }

        return(false);
      }

    /**
     * Builds one bean, which runs getResults with no entity name or domain set.
     */
    public static void main(String[] args) 
    {
       ExtraInfoSearchBean obj = new ExtraInfoSearchBean();
    }

}
