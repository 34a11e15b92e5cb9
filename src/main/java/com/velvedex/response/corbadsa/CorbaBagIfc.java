/*
 * Remote reference type for a bag of org nodes, combining its operations with CORBA object
 * behaviour.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.portable.IDLEntity;

public interface CorbaBagIfc
		extends CorbaBagIfcOperations,
		org.omg.CORBA.Object,
		IDLEntity {
}
