package com.velvedex.response.server;

import com.velvedex.common.util.Named;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.memento.TypeListMemento;
import com.velvedex.response.memento.TypeMemento;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;
import java.util.Hashtable;

public final class ORBServer_Stub extends RemoteStub implements FacadeIfc, Remote {
    private static boolean useNewInvoke;

    private static Method $method_getOrgNodeMementos_65;
    private static Method $method_getPropsFilePathForActionTreeModule_66;
    private static Method $method_getResultsOfTypeOfEscalation_67;
    private static Method $method_getResyncURL_68;
    private static Method $method_getRootActionNodeNames_69;
    private static Method $method_getSQLSchemaDiscoverer_70;
    private static Method $method_getServerName_71;
    private static Method $method_getServerVersion_72;
    private static Method $method_getServiceClassList_73;
    private static Method $method_getServiceMemento_74;
    private static Method $method_getSizeOfType_75;
    private static Method $method_getStateMemento_76;
    private static Method $method_getTopLevelActionNodes_77;
    private static Method $method_getTopLevelOrgNodesOf_78;
    private static Method $method_getTypeIdentifiers_79;
    private static Method $method_getTypeIdentifiers_80;
    private static Method $method_getTypeListMemento_81;
    private static Method $method_getTypeListNames_82;
    private static Method $method_getTypeMemento_83;
    private static Method $method_getTypeMemento_84;
    private static Method $method_getUsers_85;
    private static Method $method_invalidateServicesCache_86;

    public OrgNodeMemento[] getOrgNodeMementos(OrgNodeIdentifier[] identifiers, boolean flag, Hashtable table)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getOrgNodeMementos_65, new Object[] {identifiers, new Boolean(flag), table}, -7648438600560908419L);
	    return ((OrgNodeMemento[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 65, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(identifiers);
		out.writeBoolean(flag);
		out.writeObject(table);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((OrgNodeMemento[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public String getPropsFilePathForActionTreeModule(String moduleName)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getPropsFilePathForActionTreeModule_66, new Object[] {moduleName}, 7594925666024662043L);
	    return ((String) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 66, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(moduleName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public Object[] getResultsOfTypeOfEscalation(int type, String name)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getResultsOfTypeOfEscalation_67, new Object[] {new Integer(type), name}, 8194073579253163695L);
	    return ((Object[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 67, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeInt(type);
		out.writeObject(name);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((Object[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public String getResyncURL()
	throws RespException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, $method_getResyncURL_68, null, 347355352146589011L);
		return ((String) result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 68, -3536583867761834087L);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object result = in.readObject();
		    return ((String) result);
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (RespException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    public String[] getRootActionNodeNames()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getRootActionNodeNames_69, null, 6560244593530717158L);
	    return ((String[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 69, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer(String name)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, $method_getSQLSchemaDiscoverer_70, new Object[] {name}, -1596271155860700064L);
		return ((SQLSchemaDiscovererIfc) result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 70, -3536583867761834087L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(name);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object result = in.readObject();
		    return ((SQLSchemaDiscovererIfc) result);
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    public String getServerName()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getServerName_71, null, -8860807504110107708L);
	    return ((String) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 71, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public String getServerVersion()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getServerVersion_72, null, 1528335367806587545L);
	    return ((String) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 72, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public String[] getServiceClassList()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getServiceClassList_73, null, -7534291482755942549L);
	    return ((String[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 73, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public ServiceMemento getServiceMemento(String serviceName, boolean flag)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getServiceMemento_74, new Object[] {serviceName, new Boolean(flag)}, -8422280287358136917L);
	    return ((ServiceMemento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 74, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(serviceName);
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((ServiceMemento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public int getSizeOfType(String typeName)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getSizeOfType_75, new Object[] {typeName}, -1403037786480488741L);
	    return ((Integer) result).intValue();
	} else {
	    RemoteCall call = ref.newCall(this, operations, 75, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(typeName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		int result = in.readInt();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public Memento getStateMemento()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getStateMemento_76, null, 1612767684212110685L);
	    return ((Memento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 76, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((Memento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public OrgNodeIdentifier[] getTopLevelActionNodes(String name)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTopLevelActionNodes_77, new Object[] {name}, 8086871167680325929L);
	    return ((OrgNodeIdentifier[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 77, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(name);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((OrgNodeIdentifier[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public OrgNodeIdentifier[] getTopLevelOrgNodesOf(String name, String qualifier)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTopLevelOrgNodesOf_78, new Object[] {name, qualifier}, 8408453953533012706L);
	    return ((OrgNodeIdentifier[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 78, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(name);
		out.writeObject(qualifier);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((OrgNodeIdentifier[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public TypeIdentifier[] getTypeIdentifiers()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeIdentifiers_79, null, -2800364177732431865L);
	    return ((TypeIdentifier[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 79, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeIdentifier[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public TypeIdentifier[] getTypeIdentifiers(boolean flag)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeIdentifiers_80, new Object[] {new Boolean(flag)}, -643571099270890601L);
	    return ((TypeIdentifier[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 80, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeIdentifier[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public TypeListMemento getTypeListMemento(boolean flag)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeListMemento_81, new Object[] {new Boolean(flag)}, -1928756162928003059L);
	    return ((TypeListMemento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 81, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeListMemento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public String[] getTypeListNames()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeListNames_82, null, 5327517042082129715L);
	    return ((String[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 82, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public TypeMemento getTypeMemento(String typeName)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeMemento_83, new Object[] {typeName}, -6019258507791514475L);
	    return ((TypeMemento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 83, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(typeName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeMemento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public TypeMemento getTypeMemento(String typeName, boolean flag)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeMemento_84, new Object[] {typeName, new Boolean(flag)}, -4259505486559385452L);
	    return ((TypeMemento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 84, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(typeName);
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeMemento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public AuthUserIfc[] getUsers(Named named)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getUsers_85, new Object[] {named}, -5815030722597270034L);
	    return ((AuthUserIfc[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 85, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(named);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((AuthUserIfc[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    public void invalidateServicesCache()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    ref.invoke(this, $method_invalidateServicesCache_86, null, -3365263769437618226L);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 86, -3536583867761834087L);
	    ref.invoke(call);
	    ref.done(call);
	}
    }

}
