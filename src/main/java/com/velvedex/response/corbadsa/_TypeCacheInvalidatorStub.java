package com.velvedex.response.corbadsa;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for TypeCacheInvalidator: the data source side calls it to tell the Response server
 * which cached entries to drop.
 */
public class _TypeCacheInvalidatorStub extends ObjectImpl implements TypeCacheInvalidator
{
  static final String[] ids = {"IDL:corbadsa/TypeCacheInvalidator:1.0"};

  public String[] _ids ()
  {
    return ids;
  }

  public void invalidateCorbaOrgNode (String key)
  {
    if (!_is_local())
    {
      InputStream _in = null;
      try
      {
        org.omg.CORBA.portable.OutputStream _out = _request("invalidateCorbaOrgNode", true);
        _out.write_string(key);
        // The operation returns nothing, so the reply only marks completion.
        _in = _invoke(_out);
      }
      catch (RemarshalException _rm) { invalidateCorbaOrgNode(key); }
      catch (ApplicationException _ex)
      {
        throw new UNKNOWN("Unexcepected User Exception: " + _ex.getId());
      }
      finally { _releaseReply(_in); }
      // Without this return, a remote call would also run the collocated path.
      return;
    }
    ServantObject _so = _servant_preinvoke("invalidateCorbaOrgNode", TypeCacheInvalidatorOperations.class);
    if (_so == null)
    {
      // The servant cannot be used directly, so the call starts over and may go remote this time.
      invalidateCorbaOrgNode(key);
      return;
    }
    try
    {
      ((TypeCacheInvalidatorOperations) _so.servant).invalidateCorbaOrgNode(key);
    }
    finally { _servant_postinvoke(_so); }
  }

  public void invalidateAll ()
  {
    if (!_is_local())
    {
      InputStream _in = null;
      try
      {
        // On RemarshalException the call is sent again through recursion.
        _in = _invoke(_request("invalidateAll", true));
      }
      catch (RemarshalException _rm) { invalidateAll(); }
      catch (ApplicationException _ex)
      {
        throw new UNKNOWN("Unexcepected User Exception: " + _ex.getId());
      }
      finally { _releaseReply(_in); }
      return;
    }
    ServantObject _so = _servant_preinvoke("invalidateAll", TypeCacheInvalidatorOperations.class);
    if (_so == null)
    {
      invalidateAll();
      return;
    }
    try
    {
      ((TypeCacheInvalidatorOperations) _so.servant).invalidateAll();
    }
    finally { _servant_postinvoke(_so); }
  }
}
