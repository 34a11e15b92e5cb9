/*
 * Client-side type for the remote type manager, which joins its operations with CORBA object
 * behaviour.
 */
package com.velvedex.response.corbadsa;

public interface CorbaTypeManager extends CorbaTypeManagerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
