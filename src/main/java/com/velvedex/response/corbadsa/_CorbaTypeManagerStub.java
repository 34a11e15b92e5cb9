package com.velvedex.response.corbadsa;

import com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerException;
import com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerExceptionHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for CorbaTypeManager: marshals each operation to the remote type manager, or calls
 * the servant directly through CorbaTypeManagerOperations when it is collocated.
 */
public class _CorbaTypeManagerStub extends ObjectImpl implements CorbaTypeManager
{
  /**
   * Must equal the repository id of the server skeleton.
   */
  static final String[] ids = {"IDL:corbadsa/CorbaTypeManager:1.0"};

  public String[] _ids ()
  {
    return ids;
  }

  public CorbaTypeInfo[] getCorbaTypeInfos ()
  {
    if (!_is_local())
    {
      InputStream _in = null;
      try
      {
        // true asks for a reply. The skeleton matches the operation name exactly.
        OutputStream _out = _request("getCorbaTypeInfos", true);
        // On RemarshalException the ORB wants the request sent again, and the catch retries by
        // calling the method anew, without a limit. The reply stream is released in finally on
        // every path.
        _in = _invoke(_out);
        return CorbaTypeInfoSeqHelper.read(_in);
      }
      catch (RemarshalException _rm) { return getCorbaTypeInfos(); }
      catch (ApplicationException _ex)
      {
        // No user exceptions are declared for this operation.
        throw new UNKNOWN("Unexcepected User Exception: " + _ex.getId());
      }
      finally { _releaseReply(_in); }
    }
    // Collocated path. A null ServantObject means the servant cannot be called directly now, so
    // the call starts over and checks _is_local again.
    ServantObject _so = _servant_preinvoke("getCorbaTypeInfos", CorbaTypeManagerOperations.class);
    if (_so == null)
      return getCorbaTypeInfos();
    // _servant_postinvoke must pair with every successful _servant_preinvoke, hence the finally.
    try
    {
      return ((CorbaTypeManagerOperations) _so.servant).getCorbaTypeInfos();
    }
    finally { _servant_postinvoke(_so); }
  }

  public CorbaBagIfc getCorbaBagForType (String typeName) throws CorbaDataTypeManagerException
  {
    if (!_is_local())
    {
      InputStream _in = null;
      try
      {
        OutputStream _out = _request("getCorbaBagForType", true);
        // Arguments must be written in the order the skeleton reads them.
        _out.write_string(typeName);
        _in = _invoke(_out);
        return CorbaBagIfcHelper.read(_in);
      }
      catch (RemarshalException _rm) { return getCorbaBagForType(typeName); }
      catch (ApplicationException _ex)
      {
        // Only CorbaDataTypeManagerException is declared. Its fields are read from the reply
        // stream, and any other id becomes UNKNOWN.
        String _id = _ex.getId();
        if (_id.equals(CorbaDataTypeManagerExceptionHelper.id()))
          throw CorbaDataTypeManagerExceptionHelper.read(_ex.getInputStream());
        throw new UNKNOWN("Unexcepected User Exception: " + _id);
      }
      finally { _releaseReply(_in); }
    }
    ServantObject _so = _servant_preinvoke("getCorbaBagForType", CorbaTypeManagerOperations.class);
    if (_so == null)
      return getCorbaBagForType(typeName);
    try
    {
      return ((CorbaTypeManagerOperations) _so.servant).getCorbaBagForType(typeName);
    }
    finally { _servant_postinvoke(_so); }
  }
}
