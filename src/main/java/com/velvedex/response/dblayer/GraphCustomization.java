/*
 * Holds the settings for drawing a graph: a flag for whether the root is included, plus six text
 * settings that each default to empty. The same fields are reached four ways: typed getters and
 * setters, case-insensitive named access through getVar and setVar, Java externalization in a
 * fixed order, and a copy to and from a TypeAttributeManager through setAttributes and
 * getAttributes. The key constants tie these together, since getVar, setVar, the attribute methods
 * and toString all use them for the same fields.
 */
package com.velvedex.response.dblayer;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.server.TypeAttributeManager;

import java.io.Externalizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GraphCustomization implements Externalizable, DebugIfc
{
  static final long serialVersionUID = -9122000590564930446L;

  /**
   * Key names for the fields. getVar and setVar upper-case their argument before comparing, so
   * these constants must stay upper case to be matched.
   */
  public static final String INCLUDE_ROOT = "INCLUDE_ROOT";
  public static final String EDGE_LABEL_SOURCE = "EDGE_LABEL_SOURCE";
  public static final String EDGE_LABEL_DEST = "EDGE_LABEL_DEST";
  public static final String EDGE_GRAPHABLE_KEY = "EDGE_GRAPHABLE_KEY";
  public static final String GRAPH_TEXT = "GRAPH_TEXT";
  public static final String LAYOUT_STYLE = "LAYOUT_STYLE";
  public static final String FILTER_FIELD = "FILTER_FIELD";

  /**
   * These defaults apply to a new object. The setters accept null, so any string field can later
   * be null, which setAttributes checks for.
   */
  private boolean includeRoot = true;
  private String edgeLabelSource = "";
  private String edgeLabelDest = "";
  private String edgeGraphableKey = "";
  private String graphText = "";
  private String layoutStyle = "";
  private String filterField = "";


  public GraphCustomization()
  {
  }

  /**
   * Copies every field through the accessors. The strings are shared by reference, which is
   * harmless because String is immutable.
   */
  public GraphCustomization(GraphCustomization i_graphCust)
  {
    this();
    setIncludeRoot(i_graphCust.getIncludeRoot());
    setEdgeLabelSource(i_graphCust.getEdgeLabelSource());
    setEdgeLabelDest(i_graphCust.getEdgeLabelDest());
    setEdgeGraphableKey(i_graphCust.getEdgeGraphableKey());
    setGraphText(i_graphCust.getGraphText());
    setLayoutStyle(i_graphCust.getLayoutStyle());
    setFilterField(i_graphCust.getFilterField());
  }

  // *************************************************************************
  // accessors
  // *************************************************************************
  public String getGraphText()
  {
    return graphText;
  }

  public void setGraphText(String graphText)
  {
    this.graphText = graphText;
  }

  public String getEdgeGraphableKey()
  {
    return edgeGraphableKey;
  }

  public void setEdgeGraphableKey(String updatedKey)
  {
    this.edgeGraphableKey = updatedKey;
  }

  public String getEdgeLabelSource()
  {
    return edgeLabelSource;
  }

  public void setEdgeLabelSource(String i_s)
  {
    edgeLabelSource = i_s;
  }

  public String getEdgeLabelDest()
  {
    return edgeLabelDest;
  }

  public void setEdgeLabelDest(String i_s)
  {
    edgeLabelDest = i_s;
  }

  public boolean getIncludeRoot()
  {
    return includeRoot;
  }

  public void setIncludeRoot(boolean i_includeRoot)
  {
    includeRoot = i_includeRoot;
  }

  public String getLayoutStyle()
  {
    return layoutStyle;
  }

  public void setLayoutStyle(String layout)
  {
    layoutStyle = layout;
  }

  public String getFilterField()
  {
    return filterField;
  }

  public void setFilterField(String i_s)
  {
    filterField = i_s;
  }
  

  // *************************************************************************
  // Externalizable Support
  // *************************************************************************

  public void writeExternal(ObjectOutput i_objOut) throws IOException
  {
    // The write order here, a boolean and then six objects, must match readExternal call for call.
    // Adding or reordering a field means changing both, and streams written in the old layout
    // would no longer read.
    i_objOut.writeBoolean(  getIncludeRoot() );
    i_objOut.writeObject(   getEdgeLabelSource() );
    i_objOut.writeObject(   getEdgeLabelDest() );
    i_objOut.writeObject(   getEdgeGraphableKey() );
    i_objOut.writeObject(   getGraphText() );
    i_objOut.writeObject(   getLayoutStyle() );
    i_objOut.writeObject(   getFilterField() );
  }

  public void readExternal(ObjectInput i_objIn) throws IOException
          ,ClassNotFoundException
  {
    // Reads back in exactly the order writeExternal wrote. Each cast expects a String or null to
    // have been stored.
    setIncludeRoot(           i_objIn.readBoolean() );
    setEdgeLabelSource(       (String)i_objIn.readObject() );
    setEdgeLabelDest(         (String)i_objIn.readObject() );
    setEdgeGraphableKey(      (String)i_objIn.readObject() );
    setGraphText(             (String)i_objIn.readObject() );
    setLayoutStyle(           (String)i_objIn.readObject() );
    setFilterField(           (String)i_objIn.readObject() );
  }


  // *************************************************************************
  // Named variable access
  // *************************************************************************

  public Object getVar(String st)
  {
    // Matching is case-insensitive, so "graph_text" finds GRAPH_TEXT. A null name throws
    // NullPointerException here.
    String key =  st.toUpperCase();
    if ( key.equals(INCLUDE_ROOT) )
    {
      // includeRoot is boxed because the method returns Object. An unknown key falls through to
      // the final null.
      return new Boolean( getIncludeRoot() );
    }
    else if ( key.equals(EDGE_LABEL_SOURCE) )
    {
      return getEdgeLabelSource();
    }
    else if ( key.equals(EDGE_LABEL_DEST) )
    {
      return getEdgeLabelDest();
    }
    else if ( key.equals(EDGE_GRAPHABLE_KEY) )
    {
      return getEdgeGraphableKey();
    }
    else if ( key.equals(GRAPH_TEXT) )
    {
      return getGraphText();
    }
    else if ( key.equals(LAYOUT_STYLE) )
    {
      return getLayoutStyle();
    }
    else if ( key.equals(FILTER_FIELD) )
    {
      return getFilterField();
    }
    return null;
  }

  public void setVar(String k, Object v)
  {
    String key =  k.toUpperCase();
    if ( key.equals(INCLUDE_ROOT) )
    {
      // A null, or a value that is neither Boolean nor String, leaves includeRoot unchanged. A
      // String becomes true only when it equals "true" ignoring case, so "yes" sets false.
      if(v != null)
      {
        if(v instanceof Boolean)
        {
          setIncludeRoot( ( (Boolean) v).booleanValue() );
        }
        else if(v instanceof String)
        {
          setIncludeRoot( Boolean.valueOf( (String) v).booleanValue() );
        }
      }
    }
    else if ( key.equals(EDGE_LABEL_SOURCE) )
    {
      // For the text keys the value is cast, so a non-String throws ClassCastException while null
      // is stored as null. An unknown key is silently ignored.
      setEdgeLabelSource( (String) v);
    }
    else if ( key.equals(EDGE_LABEL_DEST) )
    {
      setEdgeLabelDest( (String) v);
    }
    else if ( key.equals(EDGE_GRAPHABLE_KEY) )
    {
      setEdgeGraphableKey( (String) v);
    }
    else if ( key.equals(GRAPH_TEXT) )
    {
      setGraphText( (String) v);
    }
    else if ( key.equals(LAYOUT_STYLE) )
    {
      setLayoutStyle( (String) v);
    }
    else if ( key.equals(FILTER_FIELD) )
    {
      setFilterField( (String) v);
    }
  }


  protected void setAttributes(TypeAttributeManager att_mng)
          throws FileNotFoundException
  {
    // includeRoot is always written. Each text setting below is written only when it is non-null
    // and non-empty, so default empty values never reach the manager.
    att_mng.setAttribute(INCLUDE_ROOT, new Boolean( getIncludeRoot()) );

    if ( getEdgeLabelSource()!=null && !getEdgeLabelSource().equals("") )
    {
      att_mng.setAttribute(EDGE_LABEL_SOURCE, getEdgeLabelSource() );
    }
    if ( getEdgeLabelDest()!=null && !getEdgeLabelDest().equals("") )
    {
      att_mng.setAttribute(EDGE_LABEL_DEST, getEdgeLabelDest() );
    }
    if( getEdgeGraphableKey() != null  && !getEdgeGraphableKey().equals("") )
    {
      att_mng.setAttribute(EDGE_GRAPHABLE_KEY, getEdgeGraphableKey() );
    }
    if( getGraphText()!=null && !getGraphText().equals("") )
    {
      att_mng.setAttribute(GRAPH_TEXT, getGraphText() );
    }
    if( getLayoutStyle() != null && !getLayoutStyle().equals("") )
    {
      att_mng.setAttribute(LAYOUT_STYLE, getLayoutStyle() );
    }
    if( getFilterField() != null && !getFilterField().equals("") )
    {
      att_mng.setAttribute(FILTER_FIELD, getFilterField() );
    }
  }

  protected void getAttributes(TypeAttributeManager att_mng)
          throws FileNotFoundException
  {
    // includeRoot changes only when the manager returns a value. That value is parsed with
    // Boolean.valueOf, so anything but "true" in any case gives false.
    if(att_mng.getAttribute(INCLUDE_ROOT) != null)
    {
      setIncludeRoot( Boolean.valueOf( att_mng.getAttribute(INCLUDE_ROOT)).booleanValue() );
    }

    // The text fields get no null check, so each takes whatever getAttribute returns for its key,
    // including null if the manager returns null for a key that was never stored.
    setEdgeLabelSource( att_mng.getAttribute(EDGE_LABEL_SOURCE) );
    setEdgeLabelDest( att_mng.getAttribute(EDGE_LABEL_DEST) );
    setEdgeGraphableKey( att_mng.getAttribute(EDGE_GRAPHABLE_KEY) );
    setGraphText( att_mng.getAttribute(GRAPH_TEXT) );
    setLayoutStyle( att_mng.getAttribute(LAYOUT_STYLE) );
    setFilterField( att_mng.getAttribute(FILTER_FIELD) );
  }

  public String toString()
  {
    // Produces slash-separated KEY:value pairs. For example, a new object gives GRAPH
    // CUSTOMIZATION/INCLUDE_ROOT:true/EDGE_LABEL_SOURCE:/... with nothing after each later colon.
    return "GRAPH CUSTOMIZATION/" +
            INCLUDE_ROOT+":"+ this.getIncludeRoot() + "/"+
            EDGE_LABEL_SOURCE+":"+ getEdgeLabelSource() + "/"+
            EDGE_LABEL_DEST+":"+ getEdgeLabelDest() + "/"+
            EDGE_GRAPHABLE_KEY+":"+ getEdgeGraphableKey() + "/"+
            GRAPH_TEXT+":"+ getGraphText() + "/"+
            LAYOUT_STYLE+":"+ getLayoutStyle() + "/"+
            FILTER_FIELD+":"+ getFilterField();
  }



}
