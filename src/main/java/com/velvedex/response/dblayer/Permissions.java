package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Named;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.client.PermissionsEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ResponseServer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Enumeration;

/**
 * Provides permission checking based on what user this object was created for. 
 */

public class Permissions
    implements UIable, DebugIfc, Externalizable, Saveable, VarGetSettable
{
  /**
   * PrefsUser carries this same value; changing it breaks deserialization of stored objects.
   */
  static final long serialVersionUID = -9122000590564930446L;

  AuthUserIfc owner;
  Object group;

  boolean ownerWrite;
  boolean ownerExecute;
  boolean groupRead;
  boolean groupWrite;
  boolean groupExecute;
  boolean allRead;
  boolean allWrite;
  boolean allExecute;

  /**
   * The owner and group flags are copied from the stored fields, so the copy keeps them even while
   * the source has no owner.
   */
  public Permissions(Permissions copy)
  {
    this.setOwner(copy.getOwner());
    this.setGroup(copy.getGroup());

    this.setOwnerWritable(copy.ownerWrite);
    this.setOwnerExecutable(copy.ownerExecute);
    this.setGroupReadable(copy.groupRead);
    this.setGroupWritable(copy.groupWrite);
    this.setGroupExecutable(copy.groupExecute);
    this.setAllReadable(copy.isAllReadable());
    this.setAllWritable(copy.isAllWritable());
    this.setAllExecutable(copy.isAllExecutable());
  }

  /**
   * allWrite is left false by default; every other flag starts true.
   */
  public Permissions()
  {
    this.setOwnerWritable(true);
    this.setOwnerExecutable(true);
    this.setGroupReadable(true);
    this.setGroupWritable(true);
    this.setGroupExecutable(true);
    this.setAllReadable(true);
    this.setAllExecutable(true);
  }

  /**
   * Returns an identical copy of this object.
   */

  public Permissions getCopy()
  {
    return new Permissions(this);
  }

  /**
   * Returns true if owner can write. False otherwise.<br>
   * All permissions are automatically granted if this permissions object has
   * not been assigned to an owner.
   */
  public boolean isOwnerWritable()
  {
    if (this.owner == null)
    {
      return true;
    }
    return this.ownerWrite;
  }

  /**
   * Sets whether owner can write or not.
   */
  public void setOwnerWritable(boolean ownerWrite)
  {
    this.ownerWrite = ownerWrite;
  }

  /**
   * Returns true if owner can execute. False otherwise.<br>
   * All permissions are automatically granted if this permissions object has
   * not been assigned to an owner.
   */
  public boolean isOwnerExecutable()
  {
    if (this.owner == null)
    {
      return true;
    }
    return this.ownerExecute;
  }

  /**
   * Sets whether owner can execute or not.
   */
  public void setOwnerExecutable(boolean ownerExecute)
  {
    this.ownerExecute = ownerExecute;
  }

  /**
   * Returns true if group can read. False otherwise<br>
   * All permissions are automatically granted if this permissions object has
   * not been assigned to an owner.
   */
  public boolean isGroupReadable()
  {
    if (this.owner == null)
    {
      return true;
    }
    return this.groupRead;
  }

  /**
   * Sets whether group can read or not.
   */
  public void setGroupReadable(boolean groupRead)
  {
    this.groupRead = groupRead;
  }

  /**
   * Returns true if group can write. False otherwise<br>
   * All permissions are automatically granted if this permissions object has
   * not been assigned to an owner.
   */
  public boolean isGroupWritable()
  {
    if (this.owner == null)
    {
      return true;
    }
    return this.groupWrite;
  }

  /**
   * Sets whether group can write or not.
   */
  public void setGroupWritable(boolean groupWrite)
  {
    this.groupWrite = groupWrite;
  }

  /**
   * Returns true if group can execute. False otherwise<br>
   * All permissions are automatically granted if this permissions object has
   * not been assigned to an owner.
   */
  public boolean isGroupExecutable()
  {
    if (this.owner == null)
    {
      return true;
    }
    return this.groupExecute;
  }

  /**
   * Sets whether group can execute or not.
   */
  public void setGroupExecutable(boolean groupExecute)
  {
    this.groupExecute = groupExecute;
  }

  /**
   * The "all" flags do not fall back to true when no owner is set, unlike the owner and group
   * getters.
   */
  public boolean isAllReadable()
  {
    return this.allRead;
  }

  public void setAllReadable(boolean allRead)
  {
    this.allRead = allRead;
  }

  public boolean isAllWritable()
  {
    return this.allWrite;
  }

  public void setAllWritable(boolean allWrite)
  {
    this.allWrite = allWrite;
  }

  public boolean isAllExecutable()
  {
    return this.allExecute;
  }

  public void setAllExecutable(boolean allExecute)
  {
    this.allExecute = allExecute;
  }

  /**
   * Returns the user this permission has been assigned to.
   */
  public AuthUserIfc getOwner()
  {
    return this.owner;
  }

  /**
   * Sets the user the permissions are have been assigned to. Until this user
   * is assigned, read, write and execute are assigned to all.
   */
  public void setOwner(AuthUserIfc owner)
  {
    this.owner = owner;
  }

  /**
   * Returns the group that can read, write and execute these permissions if
   * group permissions have been set to this.
   */
  public Object getGroup()
  {
    return this.group;
  }

  /**
   * Sets the group that will be able to read, write and execute these
   * permissions, if the group permissions have been made, in this group.
   */
  public void setGroup(Object group)
  {
    this.group = group;
  }

  public Object getVar(String s)
      throws Exception
  {
    // Names are matched case-insensitively. An unknown name returns null.
    s = s.toUpperCase();
    if (s.equals("OWNER"))
    {
      return this.getOwner();
    }
    else if (s.equals("GROUP"))
    {
      return this.getGroup();
    }
    else if (s.equals("OWNERWRITABLE"))
    {
      return new Boolean(this.isOwnerWritable());
    }
    else if (s.equals("OWNEREXECUTABLE"))
    {
      return new Boolean(this.isOwnerExecutable());
    }
    else if (s.equals("GROUPREADABLE"))
    {
      return new Boolean(this.isGroupReadable());
    }
    else if (s.equals("GROUPWRITABLE"))
    {
      return new Boolean(this.isGroupWritable());
    }
    else if (s.equals("GROUPEXECUTABLE"))
    {
      return new Boolean(this.isGroupExecutable());
    }
    else if (s.equals("ALLREADABLE"))
    {
      return new Boolean(this.isAllReadable());
    }
    else if (s.equals("ALLWRITABLE"))
    {
      return new Boolean(this.isAllWritable());
    }
    else if (s.equals("ALLEXECUTABLE"))
    {
      return new Boolean(this.isAllExecutable());
    }

    return null;
  }

  public void setVar(String s, Object o)
      throws Exception
  {
    setVar(s, o, true);
  }

  public void setVar(String s, Object o, boolean synch)
      throws Exception
  {
    String var = s.toUpperCase();
    if (var.equals("OWNER"))
    {
      // An owner is resolved by name through the server authenticator, and a group by name among
      // its groups. An unknown name throws and leaves the field unchanged.
      AuthUserIfc newOwner = ResponseServer.getAuthenticator().getUser("" + o);
      if (newOwner == null)
      {
        throw new RespException("Invalid user: " + o);
      }
      this.setOwner(newOwner);
    }
    else if (var.equals("GROUP"))
    {
      Named newGroup = Util.findInEnumeration(Utils.enumerateArray(
          ResponseServer.getAuthenticator().getGroups()), "" + o);
      if (newGroup == null)
      {
        throw new RespException("Invalid group: " + o);
      }
      this.setGroup(newGroup);
    }

    // Flag values must be Boolean objects; any other type, such as the string "TRUE", is reported
    // as a RespException. A null value would throw NullPointerException instead.
    try
    {
      if (var.equals("OWNERWRITABLE"))
      {
        this.setOwnerWritable( ( ( Boolean) o).booleanValue());
      }
      else if (var.equals("OWNEREXECUTABLE"))
      {
        this.setOwnerExecutable( ( ( Boolean) o).booleanValue());
      }
      else if (var.equals("GROUPREADABLE"))
      {
        this.setGroupReadable( ( ( Boolean) o).booleanValue());
      }
      else if (var.equals("GROUPWRITABLE"))
      {
        this.setGroupWritable( ( ( Boolean) o).booleanValue());
      }
      else if (var.equals("GROUPEXECUTABLE"))
      {
        this.setGroupExecutable( ( ( Boolean) o).booleanValue());
      }
      else if (var.equals("ALLREADABLE"))
      {
        this.setAllReadable( ( ( Boolean) o).booleanValue());
      }
      else if (var.equals("ALLWRITABLE"))
      {
        this.setAllWritable( ( ( Boolean) o).booleanValue());
      }
      else if (var.equals("ALLEXECUTABLE"))
      {
        this.setAllExecutable( ( ( Boolean) o).booleanValue());
      }
    }
    catch (java.lang.ClassCastException cce)
    {
      throw new RespException(
          "Please enter either TRUE or FALSE for the value of the " + s +
          " parameter."
          );
    }
  }

  public int getSQLType(String var)
      throws Exception
  {
    return Utils.getSQLType(this, var);
  }

  public Enumeration enumerateVarNames()
      throws Exception
  {
    return Utils.enumerateStrings(new String[]
                                  {
                                  "Owner", "Group", "OwnerWritable",
                                  "OwnerExecutable", "GroupReadable",
                                  "GroupWritable", "GroupExecutable",
                                  "AllReadable", "AllWritable",
                                  "AllExecutable"});
  }

  /**
   * Write and read order must match exactly: owner, group, then the eight flags in declaration
   * order.
   */
  public void writeExternal(ObjectOutput output)
      throws IOException
  {
    output.writeObject(owner);
    output.writeObject(group);
    output.writeBoolean(ownerWrite);
    output.writeBoolean(ownerExecute);
    output.writeBoolean(groupRead);
    output.writeBoolean(groupWrite);
    output.writeBoolean(groupExecute);
    output.writeBoolean(allRead);
    output.writeBoolean(allWrite);
    output.writeBoolean(allExecute);
  }

  public void readExternal(ObjectInput input)
      throws IOException, ClassNotFoundException
  {
    owner = (AuthUserIfc) input.readObject();
    group = input.readObject();
    ownerWrite = input.readBoolean();
    ownerExecute = input.readBoolean();
    groupRead = input.readBoolean();
    groupWrite = input.readBoolean();
    groupExecute = input.readBoolean();
    allRead = input.readBoolean();
    allWrite = input.readBoolean();
    allExecute = input.readBoolean();
  }

  /**
   * Checks run in order: superuser, all-readable, no owner, owner match, then group membership.
   * Owner match grants read even when no owner-read flag exists.
   */
  public boolean canRead(AuthUserIfc user)
      throws Exception
  {
    // The user must be non-null, because isSuperUser is called before anything else.
    if (user.isSuperUser())
    {
      return true;
    }
    if (this.isAllReadable())
    {
      return true;
    }
    if (owner == null)
    {
      return true;
    }
    if (owner.equals(user))
    {
      return true;
    }
    // The group flag is read through its getter, but a non-null owner is already guaranteed by
    // this point, so it reflects the stored value.
    if (group != null && this.isGroupReadable())
    {
      Named groups[] = user.getGroups();
      if (groups != null && Util.indexOf(groups, group) != -1)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Same order as canRead, except that the owner must also have ownerWrite.
   */
  public boolean canWrite(AuthUserIfc user)
      throws Exception
  {
    if (user.isSuperUser())
    {
      return true;
    }
    if (this.isAllWritable())
    {
      return true;
    }
    if (owner == null)
    {
      return true;
    }
    if (this.isOwnerWritable() && owner.equals(user))
    {
      return true;
    }
    if (group != null && this.isGroupWritable())
    {
      Named groups[] = user.getGroups();
      if (groups != null && Util.indexOf(groups, group) != -1)
      {
        return true;
      }
    }
    return false;
  }

  public boolean canExecute(AuthUserIfc user)
      throws Exception
  {
    if (user.isSuperUser())
    {
      return true;
    }
    if (this.isAllExecutable())
    {
      return true;
    }
    if (owner == null)
    {
      return true;
    }
    if (this.isOwnerExecutable() && owner.equals(user))
    {
      return true;
    }
    if (group != null && this.isGroupExecutable())
    {
      Named groups[] = user.getGroups();
      if (groups != null && Util.indexOf(groups, group) != -1)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the name of the Permissions object.
   */
  public String getName()
  {
    return "Permissions";
  }

  /**
   * Returns the image name of the icon to show this Permissions object.
   */
  public String getImageName()
  {
    return "pinkorb.gif";
  }

  /**
   * Returns the factory that will create a viewer or editor for the
   * object that implements this UIable as requested by the mode.
   */
  public UIFactory getUIFactory()
  {
    return new UIFactory()
      {
        public Editor getEditor()
            throws Exception
        {
          return new PermissionsEditor();
        }

        public Viewer getViewer()
            throws Exception
        {
          return new PermissionsEditor();
        }
      };
  }

  /**
   * A String version of this object.
   */
  public String toString()
  {
    return "" + this.getOwner() + "/" + this.getGroup() + ": ow:" +
        this.isOwnerWritable() + " ox:" + this.isOwnerExecutable() + " gr:" +
        this.isGroupReadable() + " gw:" + this.isGroupWritable() + " gx: " +
        this.isGroupExecutable() + " ar:" + this.isAllReadable() + " aw: " +
        this.isAllWritable() + " ax:" + this.isAllExecutable();
  }

  /**
   * Saving and loading go through reflection over this class's fields, so renaming a field changes
   * the persisted form.
   */
  public void save(SaveableObjectWriter writer)
      throws Exception
  {
    writer.saveFields(this, this.getClass());
  }

  public void load(SaveableObjectReader reader)
      throws Exception
  {
    reader.loadFields(this, this.getClass());
  }

  public Object getField(Field field)
      throws Exception
  {
    return field.get(this);
  }

  public void setField(Field field, Object value)
      throws Exception
  {
    field.set(this, value);
  }

}
