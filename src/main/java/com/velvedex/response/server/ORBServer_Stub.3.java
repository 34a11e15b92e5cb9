package com.velvedex.response.server;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionTreeStateMemento;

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

/**
 * RMI client stub for the ORB server facade.
 */
public final class ORBServer_Stub extends RemoteStub implements FacadeIfc, Remote {
    private static boolean useNewInvoke;

    private static Method $method_doOperation_23;
    private static Method $method_dropDead_24;
    private static Method $method_evalExpression_25;
    private static Method $method_evalExpression_26;
    private static Method $method_getActionArgParams_27;
    private static Method $method_getActionDescription_28;
    private static Method $method_getActionModuleImageName_29;
    private static Method $method_getActionNameToImageMap_30;
    private static Method $method_getActionNodeIdentifier_31;
    private static Method $method_getActionNodeMemento_32;
    private static Method $method_getActionNodeMemento_33;
    private static Method $method_getActionNodeMementosWithAnyAttributes_34;
    private static Method $method_getActionNodeNames_35;
    private static Method $method_getActionNodeNamesWithAttributes_36;
    private static Method $method_getActionReturnParams_37;
    private static Method $method_getActionTreeModuleInfo_38;
    private static Method $method_getActionTreeStateMementos_39;
    private static Method $method_getAllOrgNodesOfType_40;
    private static Method $method_getAvailableActionNames_41;
    private static Method $method_getAvailableActionTreeModuleNames_42;
    private static Method $method_getAvailableEventBrokers_43;
    private static Method $method_getAvailableImpactPathNames_44;

    public Object doOperation(String methodName, Hashtable args)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_doOperation_23, new Object[] {
		    methodName, args
		}, 8685730438131751389L);

	    return $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 23,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(methodName);
		$out.writeObject(args);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    Object $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public void dropDead(String arg) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_dropDead_24, new Object[] { arg },
			   -674688225188031958L);
	    } else {
		RemoteCall call = ref.newCall(this,
					      operations, 24,
					      -3536583867761834087L);

		try {
		    ObjectOutput $out = call.getOutputStream();

		    $out.writeObject(arg);
		} catch (java.io.IOException $e) {
		    throw new MarshalException("error marshalling arguments",
					       $e);
		}

		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String evalExpression(OrgNodeIdentifier arg1, String arg2)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_evalExpression_25,
					new Object[] { arg1, arg2 },
					6229261069121141357L);

	    return (String) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 25,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg1);
		$out.writeObject(arg2);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String evalExpression(VarList arg1, String arg2)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_evalExpression_26,
					new Object[] { arg1, arg2 },
					-7870456627077649001L);

	    return (String) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 26,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg1);
		$out.writeObject(arg2);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String[][] getActionArgParams(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionArgParams_27,
					new Object[] { arg },
					1988778548568874619L);

	    return (String[][]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 27,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String[][] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[][]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String getActionDescription(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionDescription_28,
					new Object[] { arg },
					2884694163455215852L);

	    return (String) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 28,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String getActionModuleImageName(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionModuleImageName_29,
					new Object[] { arg },
					-1681225133894695615L);

	    return (String) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 29,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public Hashtable getActionNameToImageMap() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionNameToImageMap_30,
					null, 7592020397018125157L);

	    return (Hashtable) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 30,
					  -3536583867761834087L);

	    ref.invoke(call);

	    Hashtable $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (Hashtable) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public ActionNodeIdentifier getActionNodeIdentifier(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionNodeIdentifier_31,
					new Object[] { arg },
					3965748380041241530L);

	    return (ActionNodeIdentifier) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 31,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionNodeIdentifier $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionNodeIdentifier) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public ActionNodeMemento getActionNodeMemento(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionNodeMemento_32,
					new Object[] { arg },
					5273301655584560852L);

	    return (ActionNodeMemento) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 32,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionNodeMemento $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionNodeMemento) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public ActionNodeMemento getActionNodeMemento(String arg1, Hashtable arg2)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this,
					$method_getActionNodeMemento_33,
					new Object[] { arg1, arg2 },
					1341475456896122277L);

	    return (ActionNodeMemento) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 33,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg1);
		$out.writeObject(arg2);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionNodeMemento $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionNodeMemento) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public ActionNodeMemento[] getActionNodeMementosWithAnyAttributes(String[] arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this,
					$method_getActionNodeMementosWithAnyAttributes_34,
					new Object[] { arg },
					-7458146948412631619L);

	    return (ActionNodeMemento[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 34,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionNodeMemento[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionNodeMemento[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String[] getActionNodeNames() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionNodeNames_35, null,
					-8047355727851775814L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 35,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String[] getActionNodeNamesWithAttributes(String[] arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionNodeNamesWithAttributes_36,
					new Object[] { arg },
					-7205401716392860312L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 36,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String[][] getActionReturnParams(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionReturnParams_37,
					new Object[] { arg },
					-1475975505304872262L);

	    return (String[][]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 37,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String[][] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[][]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public ActionTreeModuleInfo getActionTreeModuleInfo(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionTreeModuleInfo_38,
					new Object[] { arg },
					-3127290675959896567L);

	    return (ActionTreeModuleInfo) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 38,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionTreeModuleInfo $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionTreeModuleInfo) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public ActionTreeStateMemento[] getActionTreeStateMementos(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionTreeStateMementos_39,
					new Object[] { arg },
					-81359889963341767L);

	    return (ActionTreeStateMemento[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 39,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionTreeStateMemento[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionTreeStateMemento[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public OrgNodeIdentifier[] getAllOrgNodesOfType(String arg1, String arg2)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAllOrgNodesOfType_40,
					new Object[] { arg1, arg2 },
					-4733250646698544396L);

	    return (OrgNodeIdentifier[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 40,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg1);
		$out.writeObject(arg2);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    OrgNodeIdentifier[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (OrgNodeIdentifier[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String[] getAvailableActionNames() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAvailableActionNames_41,
					null, 962612386135956033L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 41,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String[] getAvailableActionTreeModuleNames() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAvailableActionTreeModuleNames_42,
					null, 7819935661785631327L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 42,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String[] getAvailableEventBrokers() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAvailableEventBrokers_43,
					null, 7712816948923012834L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 43,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    public String[] getAvailableImpactPathNames() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAvailableImpactPathNames_44,
					null, -275574125507742412L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 44,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }
}
