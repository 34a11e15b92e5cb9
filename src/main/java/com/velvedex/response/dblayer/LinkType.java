/*
 * Represents one named link type: it holds lists of allowed source and target types, stored as
 * type numbers, plus back-link and hidden flags. Its key doubles as its link type number, and a
 * number is taken from the LinkTypeBag counter the first time the key is unset. State moves in and
 * out through mementos, through case-insensitive setVar/getVar names, and through reflective
 * setField. During an import, setField rewrites stored type numbers into local ones.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.response.Importer;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.TypeNameToNumMapper;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.LinkTypeMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.server.ObjectRetriever;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

public class LinkType extends InternalOrgNode implements Saveable {

  /**
   * Holds Integer type numbers, not names; names are converted through TypeNameToNumMapper when
   * added and when read back. An empty list means any type is accepted (see containsFromType).
   */
  Vector                    fromTypes;
  Vector                    toTypes;
  String                    name;
  boolean                   isBackLink = false;
  boolean                   isHidden = false;
  public static final String LINK_TYPE_NAME = "LinkType";

  public LinkType() throws Exception {
    fromTypes = new Vector();
    toTypes = new Vector();
  }

  public TypeIdentifier getLinkTypeIdentifier() throws Exception{
    return new TypeIdentifier(this);
  }

  public String getOrgNodeBagClassName(){
    return "com.velvedex.response.dblayer.LinkTypeBag";
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Assigns a number only when the key is null or still the unnamed placeholder, and that number
   * is kept as the key, so later calls return the same value. Example: if the bag counter is at 7,
   * the key becomes "7", the counter moves to 8, and 7 is returned. If the type list lookup fails,
   * the key becomes "-1".
   */
  public int getLinkTypeNum(){
    String s = getKey();
    if(s==null || s.equals("$$$Unnamed New OrgNode$$$")){
      Type t = null;
      // The exception is only logged, and t stays null, which leads to the "-1" key.
      try{ t = ObjectRetriever.getTypeList().getType(LinkType.LINK_TYPE_NAME); }catch(Exception e){
        Debug.println("Unable to get Type List");
      }
      if(t==null)
        setKey("-1");
      else{
        LinkTypeBag lb = (LinkTypeBag)t.getOrgNodeBagOfBagClass("com.velvedex.response.dblayer.LinkTypeBag");
        setKey(""+lb.getNextLinkTypeNum());
      }
      s = getKey();
    }
    int num = -1;
    // A key that is not numeric makes this return -1 rather than throw.
    try{ num = Integer.parseInt(s); }catch(Exception e){}
    return num;
  }

  /**
   * Unlike getLinkTypeNum, this leaves this object's key untouched, yet each call still advances
   * the shared bag counter.
   */
  public int getNextLinkTypeNum() throws Exception {
    return ( (LinkTypeBag)ObjectRetriever.getTypeList().getType(LinkType.LINK_TYPE_NAME).
            getOrgNodeBagOfBagClass("com.velvedex.response.dblayer.LinkTypeBag")).
                getNextLinkTypeNum();
  }

  /**
   * Equality rests only on the class name and the name; the type restrictions and the flags play
   * no part.
   */
  public boolean equals(Object o){
    if(o==null)
      return false;
    if(getClass().getName().equals(o.getClass().getName())==false)
      return false;
    return ((LinkType)o).getName().equals(getName());
  }

  public String getMementoClassName(){
    return "com.velvedex.response.memento.LinkTypeMemento";
  }

  public Memento getMemento() throws Exception{
    return new LinkTypeMemento(this);
  }

  /**
   * The lists are cleared first because setFromTypes and setToTypes append; without the clear,
   * restored types would pile onto existing ones. The superclass state is applied last.
   */
  public void acceptMemento(Memento t) throws Exception {
    LinkTypeMemento memento = (LinkTypeMemento)t;
    setName(memento.getName());
    clearAllTypes();
    setFromTypes(memento.getFromTypes());
    setToTypes(memento.getToTypes());
    setIsBackLink(memento.isBackLink());
    setIsHidden(memento.isHidden());

    super.acceptMemento(t);
  }

  public void clearAllTypes(){
    clearFromTypes();
    clearToTypes();
  }

  public void clearFromTypes(){
    fromTypes.removeAllElements();
  }

  public void clearToTypes(){
    toTypes.removeAllElements();
  }

  /**
   * Appends without checking for duplicates; a name is stored by its mapped number.
   */
  public void restrictFromType(String s){
    int num = TypeNameToNumMapper.getInstance().getNumForName(s, false);
    fromTypes.addElement(new Integer(num));
  }

  public void restrictToType(String s){
    int num = TypeNameToNumMapper.getInstance().getNumForName(s, false);
    toTypes.addElement(new Integer(num));
  }

  /**
   * Appends each name in order, so callers that want to replace the list must clear it first.
   */
  public void setFromTypes(String[] s){
    for(int i=0; i < s.length; i++)
      restrictFromType(s[i]);
  }

  /**
   * Rebuilds names in insertion order by mapping each stored number back through the mapper.
   */
  public String[] getFromTypes(){
    Enumeration e = fromTypes.elements();
    String strs[] = new String[fromTypes.size()];
    for(int i=0; i < fromTypes.size(); i++)
      strs[i] = TypeNameToNumMapper.getInstance().getNameForNum(((Integer)e.nextElement()));

    return strs;
  }

  /**
   * Wraps the stored numbers in the mapper's converter enumeration; a null list yields an empty
   * enumeration.
   */
  public Enumeration enumerateFromTypes(){
    if(fromTypes==null)
      return Util.getEmptyEnumeration();
    return TypeNameToNumMapper.getInstance().getNumToNameConverterEnumeration(fromTypes.elements());
  }

  public void setToTypes(String[] s){
    for(int i=0; i < s.length; i++)
      restrictToType(s[i]);
  }

  public String[] getToTypes(){
    Enumeration e = toTypes.elements();
    String strs[] = new String[toTypes.size()];
    for(int i=0; i < toTypes.size(); i++)
      strs[i] = TypeNameToNumMapper.getInstance().getNameForNum(((Integer)e.nextElement()));

    return strs;
  }

  public Enumeration enumerateToTypes(){
    if(toTypes==null)
      return Util.getEmptyEnumeration();
    return TypeNameToNumMapper.getInstance().getNumToNameConverterEnumeration(toTypes.elements());
  }

  /**
   * Permissive: an empty list, a null name, or a name with no number (-1) all count as allowed.
   * Example: with fromTypes [12], a name mapping to 12 gives true, and one mapping to 13 gives
   * false.
   */
  public boolean containsFromType(String s){
    if(fromTypes.isEmpty() || s==null)
      return true;

    int num = TypeNameToNumMapper.getInstance().getNumForName(s);
    if(num==-1)
      return true;
    return fromTypes.contains(new Integer(num));
  }

  public boolean containsToType(String s){
    if(toTypes.isEmpty() || s==null)
      return true;

    int num = TypeNameToNumMapper.getInstance().getNumForName(s);
    if(num==-1)
      return true;
    return toTypes.contains(new Integer(num));
  }

  public boolean isBackLink(){
    return isBackLink;
  }

  public void setIsBackLink(boolean b){
    isBackLink = b;
  }

  public boolean isHidden(){
    return isHidden;
  }

  public void setIsHidden(boolean b){
    isHidden = b;
  }

  /**
   * Returns this same instance, so any "copy" shares all state with the original.
   */
  public OrgNode getCopy() throws Exception {
    return this;
  }

  /**
   * Names match case-insensitively. FROMTYPE and TOTYPE add one restriction rather than replace
   * the list. The two flags need a Boolean value, or the cast throws. Any other name goes to the
   * superclass.
   */
  public void setVar(String s, Object o) throws Exception {
    if(s.toUpperCase().equals("NAME"))
      setName(""+o);
    else
      if(s.toUpperCase().equals("FROMTYPE"))
        restrictFromType(""+o);
      else
        if(s.toUpperCase().equals("TOTYPE"))
        restrictToType(""+o);
      else
        if(s.toUpperCase().equals("ISBACKLINK"))
          setIsBackLink( ( (Boolean)o).booleanValue());
      else
          if(s.toUpperCase().equals("ISHIDDEN"))
            setIsHidden( ( (Boolean)o).booleanValue());
      else
            super.setVar(s, o);
  }

  /**
   * The propagate flag has no effect here.
   */
  public void setVar(String s, Object o, boolean propagate) throws Exception {
    setVar(s, o);
  }

  /**
   * The superclass is consulted first, so a non-null value it returns takes precedence over the
   * names handled below.
   */
  public Object getVar(String s) throws Exception {
    Object o = super.getVar(s);
    if(o!=null)
      return o;

    if(s.toUpperCase().equals("NAME"))
      return getName();
    else if(s.toUpperCase().equals("FROMTYPE"))
    return getFromTypes();
    else if(s.toUpperCase().equals("TOTYPE"))
      return getToTypes();
    else if(s.toUpperCase().equals("ISBACKLINK"))
      return new Boolean(isBackLink());
    else if(s.toUpperCase().equals("ISHIDDEN"))
      return new Boolean(isHidden());
    else
      return null;
  }

  /**
   * Adds only name, fromtype and totype after the superclass's names.
   */
  public Enumeration enumerateVarNames() throws Exception {
    CompositeEnumeration ce = new CompositeEnumeration(super.enumerateSizedVarNames());
    ce.add(Utils.enumerateStrings(new String[]{"name", "fromtype", "totype"}));

    return ce;
  }

  public String toString(){
    return getName();
  }

  public void setField(Field field, Object obj) throws Exception {
    // While importing, type numbers from the imported data are remapped to local ones
    if(Importer.duringImport && (field.getName().equals("fromTypes") || field.getName().equals("toTypes"))){
      // A fresh Vector receives the remapped numbers and then replaces the field's value
      // wholesale.
      Vector vect = new Vector();
      Enumeration e = ((Vector)obj).elements();
      while(e.hasMoreElements()){
        int i = Importer.getTypeNumMapping((Integer)e.nextElement());
        vect.addElement(new Integer(i));
      }
      field.set(this, vect);
    }else
      super.setField(field, obj);
  }
}
