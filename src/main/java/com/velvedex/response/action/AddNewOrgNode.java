/*
 * Creates an OrgNode in a named Type and reports it back through the action context. execute reads
 * Type, and optionally Name and ObjectToCopy, from the context and resolves the Type up front. It
 * then builds a local DataUpdater whose applyUpdate instantiates the node, sets its name and
 * copied fields, and adds it to the Type. Types with a DynamicOrgNodeBagCustomization run that
 * updater directly in the calling thread, and every other Type hands it to Facade.applyUpdate. The
 * created node is then read from the updater and written into the context as OrgNode, OrgNodes and
 * Num.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.dblayer.DynamicOrgNodeBagCustomization;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Enumeration;

/**
 * Add a new OrgNode to a specified Type.
 *
 */
public class AddNewOrgNode extends Action
{
	public String getDesc()
	{
		return "Creates a new OrgNode and adds it to the specified Type.";
	}

	public String[][] getArgParams()
	{
		String[][] args =
		{
			{"Type", "The name of the Type to add the new OrgNode to.", "String"},
			{"ObjectToCopy", "A context whose fields will be copied as initial values for this new OrgNode.  " +
			                 "You can create a context as follows:  ObjectToCopy = NewObject(); " +
							 "and then assign values to ObjectToCopy's fields.  Example:  " +
							 "ObjectToCopy.SomeField = 'SomeValue';", "VarGettable"}
		};
		return args;
	}

	public String[][] getReturnParams()
	{
		String[][] args =
		{
			{"OrgNode", "The OrgNode that was created and added or NULL if the creation failed", "OrgNode"},
			{"Num", "Equal to 1 if the creation was successful", "Integer"}
		};
		return args;
	}

	public String getActionImageName()
	{
		return "NewDataItem.gif";
	}

	/**
	 * Inputs that are absent and inputs that are Null.theNull are treated alike. A missing Type or
	 * an unknown Type name throws ActionException before any node is created.
	 */
	public VarList execute(VarList context)
			throws Exception
	{
		Object typeObj = context.getVar("Type");
		if (typeObj == null || typeObj.equals(Null.theNull))
		{
			postResult("AddNewOrgNode not passed a Type name. Aborting.", true, false);
			throw new ActionException("AddNewOrgNode not passed a Type to create an OrgNode for. Aborting.");
		}

		// Any object is accepted as the Type name and is turned into its string form by
		// concatenation.
		final String typeName = typeObj + "";

		Object o = context.getVar("Name");
		String s = null;
		if (o != null && !o.equals(Null.theNull))
		{
			s = o + "";
		}
		// Name is optional. When it is absent, s stays null and no Name var is set on the new
		// node.
		final String finalNewName = s;

		o = context.getVar("ObjectToCopy");
		final Object objectToCopy = o;

		o = context.getVar("Parent");
		OrgNodeIdentifier parentOni = null;
		if (o != null && !o.equals(Null.theNull))
		{
			parentOni = ((OrgNode)o).getOrgNodeIdentifier();
		}

		final OrgNodeIdentifier parentOniF = parentOni;

		Type foundType = ObjectRetriever.getTypeList().getType(typeName);
		if (foundType == null)
		{
			throw new ActionException("AddNewOrgNode could not find Type: " + typeName);
		}

		final Type theType = foundType;

		// This is a local class so that applyUpdate can use the final locals typeName,
		// finalNewName, objectToCopy and theType. newOn holds the result for execute to read after
		// the update has run.
		class AddNewOrgNodeDataUpdater extends DataUpdater
		{
			OrgNode newOn = null;
			transient Type ourType = theType;	// Need this in case this Updater is serialized


			public OrgNode getNewOn()
			{
				return newOn;
			}

			public String toString()
			{
				return "AddNewOrgNodeDataUpdater";
			}

			public void applyUpdate(DataUpdateReceiver receiver)
					throws Exception
			{
				// ourType is transient, so after deserialization it is null and the Type is looked
				// up again by name, failing the same way execute does if the name is unknown.
				if (ourType == null)
				{
					ourType = ObjectRetriever.getTypeList().getType(typeName);
					if (ourType == null)
					{
						throw new ActionException("AddNewOrgNode could not find Type: " + typeName);
					}
				}

				try
				{
					newOn = ourType.instantiateOrgNode(ourType.getCreateOrgNodeClassName());
					if (finalNewName != null)
					{
						newOn.setVar("Name", finalNewName);
					}

					// Each field of the copied context is set on the new node, skipping null and
					// Null.theNull values. These fields are set after Name, so an ObjectToCopy
					// field called Name overrides it.
					if (objectToCopy != null && !objectToCopy.equals(Null.theNull))
					{
						VarGettable vg = (VarGettable)objectToCopy;
						for (Enumeration varNameEnum = vg.enumerateVarNames(); varNameEnum.hasMoreElements(); )
						{
							String varName = (String)varNameEnum.nextElement();
							Object value = vg.getVar(varName);
							if (value != null && !value.equals(Null.theNull))
							{
								newOn.setVar(varName, value);
							}
						}
					}

					// add returns a node, and newOn is replaced with that returned node, which is
					// the one execute reports.
					newOn = ourType.add(newOn);
				}
				catch (Exception e)
				{
					// Any failure during creation is logged and rethrown as ActionException,
					// carrying the type name and the original message.
					Debug.printStackTrace(e);
					throw new ActionException("Could not create OrgNode of type " + typeName + ": " + e.getMessage());
				}
			}

			public String getDescription()
			{
				return "AddNewOrgNode updater";
			}
		}

		AddNewOrgNodeDataUpdater updater = new AddNewOrgNodeDataUpdater();
		// Here applyUpdate runs synchronously with a null receiver, so newOn is set before
		// getNewOn is called below.
		if (theType.getTypeCustomization() instanceof DynamicOrgNodeBagCustomization)
		{
			updater.applyUpdate(null);
		}
		else
		{
			Facade.applyUpdate(updater);
		}

		OrgNode newNode = updater.getNewOn();

		// ObjectToCopy is removed only when the var was present, including when it held
		// Null.theNull.
		if (objectToCopy != null)
		{
			context.removeVar("ObjectToCopy");
		}

		context.setVar("OrgNode", newNode);
		context.setVar("OrgNodes", new OrgNode[]{newNode});
		// Num is always 1 here, because every failure path throws before reaching this point.
		context.setVar("Num", new Integer(1));

		return context;
	}
}
