/*
 * Fetches CORBA type descriptions from a remote type manager and returns them as serializable
 * copies to RMI callers. getRemoteInstance lazily creates and exports one shared instance.
 * getCorbaTypeInfos sets ORB system properties, starts an ORB, and locates the type manager either
 * from a stringified reference or through a naming service wrapper. It then converts each returned
 * entry, and destroys the ORB on every path once ORB.init has succeeded.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UserException;

public class CorbaDSAInfoGetter
        implements CorbaDSAInfoGetterIfc, Serializable, DebugIfc {
    /**
     * Holds the single exported instance once getRemoteInstance has run, and is null before that.
     */
    static CorbaDSAInfoGetterIfc remoteInstance;

    public static CorbaDSAInfoGetterIfc getRemoteInstance()
            throws RemoteException {
        if (remoteInstance == null) {
            remoteInstance = new CorbaDSAInfoGetter();
            // Port 0 lets RMI choose an anonymous port, and the object only accepts remote calls
            // after this export.
            UnicastRemoteObject.exportObject(remoteInstance, 0);
        }
        return remoteInstance;
    }

    public SerializableCorbaTypeInfo[] getCorbaTypeInfos(String initref,
            String nameServerType, String typeMgrObjectName, String typeMgrIor)
            throws RespException {
        // These are the JVM-wide system properties, so the ORB classes and name service reference
        // set here apply to any later ORB.init in the same process.
        Properties props = System.getProperties();
        props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("org.omg.CORBA.ORBSingletonClass",
                          "org.jacorb.orb.ORBSingleton");
        // For example, initref "host:2809" gives "corbaloc::1.2@host:2809/NameService".
        props.setProperty("ORBInitRef.NameService", "corbaloc::1.2@" + initref + "/NameService");
        System.setProperties(props);

        String[] orbArgs = new String[0];
        CorbaTypeManagerOperations typeMgr = null;
        ORB orb = null;
        try {
            try {
                orb = ORB.init(orbArgs, null);
                // A null or empty nameServerType means typeMgrIor is used directly as a
                // stringified object reference; otherwise typeMgrObjectName is resolved through
                // the name server.
                if (nameServerType == null || nameServerType.equals(""))
                    typeMgr = CorbaTypeManagerHelper.narrow(orb.string_to_object(
                            typeMgrIor));
                else {
                    IT_NS_Wrapper nServer = null;
                    try {
                        nServer = new IT_NS_Wrapper(orb, nameServerType);
                        typeMgr = CorbaTypeManagerHelper.narrow(nServer.resolveName(
                                typeMgrObjectName));
                    } catch (UserException e) {
                        Debug.printStackTrace(e);
                        throw new RespException("Corba Name Server Error IEC-20009: "
                                               + e.getMessage());
                    }
                }
            } catch (SystemException e) {
                Debug.printStackTrace(e);
                throw new RespException("Corba Error IEC-20002: " + e.getMessage());
            }
            // This call sits outside the SystemException handler, so a system failure here
            // propagates unwrapped as a runtime exception.
            CorbaTypeInfo[] cinfo = typeMgr.getCorbaTypeInfos();
            SerializableCorbaTypeInfo[] scinfo = new SerializableCorbaTypeInfo[cinfo.
                    length];
            for (int i = 0; i < cinfo.length; i++) {
                scinfo[i] = new SerializableCorbaTypeInfo(cinfo[i]);
            }
            return scinfo;
        } finally {
            // orb stays null when ORB.init itself failed, so there is nothing to destroy then.
            if (orb != null)
                orb.destroy();
        }
    }

}
