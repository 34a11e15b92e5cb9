package com.velvedex.response.server;

import com.velvedex.common.util.Named;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.memento.OrgNodeMemento;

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

import javax.swing.ImageIcon;

public final class ORBServer_Stub extends RemoteStub implements FacadeIfc, Remote {
	// methods
	private static Method $method_getAvailableLinkTypeNames_45;
	private static Method $method_getAvailableServiceNames_46;
	private static Method $method_getBaseURLForActionTreeModules_47;
	private static Method $method_getBaseURLForActions_48;
	private static Method $method_getBaseURLForServices_49;
	private static Method $method_getBaseURLForTypeConfiguration_50;
	private static Method $method_getCursorIntoTopLevelOrgNodesOf_51;
	private static Method $method_getCursorPosition_52;
	private static Method $method_getCursorSize_53;
	private static Method $method_getGroups_54;
	private static Method $method_getImage_55;
	private static Method $method_getImageNames_56;
	private static Method $method_getImpactPath_57;
	private static Method $method_getLinkTypesOf_58;
	private static Method $method_getLinksOf_59;
	private static Method $method_getLinksOfType_60;
	private static Method $method_getLinksViaImpactPath_61;
	private static Method $method_getNextBatchFromCursor_62;
	private static Method $method_getOrgNodeMemento_63;
	private static Method $method_getOrgNodeMemento_64;

	private static boolean useNewInvoke;

	public String[] getAvailableLinkTypeNames(String param1, String param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2 };
			Object objresult = ref.invoke(this, $method_getAvailableLinkTypeNames_45, objs, -2323261056363676578L);
			return (String[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 45, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (String[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public String[] getAvailableServiceNames() throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objresult = ref.invoke(this, $method_getAvailableServiceNames_46, null, -7521017372841109037L);
			return (String[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 46, -3536583867761834087L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (String[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public String getBaseURLForActionTreeModules() throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objresult = ref.invoke(this, $method_getBaseURLForActionTreeModules_47, null,
						7701090204307083283L);
				return (String) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 47, -3536583867761834087L);
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					Object obj = objectinput.readObject();
					return (String) obj;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} catch (ClassNotFoundException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getBaseURLForActions() throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objresult = ref.invoke(this, $method_getBaseURLForActions_48, null, -2355974322233832814L);
				return (String) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 48, -3536583867761834087L);
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					Object obj = objectinput.readObject();
					return (String) obj;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} catch (ClassNotFoundException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getBaseURLForServices() throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objresult = ref.invoke(this, $method_getBaseURLForServices_49, null, 9146410063695855131L);
				return (String) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 49, -3536583867761834087L);
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					Object obj = objectinput.readObject();
					return (String) obj;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} catch (ClassNotFoundException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getBaseURLForTypeConfiguration() throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objresult = ref.invoke(this, $method_getBaseURLForTypeConfiguration_50, null,
						5427935284461650691L);
				return (String) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 50, -3536583867761834087L);
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					Object obj = objectinput.readObject();
					return (String) obj;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} catch (ClassNotFoundException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public int getCursorIntoTopLevelOrgNodesOf(String param1, String param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2 };
			Object objresult = ref.invoke(this, $method_getCursorIntoTopLevelOrgNodesOf_51, objs, -8877502619702013763L);
			return (Integer) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 51, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				int i = objectinput.readInt();
				return i;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public int getCursorPosition(int param1) throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objs[] = { new Integer(param1) };
				Object objresult = ref.invoke(this, $method_getCursorPosition_52, objs, -8667755461283015168L);
				return (Integer) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 52, -3536583867761834087L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeInt(param1);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					int i = objectinput.readInt();
					return i;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public int getCursorSize(int param1) throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objs[] = { new Integer(param1) };
				Object objresult = ref.invoke(this, $method_getCursorSize_53, objs, 1589624464695523403L);
				return (Integer) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 53, -3536583867761834087L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeInt(param1);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					int i = objectinput.readInt();
					return i;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Named[] getGroups() throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objresult = ref.invoke(this, $method_getGroups_54, null, 6100128651565945072L);
			return (Named[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 54, -3536583867761834087L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (Named[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public ImageIcon getImage(String param1) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1 };
			Object objresult = ref.invoke(this, $method_getImage_55, objs, -6370262895110413001L);
			return (ImageIcon) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 55, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (ImageIcon) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public String[] getImageNames() throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objresult = ref.invoke(this, $method_getImageNames_56, null, -7664168021459072911L);
			return (String[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 56, -3536583867761834087L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (String[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public ImpactPath getImpactPath(String param1) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1 };
			Object objresult = ref.invoke(this, $method_getImpactPath_57, objs, -4761760318593080664L);
			return (ImpactPath) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 57, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (ImpactPath) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public String[] getLinkTypesOf(OrgNodeIdentifier param1, String param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2 };
			Object objresult = ref.invoke(this, $method_getLinkTypesOf_58, objs, 1661953840098204210L);
			return (String[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 58, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (String[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public OrgNodeIdentifier[] getLinksOf(OrgNodeIdentifier param1, String param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2 };
			Object objresult = ref.invoke(this, $method_getLinksOf_59, objs, -4241583012755214238L);
			return (OrgNodeIdentifier[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 59, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeIdentifier[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public OrgNodeIdentifier[] getLinksOfType(OrgNodeIdentifier param1, String param2, String param3)
			throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2, param3 };
			Object objresult = ref.invoke(this, $method_getLinksOfType_60, objs, 2684248845110243503L);
			return (OrgNodeIdentifier[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 60, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
				objectoutput.writeObject(param3);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeIdentifier[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public OrgNodeIdentifier[] getLinksViaImpactPath(String param1, OrgNodeIdentifier param2, int param3, int param4)
			throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2, new Integer(param3), new Integer(param4) };
			Object objresult = ref.invoke(this, $method_getLinksViaImpactPath_61, objs, 8961030428180537682L);
			return (OrgNodeIdentifier[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 61, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
				objectoutput.writeInt(param3);
				objectoutput.writeInt(param4);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeIdentifier[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public Object[] getNextBatchFromCursor(int param1) throws RespException, Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { new Integer(param1) };
			Object objresult = ref.invoke(this, $method_getNextBatchFromCursor_62, objs, -6081006443061135283L);
			return (Object[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 62, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeInt(param1);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (Object[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public OrgNodeMemento getOrgNodeMemento(OrgNodeIdentifier param1, boolean param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, new Boolean(param2) };
			Object objresult = ref.invoke(this, $method_getOrgNodeMemento_63, objs, -95093958932213529L);
			return (OrgNodeMemento) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 63, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeBoolean(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeMemento) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	public OrgNodeMemento getOrgNodeMemento(OrgNodeIdentifier param1, boolean param2, Hashtable param3)
			throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, new Boolean(param2), param3 };
			Object objresult = ref.invoke(this, $method_getOrgNodeMemento_64, objs, 3054553397907609651L);
			return (OrgNodeMemento) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 64, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeBoolean(param2);
				objectoutput.writeObject(param3);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeMemento) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}
}
