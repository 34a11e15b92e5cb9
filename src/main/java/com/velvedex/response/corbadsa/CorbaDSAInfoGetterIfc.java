/*
 * Remote contract for fetching CORBA type descriptions over RMI; callers must handle RespException
 * as well as the RemoteException every remote method declares.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.response.common.RespException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface CorbaDSAInfoGetterIfc extends Remote {
    public SerializableCorbaTypeInfo[] getCorbaTypeInfos(String initref, String nameServerType, String typeMgrObjectName, String typeMgrIor) throws RespException,RemoteException;
}
