/*
 * Holds a named set of variables in a Hashtable keyed by name, and converts that set between a
 * server form, where values may be OrgNode objects, and a client form, where those become
 * OrgNodeIdentifier values. getClientVarList and getServerVarList build new lists, recursing into
 * nested VarList values and handling Object arrays through convertArrayElements. The list
 * serializes itself by hand: writeExternal emits the name, the side flag, the count and then
 * key/value pairs, and readExternal must read them back in that same order.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.trigger.EventContainer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;

public class VarList implements Externalizable, DebugIfc, VarGetSettable 
{
  static final long serialVersionUID = -3445762915603552487L;

  /**
   * Hashtable rejects null keys and null values with NullPointerException, so every setVar needs a
   * non-null key and value.
   */
  private Hashtable vars;
  private String name;
  /**
   * Records whether this list is in server form; the constructors take it from
   * ORBClient.isRunningInServer or from a copied list, and the conversion methods set it
   * explicitly on their results.
   */
  private boolean isServerSide = true;


  /**
   * Deserialization also uses this constructor, so it must create vars before readExternal fills
   * it.
   */
  public VarList()
  {
    vars = new Hashtable();
    setServerSide(ORBClient.isRunningInServer());
  }

  public VarList(String name)
  {
    this();
    this.name = name;
  }

  public void setServerSide(boolean b)
  {
    isServerSide = b;
  }

  public boolean isServerSide()
  {
    return isServerSide;
  }

  /**
   * Copies every variable of the given context under the fixed name "Context"; only a VarList
   * source passes on its side flag, and any other source keeps the flag from ORBClient.
   */
  public VarList(VarGettable context)
  {
    this("Context");

    if(context instanceof VarList)
    {
      VarList sl = (VarList) context;
      setServerSide(sl.isServerSide());
    }

    addAll(context);
  }

  public String getName()
  {
    return name;
  }

  public void addVar(String key, Object value)
  {
    setVar(key, value);
  }

  public void setVar(String key, Object value)
  {
    vars.put(key, value);
  }

  /**
   * The operable flag is ignored; the value is stored exactly as by the two-argument setVar.
   */
  public void setVar(String key, Object value, boolean operable)
  {
    setVar(key, value);
  }

  /**
   * Copies all variables except the one named expk; a null expk matches no name, so everything is
   * copied. Unlike addAll, a failing put here is not caught.
   */
  public void addAllExcept(VarList context, String expk)
  {
    if(context == null)
      return;

    Enumeration enumeration = context.enumerateVarNames();

    while(enumeration.hasMoreElements())
    {
      String varname = (String) enumeration.nextElement();

      if(varname.equals(expk))
        continue;

      addVar(varname, context.getVar(varname));
    }
  }

  /**
   * Any exception, such as a null value rejected by the Hashtable, stops the copy and is only
   * printed; variables copied before it stay in this list.
   */
  public void addAll(VarGettable context)
  {
    if(context == null)
      return;

    try
    {
      for(Enumeration enumeration =
          context.enumerateVarNames(); enumeration.hasMoreElements();)
      {
        String varname = (String) enumeration.nextElement();
        addVar(varname, context.getVar(varname));
      }

    }
    catch(Exception ex)
    {
      Debug.printStackTrace(ex);
    }
  }

  public void addAllNotNull(VarGettable context)
  {
    if(context == null)
      return;

    try
    {
      for(Enumeration enumeration =
          context.enumerateVarNames(); enumeration.hasMoreElements();)
      {
        String varname = (String) enumeration.nextElement();

        Object var = context.getVar(varname);

        // Values equal to Null.theNull are skipped rather than copied.
        if(Null.theNull.equals(var))
          continue;

        addVar(varname, var);
      }

    }
    catch(Exception ex)
    {
      Debug.printStackTrace(ex);
    }
  }

  public int getNumVars()
  {
    if(vars == null)
      return 0;

    return vars.size();
  }

  public String[] getVarNames()
  {
    // The array is sized from the current count and filled from the key enumeration, so its order
    // follows the Hashtable and not insertion order.
    String varnames[] = new String[getNumVars()];

    int p = 0;
    for(Enumeration enumeration = vars.keys(); enumeration.hasMoreElements();)
      varnames[p++] = (String) enumeration.nextElement();

    return varnames;
  }

  public Enumeration enumerateVarNames()
  {
    return vars.keys();

  }

  public Object getVar(String var)
  {
    return vars.get(var);
  }

  public int getSQLType(String key)
    throws Exception
  {
    return Utils.getSQLType(this, key);
  }

  public void removeVar(String key)
  {
    vars.remove(key);
  }

  public String toString()
  {
    if(vars == null)
      return getName();

    StringBuffer sb = new StringBuffer();
    String skey = null;
    Enumeration enumeration = enumerateVarNames();
    sb.append("\"" + getName() + "\"=(");

    while(enumeration.hasMoreElements())
    {
      skey = (String) enumeration.nextElement();

      try
      {
        Object obj = getVar(skey);

        // A list that contains itself prints as MYSELF instead of recursing into its own toString
        // without end.
        if(obj == this)
        {
          sb.append(skey + "=MYSELF");

        }
        else
        {

          String s = null;
          s = Utils.objectToString(obj);

          sb.append(skey + "=" + s);
        }
      }
      catch(Exception ex)
      {
        // Any exception while formatting a value prints that entry as NULL, and the rest of the
        // list continues.
        sb.append(skey + "=NULL");
      }

      if(enumeration.hasMoreElements())
        sb.append(", ");
    }

    sb.append(")");

    return new String(sb);
  }

  public void clear()
  {
    // Replaces the table rather than emptying it, so enumerations already obtained still walk the
    // old entries.
    vars = new Hashtable();
  }

  /**
   * Each OrgNode becomes its identifier, arrays get their OrgNode elements converted, nested
   * VarLists are converted recursively, and EventContainer values are replaced by getCopy; all
   * other values are shared with this list, not copied.
   */
  public VarList getClientVarList()
    throws Exception
  {
    VarList csl = new VarList(getName());
    csl.setServerSide(false);

    for(Enumeration enumeration = enumerateVarNames();
        enumeration.hasMoreElements();)
    {
      String key = (String) enumeration.nextElement();
      Object obj = getVar(key);

      if(obj instanceof OrgNode)
      {
        OrgNode node = (OrgNode) obj;
        csl.setVar(key, node.getOrgNodeIdentifier());

      }
      else if(obj instanceof Object[])
      {
        Object objs[] = (Object[]) obj;
        objs = convertArrayElements(objs, true, false);
        csl.setVar(key, objs);

      }
      else if(obj instanceof VarList)
      {
        VarList dv = (VarList) obj;
        csl.setVar(key, dv.getClientVarList());

      }
      else if(obj instanceof EventContainer)
      {
        EventContainer cec = (EventContainer) obj;
        csl.setVar(key, cec.getCopy());

      }
      else
      {
        csl.setVar(key, obj);
      }
    }

    return csl;
  }

  /**
   * Each OrgNodeIdentifier is resolved back to its OrgNode through getOrgNode, arrays and nested
   * lists are converted the same way, and all other values are shared.
   */
  public VarList getServerVarList()
    throws Exception
  {
    VarList dvl = new VarList(getName());
    dvl.setServerSide(true);

    for(Enumeration enumeration = enumerateVarNames();
        enumeration.hasMoreElements();)
    {
      String skey = (String) enumeration.nextElement();
      Object obj = getVar(skey);

      if(obj instanceof OrgNodeIdentifier)
      {
        OrgNodeIdentifier oid = (OrgNodeIdentifier) obj;
        dvl.setVar(skey, oid.getOrgNode());

      }
      else if(obj instanceof Object[])
      {
        Object objs[] = (Object[]) obj;
        objs = convertArrayElements(objs, false, true);
        dvl.setVar(skey, objs);

      }
      else if(obj instanceof VarList)
      {
        VarList sl = (VarList) obj;
        dvl.setVar(skey, sl.getServerVarList());

      }
      else
      {
        dvl.setVar(skey, obj);
      }
    }

    return dvl;
  }

  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    out.writeObject(getName());
    out.writeBoolean(isServerSide());
    // The count is written first so readExternal knows how many key/value pairs follow.
    out.writeInt(getNumVars());

    for(Enumeration enumeration = vars.keys();
        enumeration.hasMoreElements();)
    {
      String key = (String) enumeration.nextElement();
      Object obj = getVar(key);

      out.writeObject(key);
      out.writeObject(obj);
    }
  }

  /**
   * Returns a new array of the same length and leaves the input untouched; only top-level elements
   * are converted, so an array nested inside an array keeps its elements as they were. With
   * toClient true an OrgNode becomes its identifier, and with onServer true an identifier becomes
   * its OrgNode.
   */
  static Object[] convertArrayElements(Object objs[], boolean toClient,
      boolean onServer)
    throws Exception
  {
    Object newobjs[] = new Object[objs.length];
    Object obj = null;

    for(int i = 0; i < objs.length; i++)
    {
      obj = objs[i];

      if((toClient) && (obj instanceof OrgNode))
      {
        OrgNode node = (OrgNode) obj;
        obj = node.getOrgNodeIdentifier();

      }
      else if((onServer) && (obj instanceof OrgNodeIdentifier))
      {
        OrgNodeIdentifier oid = (OrgNodeIdentifier) obj;
        obj = oid.getOrgNode();
      }

      newobjs[i] = obj;
    }

    return newobjs;
  }

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    name = (String) in.readObject();
    isServerSide = in.readBoolean();
    // Entries are added to the existing table, which the no-argument constructor created.
    int numvars = in.readInt();

    for(int v = 0; v < numvars; v++)
    {
      String skey = (String) in.readObject();
      Object obj = in.readObject();

      vars.put(skey, obj);
    }
  }
}
