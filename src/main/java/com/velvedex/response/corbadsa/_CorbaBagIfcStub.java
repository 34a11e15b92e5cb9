/*
 * A client-side CORBA stub that forwards each CorbaBagIfc operation either across the ORB or
 * straight to a servant in the same process. Each method first checks _is_local(). When it is
 * false, the method opens a request named after the operation, writes the arguments in parameter
 * order, invokes it, reads any result and releases the reply in finally. When it is true, the
 * method fetches the servant through _servant_preinvoke using _opsClass, calls it directly and
 * finishes with _servant_postinvoke. A RemarshalException or a null servant both make the same
 * method retry itself.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceExceptionHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _CorbaBagIfcStub extends ObjectImpl implements CorbaBagIfc
  {
  /**
   * Repository id list that the ORB uses for type checks on this reference. _ids hands out this
   * shared array itself, so any change to it affects every stub instance.
   */
  static final String[] ids = {"IDL:corbadsa/CorbaBagIfc:1.0"};

  public String[] _ids ()
    {
    return ids;
    }

public CorbaOrgNodeIdentifier[] getOrgNodeIdentifiers (String strFilter) throws CorbaDataSourceException
{
    if (!this._is_local()) {
        InputStream _in = null;
        try {
            // Passing true marks a two-way call, so the ORB waits for and returns a reply stream.
            final OutputStream _out = this._request("getOrgNodeIdentifiers", true);
            _out.write_string(strFilter);
            // _invoke sends the request and blocks for the reply. If it throws, _in stays null,
            // and that null is what finally passes to _releaseReply.
            _in = this._invoke(_out);
            final CorbaOrgNodeIdentifier[] _result = CorbaOrgNodeIdentifierSeqHelper.read(_in);
            return _result;
        } catch (RemarshalException _rm) {
            // The ORB raises RemarshalException when the request must be sent again. Recursing
            // builds a completely new request, and the number of retries has no bound.
            return this.getOrgNodeIdentifiers(strFilter);
        } catch (ApplicationException _ex) {
            final String _id = _ex.getId();
            // The reply's repository id picks the exception type. Only an id matching
            // CorbaDataSourceException is unmarshalled and rethrown as a checked exception.
            if (_id.equals(CorbaDataSourceExceptionHelper.id())) {
                throw CorbaDataSourceExceptionHelper.read(_ex.getInputStream());
            }
            // Any other user exception id is reported as the system exception UNKNOWN, which
            // carries the id in its message.
            throw new UNKNOWN("Unexcepected User Exception: " + _id);
        } finally {
            // This runs on success and on every failure path, so the ORB gets back the reply
            // buffer whether a result was returned or an exception was thrown.
            this._releaseReply(_in);
        }
    } else {
        // A null result means no servant is usable in-process right now. The recursive call then
        // checks _is_local() again and may take the remote path instead.
        final ServantObject _so = this._servant_preinvoke("getOrgNodeIdentifiers", _opsClass);
        if (_so == null) {
            return this.getOrgNodeIdentifiers(strFilter);
        }
        // The cast holds because preinvoke was asked for a servant of the _opsClass type.
        final CorbaBagIfcOperations _self = (CorbaBagIfcOperations)_so.servant;
        try {
            return _self.getOrgNodeIdentifiers(strFilter);
        } finally {
            // Postinvoke runs in finally so that each successful preinvoke is matched even when
            // the servant throws.
            this._servant_postinvoke(_so);
        }
    }
}

