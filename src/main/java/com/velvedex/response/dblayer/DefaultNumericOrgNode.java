/*
 * An org node that holds an integer number and a description, and restores the number and key from
 * a DefaultNumericOrgNodeMemento before handing the memento to InternalOrgNode. It publishes the
 * number as the variable "value" in both getVar and the variable-name enumeration.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.memento.DefaultNumericOrgNodeMemento;
import com.velvedex.response.memento.Memento;

import java.util.Enumeration;

public class DefaultNumericOrgNode
    extends InternalOrgNode
{

  protected int number;
  protected String desc;

  public DefaultNumericOrgNode()
  {

    super();

    setName("");
    setDesc("");
  }

  public String getMementoClassName()
  {
    return "com.velvedex.response.memento.DefaultNumericOrgNodeMemento";
  }

  public Memento getMemento()
      throws Exception
  {
    return new DefaultNumericOrgNodeMemento(this);
  }

  public void acceptMemento(Memento m)
      throws Exception
  {
    // The cast throws ClassCastException if any other memento class is passed.
    DefaultNumericOrgNodeMemento om =
        (DefaultNumericOrgNodeMemento) m;

    setNumber(om.getNumber());

    // The key comes from the memento's name, so a null name becomes the string "null".
    setKey( "" + om.getName());

    super.acceptMemento(m);
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public String getDesc()
  {
    return desc;
  }

  public int getNumber()
  {
    return number;
  }

  public void setNumber(int number)
  {
    this.number = number;
  }

  public String toString()
  {
    return getName() + " = " + getNumber();
  }

  public Object getVar(String var_name)
      throws Exception
  {
    if (var_name.equals("value"))
    {
      // Checked before the superclass, so "value" here wins over any inherited variable of the
      // same name.
      return new Integer(getNumber());
    }

    Object value = super.getVar(var_name);
    if (value != null)
    {
      return value;
    }

    return null;
  }

  public Enumeration enumerateVarNames()
      throws Exception
  {
    return enumerateSizedVarNames();
  }

  public SizedEnumerationIfc enumerateSizedVarNames()
      throws Exception
  {
    CompositeEnumeration svns = new CompositeEnumeration(super.
        enumerateSizedVarNames());

    // This name must match the one getVar answers for.
    String[] names =
        new String[]
        {
        "value"};

    SizedEnumerationIfc enum_names = Utils.enumerateStrings(names);

    svns.add(enum_names);

    return svns;
  }

}
