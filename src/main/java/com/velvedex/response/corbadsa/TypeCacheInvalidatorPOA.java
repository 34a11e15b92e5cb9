package com.velvedex.response.corbadsa;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Server-side skeleton of TypeCacheInvalidator: unmarshals the requests and dispatches them to
 * the operations a subclass supplies.
 */
public abstract class TypeCacheInvalidatorPOA extends Servant implements TypeCacheInvalidatorOperations, InvokeHandler
{
  /**
   * This repository id must equal the one in the client stub, or narrowing fails.
   */
  private final static String[] _ids_list = { "IDL:corbadsa/TypeCacheInvalidator:1.0" };

  public TypeCacheInvalidator _this ()
  {
    return TypeCacheInvalidatorHelper.narrow(_this_object());
  }

  public TypeCacheInvalidator _this (ORB orb)
  {
    return TypeCacheInvalidatorHelper.narrow(_this_object(orb));
  }

  public String[] _all_interfaces (POA poa, byte[] objectId)
  {
    return _ids_list;
  }

  public OutputStream _invoke (String opName, InputStream _is, ResponseHandler rh)
  {
    // Operation names must match the stub's _request names. The argument is read in the order the
    // stub wrote it. Unknown names raise BAD_OPERATION.
    if (opName.equals("invalidateCorbaOrgNode"))
      invalidateCorbaOrgNode(_is.read_string());
    else if (opName.equals("invalidateAll"))
      invalidateAll();
    else
      throw new BAD_OPERATION();
    // Both operations return nothing, so the reply carries no data.
    return rh.createReply();
  }
}