public CorbaOrgNodeData getOrgNodeData (String strOrgNodeToLookUpId, FieldConstraints FieldsWantedContraints) throws CorbaDataSourceException
  {
  if (!this._is_local())
    {
    InputStream _in = null;
    try
      {
      OutputStream _out = this._request("getOrgNodeData", true);
      _out.write_string(strOrgNodeToLookUpId);
      // The argument order, the string and then the field constraints, must match the order in
      // which the server reads them.
      FieldConstraintsHelper.write(_out,FieldsWantedContraints);
      _in = this._invoke(_out);
      CorbaOrgNodeData _result = CorbaOrgNodeDataHelper.read(_in);
      return _result;
      }
    catch (RemarshalException _rm)
      {
      return getOrgNodeData(strOrgNodeToLookUpId,FieldsWantedContraints);
      }
    catch (ApplicationException _ex)
      {
      String _id = _ex.getId();
      if (_id.equals(CorbaDataSourceExceptionHelper.id()))
        throw CorbaDataSourceExceptionHelper.read(_ex.getInputStream());

      throw new UNKNOWN("Unexcepected User Exception: " + _id);
      }
    finally
      {
      this._releaseReply(_in);
      }
    }
  else
    {
    ServantObject _so = this._servant_preinvoke("getOrgNodeData", _opsClass);
    if (_so == null)
      return getOrgNodeData(strOrgNodeToLookUpId,FieldsWantedContraints);

    CorbaBagIfcOperations _self = (CorbaBagIfcOperations)_so.servant;

    try
      {
      return _self.getOrgNodeData(strOrgNodeToLookUpId,FieldsWantedContraints);
      }
    finally
      {
      this._servant_postinvoke(_so);
      }
    }
  }

public CorbaOrgNodeData [] getOrgNodeDatasFromFilter (String strFilterSetId, FieldConstraints FieldsWantedContraints) throws CorbaDataSourceException
  {
  if (!this._is_local())
    {
    InputStream _in = null;
    try
      {
      OutputStream _out = this._request("getOrgNodeDatasFromFilter", true);
      // Encodes the filter set id and then the wanted-field constraints, mirroring getOrgNodeData.
      _out.write_string(strFilterSetId);
      FieldConstraintsHelper.write(_out,FieldsWantedContraints);
      _in = this._invoke(_out);
      // The reply is a sequence. The helper reads its length and then each CorbaOrgNodeData
      // element into a new array.
      CorbaOrgNodeData _result[] = CorbaOrgNodeDataSeqHelper.read(_in);
      return _result;
      }
    catch (RemarshalException _rm)
      {
      return getOrgNodeDatasFromFilter(strFilterSetId,FieldsWantedContraints);
      }
    catch (ApplicationException _ex)
      {
      String _id = _ex.getId();
      if (_id.equals(CorbaDataSourceExceptionHelper.id()))
        throw CorbaDataSourceExceptionHelper.read(_ex.getInputStream());

      throw new UNKNOWN("Unexcepected User Exception: " + _id);
      }
    finally
      {
      this._releaseReply(_in);
      }
    }
  else
    {
    ServantObject _so = this._servant_preinvoke("getOrgNodeDatasFromFilter", _opsClass);
    if (_so == null)
      return getOrgNodeDatasFromFilter(strFilterSetId,FieldsWantedContraints);

    CorbaBagIfcOperations _self = (CorbaBagIfcOperations)_so.servant;

    try
      {
      return _self.getOrgNodeDatasFromFilter(strFilterSetId,FieldsWantedContraints);
      }
    finally
      {
      this._servant_postinvoke(_so);
      }
    }
  }

