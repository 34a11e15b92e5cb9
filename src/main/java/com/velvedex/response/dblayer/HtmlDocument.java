package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.memento.HtmlDocumentMemento;
import com.velvedex.response.memento.Memento;

/**
 *
 * A very primitive representation of an HTML document
 *
 **/


public class HtmlDocument extends InternalOrgNode
{
  /**
   * Both fields start out null. setVar stores the text produced by "" + obj, so a null argument
   * becomes the string "null".
   */
  protected String url, desc;

  /**
   * return the className for the memento for this Node type
   * @return String classOfMemento
   **/
  public String getMementoClassName()
  {
    return "com.velvedex.response.memento.HtmlDocumentMemento";
  }

  /**
   * get a memento for the object in its current state.
   **/
  public Memento getMemento() throws Exception
  {
    Memento memento = new HtmlDocumentMemento(this);

    return memento;
  }

  /**
   * set object state using the memento passed.
   * @param mem new memento
   **/
  public void acceptMemento(Memento mem) throws Exception
  {
    // This cast throws ClassCastException if the memento is not an HtmlDocumentMemento. Fields
    // specific to this class are applied before the superclass handles its own.
    HtmlDocumentMemento dmem = (HtmlDocumentMemento) mem;
    
    setURL(dmem.getURL());
    setName(dmem.getName());
    setDesc(dmem.getDesc());
    
    super.acceptMemento(mem);
  }

  /** 
   * Set the desc field
   * @param s The new value for desc
   */
  public void setDesc(String s){desc = s;}

  /** 
   * Get the desc field
   * @return desc
   */
  public String getDesc(){ return desc;}


  /** 
   * Get the url field
   * @return url
   */
  public String getURL(){ return url;}

  /** 
   * Set the url field
   * @param s The new value for url
   */
  public void setURL(String s)  { url = s; }

  public String toString(){ return getName();}

  /**
   * This class handles URL and DESC first, then always passes the call on to the superclass as
   * well, for these names too.
   */
  public void setVar(String s, Object obj) throws Exception
  {
    if( s.toUpperCase().equals("URL") )
      setURL("" + obj);

    else if( s.toUpperCase().equals("DESC") )
      setDesc("" + obj);

    super.setVar(s,obj);

  }

  public Object getVar(String s) throws Exception
  {
    // The superclass is asked first, so any non-null value it returns for "url" or "desc" takes
    // precedence over the fields here.
    Object value = super.getVar(s);
    if( value != null ) return value;

    if( s.toUpperCase().equals( "URL" ) )
      return getURL();

    else if( s.toUpperCase().equals( "DESC" ) )
      return getDesc();
    
    else
      return null;
  }

  public SizedEnumerationIfc enumerateSizedVarNames() throws Exception
  {

    // The names this class adds are appended after those of the superclass.
    CompositeEnumeration cenum = new CompositeEnumeration(super.enumerateSizedVarNames());

    cenum.add(Utils.enumerateStrings(new String[]{"url", "desc"}) );

    return cenum;
  }
}
