package com.velvedex.response.corbadsa;

import org.omg.CORBA.portable.IDLEntity;

/**
 * When the Response server is notified that a type should be invalidated,
 * it calls methods on this object to carry this out.
 */
public interface TypeCacheInvalidator extends TypeCacheInvalidatorOperations, org.omg.CORBA.Object, IDLEntity 
{
} // interface TypeCacheInvalidator