public CorbaOrgNodeData [] getOrgNodeDataLinksFrom (String strStartingNodeId, String strLinkType, String strLinkName, FieldConstraints FieldsWantedContraints) throws CorbaDataSourceException
  {
  if (!this._is_local())
    {
    InputStream _in = null;
    try
      {
      OutputStream _out = this._request("getOrgNodeDataLinksFrom", true);
      // The three strings go out in parameter order, starting node, link type and link name,
      // followed by the constraints. Swapping any two would be invisible to the type checker.
      _out.write_string(strStartingNodeId);
      _out.write_string(strLinkType);
      _out.write_string(strLinkName);
      FieldConstraintsHelper.write(_out,FieldsWantedContraints);
      _in = this._invoke(_out);
      CorbaOrgNodeData _result[] = CorbaOrgNodeDataSeqHelper.read(_in);
      return _result;
      }
    catch (RemarshalException _rm)
      {
      return getOrgNodeDataLinksFrom(strStartingNodeId,strLinkType,strLinkName,FieldsWantedContraints);
      }
    catch (ApplicationException _ex)
      {
      String _id = _ex.getId();
      if (_id.equals(CorbaDataSourceExceptionHelper.id()))
        throw CorbaDataSourceExceptionHelper.read(_ex.getInputStream());

      throw new UNKNOWN("Unexcepected User Exception: " + _id);
      }
    finally
      {
      this._releaseReply(_in);
      }
    }
  else
    {
    ServantObject _so = this._servant_preinvoke("getOrgNodeDataLinksFrom", _opsClass);
    if (_so == null)
      return getOrgNodeDataLinksFrom(strStartingNodeId,strLinkType,strLinkName,FieldsWantedContraints);

    CorbaBagIfcOperations _self = (CorbaBagIfcOperations)_so.servant;

    try
      {
      return _self.getOrgNodeDataLinksFrom(strStartingNodeId,strLinkType,strLinkName,FieldsWantedContraints);
      }
    finally
      {
      this._servant_postinvoke(_so);
      }
    }
  }

public CorbaOrgNodeData addOrgNode (CorbaOrgNodeData NodeData) throws CorbaDataSourceException
  {
  if (!this._is_local())
    {
    InputStream _in = null;
    try
      {
      OutputStream _out = this._request("addOrgNode", true);
      // The whole node structure is marshalled through its helper. The caller receives the node
      // the server sends back, not the argument object.
      CorbaOrgNodeDataHelper.write(_out,NodeData);
      _in = this._invoke(_out);
      CorbaOrgNodeData _result = CorbaOrgNodeDataHelper.read(_in);
      return _result;
      }
    catch (RemarshalException _rm)
      {
      return addOrgNode(NodeData);
      }
    catch (ApplicationException _ex)
      {
      String _id = _ex.getId();
      if (_id.equals(CorbaDataSourceExceptionHelper.id()))
        throw CorbaDataSourceExceptionHelper.read(_ex.getInputStream());

      throw new UNKNOWN("Unexcepected User Exception: " + _id);
      }
    finally
      {
      this._releaseReply(_in);
      }
    }
  else
    {
    ServantObject _so = this._servant_preinvoke("addOrgNode", _opsClass);
    if (_so == null)
      return addOrgNode(NodeData);

    CorbaBagIfcOperations _self = (CorbaBagIfcOperations)_so.servant;

    try
      {
      return _self.addOrgNode(NodeData);
      }
    finally
      {
      this._servant_postinvoke(_so);
      }
    }
  }

