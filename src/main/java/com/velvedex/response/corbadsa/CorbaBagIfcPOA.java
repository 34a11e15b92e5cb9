/*
 * Server-side skeleton for CorbaBagIfc. _invoke looks up the incoming operation name in _methods
 * and reads the arguments from the request stream in declared order. It then calls the abstract
 * operation and writes either the result or a CorbaDataSourceException into a reply obtained from
 * the ResponseHandler. Subclasses such as CorbaBagIfcPOATie supply the operations. _this gives
 * callers a typed reference through CorbaBagIfcHelper.narrow.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceExceptionHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class CorbaBagIfcPOA
		extends Servant
		implements InvokeHandler,
		CorbaBagIfcOperations {
	/**
	 * Gets this servant's object reference from the Servant base class and narrows it to
	 * CorbaBagIfc. The ORB overload passes an explicit ORB to _this_object.
	 */
	public com.velvedex.response.corbadsa.CorbaBagIfc _this() {
		return CorbaBagIfcHelper.narrow(_this_object());
	}

	public com.velvedex.response.corbadsa.CorbaBagIfc _this(ORB orb) {
		return CorbaBagIfcHelper.narrow(_this_object(orb));
	}

	/**
	 * The single repository id this servant reports. It matches CorbaBagIfcHelper's id, which lets
	 * narrow's _is_a check succeed for references to this servant.
	 */
	private static String[] _ids_list =
			{"IDL:corbadsa/CorbaBagIfc:1.0"};

	/**
	 * Ignores both arguments, so every object this servant incarnates reports the same single
	 * interface.
	 */
	public String[] _all_interfaces(POA poa,
									byte[] objectId) {
		return _ids_list;
	}

	public OutputStream
	_invoke(String method,
			InputStream in,
			ResponseHandler rh) {
		OutputStream out = null;
		// An unknown operation name gives null here and ends in BAD_OPERATION. The default branch
		// is reached only if _methods maps a name to a number outside 0 to 7.
		java.lang.Integer __method = (java.lang.Integer) _methods.get(method);
		if (__method == null) {
			throw new BAD_OPERATION();
		}

		switch (__method.intValue()) {

			case 0: // getOrgNodeIdentifiers
			{
				// Arguments are read before the try block, so a marshalling failure propagates as
				// a system exception rather than becoming a CorbaDataSourceException reply.
				String orgNodeFilter = (String) in.read_string();
				try {
					com.velvedex.response.corbadsa.CorbaOrgNodeIdentifier[] _result;
					_result = this.getOrgNodeIdentifiers(orgNodeFilter);
					// createReply is called only after the operation returns normally. If it
					// throws, the catch starts an exception reply instead, so each request gets
					// exactly one reply stream.
					out = rh.createReply();
					CorbaOrgNodeIdentifierSeqHelper.write(out, _result);
				} catch (CorbaDataSourceException ex) {
					out = rh.createExceptionReply();
					CorbaDataSourceExceptionHelper.write(out, ex);
				}
				break;
			}

			case 1: // getOrgNodeData
			{
				String orgNodeName = (String) in.read_string();
				com.velvedex.response.corbadsa.FieldConstraints constraints = com.velvedex.response.corbadsa.FieldConstraintsHelper.read(in);
				try {
					com.velvedex.response.corbadsa.CorbaOrgNodeData _result;
					_result = this.getOrgNodeData(orgNodeName,
										constraints);
					out = rh.createReply();
					CorbaOrgNodeDataHelper.write(out, _result);
				} catch (CorbaDataSourceException ex) {
					out = rh.createExceptionReply();
					CorbaDataSourceExceptionHelper.write(out,
												  ex);
				}
				break;
			}

			case 2: // getOrgNodeDatasFromFilter
			{
				String orgNodeFilter = (String) in.read_string();
				com.velvedex.response.corbadsa.FieldConstraints constraints = com.velvedex.response.corbadsa.FieldConstraintsHelper.read(in);
				try {
					com.velvedex.response.corbadsa.CorbaOrgNodeData[] _result;
					_result = this.getOrgNodeDatasFromFilter(orgNodeFilter,
											 constraints);
					out = rh.createReply();
					CorbaOrgNodeDataSeqHelper.write(out, _result);
				} catch (CorbaDataSourceException ex) {
					out = rh.createExceptionReply();
					CorbaDataSourceExceptionHelper.write(out,
												  ex);
				}
				break;
			}

			case 3: // getOrgNodeDataLinksFrom
			{
				// The three strings are read in the order name, link, from, followed by
				// constraints. Because all three are strings, reading them in a different order
				// would silently swap the values.
				String orgNodeName = (String) in.read_string();
				String linkName = (String) in.read_string();
				String orgNodeFrom = (String) in.read_string();
				com.velvedex.response.corbadsa.FieldConstraints constraints = com.velvedex.response.corbadsa.FieldConstraintsHelper.read(in);
				try {
					com.velvedex.response.corbadsa.CorbaOrgNodeData[] _result;
					_result = this.getOrgNodeDataLinksFrom(orgNodeName,
											linkName,
											orgNodeFrom,
											constraints);
					out = rh.createReply();
					CorbaOrgNodeDataSeqHelper.write(out, _result);
				} catch (CorbaDataSourceException ex) {
					out = rh.createExceptionReply();
					CorbaDataSourceExceptionHelper.write(out,
												  ex);
				}
				break;
			}

			case 4: // addOrgNode
			{
				com.velvedex.response.corbadsa.CorbaOrgNodeData orgNodeData = CorbaOrgNodeDataHelper.read(in);
				try {
					com.velvedex.response.corbadsa.CorbaOrgNodeData _result;
					_result = this.addOrgNode(orgNodeData);
					out = rh.createReply();
					CorbaOrgNodeDataHelper.write(out, _result);
				} catch (CorbaDataSourceException ex) {
					out = rh.createExceptionReply();
					CorbaDataSourceExceptionHelper.write(out,
												  ex);
				}
				break;
			}

			case 5: // updateOrgNode
			{
				String orgNodeName = (String) in.read_string();
				com.velvedex.response.corbadsa.FieldValuePair[] fieldValues = FieldValuePairSeqHelper.read(in);
				try {
					this.updateOrgNode(orgNodeName,
								fieldValues);
					// updateOrgNode returns void, so the normal reply has no body.
					out = rh.createReply();
				} catch (CorbaDataSourceException ex) {
					out = rh.createExceptionReply();
					CorbaDataSourceExceptionHelper.write(out,
												  ex);
				}
				break;
			}

			case 6: // getSize
			{
				// No try block here because getSize declares no user exception. An unchecked
				// exception propagates out of _invoke. write_long writes a 32-bit IDL long, which
				// matches the Java int.
				int _result;
				_result = this.getSize();
				out = rh.createReply();
				out.write_long(_result);
				break;
			}

			case 7: // registerCacheInvalidator
			{
				com.velvedex.response.corbadsa.TypeCacheInvalidator cacheInvalidator = TypeCacheInvalidatorHelper.read(in);
				// Like getSize, this call has no try block, and its reply carries no body.
				this.registerCacheInvalidator(cacheInvalidator);
				out = rh.createReply();
				break;
			}

			default:
				throw new BAD_OPERATION();
		}

		return out;
	} // _invoke

	// Maps operation names to the case numbers used in _invoke
	private static java.util.Dictionary _methods = new java.util.Hashtable();

	static {
		// Adding an operation needs both an entry here and a matching case label in _invoke. A
		// name left out here fails with BAD_OPERATION even if a case exists for it.
		_methods.put("getOrgNodeIdentifiers", new java.lang.Integer(0));
		_methods.put("getOrgNodeData", new java.lang.Integer(1));
		_methods.put("getOrgNodeDatasFromFilter", new java.lang.Integer(2));
		_methods.put("getOrgNodeDataLinksFrom", new java.lang.Integer(3));
		_methods.put("addOrgNode", new java.lang.Integer(4));
		_methods.put("updateOrgNode", new java.lang.Integer(5));
		_methods.put("getSize", new java.lang.Integer(6));
		_methods.put("registerCacheInvalidator", new java.lang.Integer(7));
	}

} // class CorbaBagIfcPOA