public void updateOrgNode (String strNestId, FieldValuePair [] FieldValuePairList) throws CorbaDataSourceException
  {
  if (!this._is_local())
    {
    InputStream _in = null;
    try
      {
      OutputStream _out = this._request("updateOrgNode", true);
      _out.write_string(strNestId);
      FieldValuePairSeqHelper.write(_out,FieldValuePairList);
      // The void operation still invokes and waits for the reply. Completion and any
      // CorbaDataSourceException are only seen through that reply.
      _in = this._invoke(_out);
      }
    catch (RemarshalException _rm)
      {
      // After the retry returns, control falls through to finally, which releases the null reply
      // of this attempt.
      updateOrgNode(strNestId,FieldValuePairList);
      }
    catch (ApplicationException _ex)
      {
      String _id = _ex.getId();
      if (_id.equals(CorbaDataSourceExceptionHelper.id()))
        throw CorbaDataSourceExceptionHelper.read(_ex.getInputStream());

      throw new UNKNOWN("Unexcepected User Exception: " + _id);
      }
    finally
      {
      this._releaseReply(_in);
      }
    }
  else
    {
    ServantObject _so = this._servant_preinvoke("updateOrgNode", _opsClass);
    if (_so == null)
      {
      updateOrgNode(strNestId,FieldValuePairList);
      // This return is required. Without it, execution would go on to dereference the null servant
      // object.
      return;
      }
    CorbaBagIfcOperations _self = (CorbaBagIfcOperations)_so.servant;

    try
      {
      _self.updateOrgNode(strNestId,FieldValuePairList);
      // The return sits inside try, so finally still runs postinvoke before the method exits.
      return;
      }
    finally
      {
      this._servant_postinvoke(_so);
      }
    }
  }

  /**
   * Reports a count from the target object. It declares no user exceptions, unlike the data
   * operations.
   */
  public int getSize ()

  {
    if (!_is_local())

    {

      InputStream _in = null;

      try
      {
        OutputStream _out = _request("getSize", true);

        _in = _invoke(_out);

        // An IDL long is 32 bits, so read_long maps it directly to a Java int.
        int _result = _in.read_long();

        return _result;

      }
      catch (RemarshalException _rm) { return getSize(); }

      catch (ApplicationException _ex)

      {
        String _id = _ex.getId();
        // Because getSize declares no user exceptions, every ApplicationException becomes UNKNOWN
        // here, with no helper check.
        throw new UNKNOWN("Unexcepected User Exception: " + _id);
      }
      finally { _releaseReply(_in); }
    }
    else

    {
      ServantObject _so = _servant_preinvoke("getSize", _opsClass);
      if (_so == null)
        return getSize();
      CorbaBagIfcOperations _self = (CorbaBagIfcOperations) _so.servant;
      try

      {
        return _self.getSize();
      }

      finally
      {
        _servant_postinvoke(_so);

      }
    }
  }

/**
 * Hands an invalidator object to the target. Like getSize, it has no checked exceptions in its
 * signature.
 */
public void registerCacheInvalidator (TypeCacheInvalidator CacheInvalidator)
  {
  if (!this._is_local())
    {
    InputStream _in = null;
    try
      {
      OutputStream _out = this._request("registerCacheInvalidator", true);
      // The helper writes the invalidator as an object reference, not by copying its state.
      TypeCacheInvalidatorHelper.write(_out,CacheInvalidator);
      _in = this._invoke(_out);
      }
    catch (RemarshalException _rm)
      {
      registerCacheInvalidator(CacheInvalidator);
      }
    catch (ApplicationException _ex)
      {
      String _id = _ex.getId();

      // No user exceptions are declared for this operation, so any id received here becomes
      // UNKNOWN.
      throw new UNKNOWN("Unexcepected User Exception: " + _id);
      }
    finally
      {
      this._releaseReply(_in);
      }
    }
  else
    {
    ServantObject _so = this._servant_preinvoke("registerCacheInvalidator", _opsClass);
    if (_so == null)
      {
      registerCacheInvalidator(CacheInvalidator);
      return;
      }
    CorbaBagIfcOperations _self = (CorbaBagIfcOperations)_so.servant;

    try
      {
      _self.registerCacheInvalidator(CacheInvalidator);
      return;
      }
    finally
      {
      this._servant_postinvoke(_so);
      }
    }
  }

  // Operations interface used for collocated (local) invocations
  private static final Class _opsClass = _CorbaBagIfcStub.opsClassCache == null ? (_CorbaBagIfcStub.opsClassCache = loadClass ("com.velvedex.response.corbadsa.CorbaBagIfcOperations")) : _CorbaBagIfcStub.opsClassCache;
  /**
   * Static fields default to null, so when the _opsClass initializer runs during class
   * initialization it finds this cache empty. It then loads the operations class and also stores
   * it here.
   */
  static Class opsClassCache;

  /**
   * Converts the checked ClassNotFoundException into an Error so that the method can be called
   * from a static field initializer. If the class is missing, initializing this stub class fails.
   */
  static Class loadClass (final String i_class_name)
  {
    try
    {
      return Class.forName (i_class_name);

    } catch (ClassNotFoundException error)
    {
      throw new NoClassDefFoundError (error.getMessage ());
    }
  }
  }
