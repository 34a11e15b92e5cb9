/*
 * Server-side RMI dispatcher for ORBPublisher's single remote method, receiveUpdate. dispatch
 * checks the method or interface hash, reads the two arguments from the call's input stream, and
 * invokes receiveUpdate on the target. It then opens the result stream to signal a normal void
 * return.
 */
package com.velvedex.response.common;

public final class ORBPublisher_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void receiveUpdate(com.velvedex.response.common.SubscriptionInfo, java.lang.Object)")
    };
    
    private static final long interfaceHash = 5811197679103194458L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by its hash, so only the one known hash
	// is accepted and it maps to operation 0.
	if (opnum < 0) {
	    if (hash != -7748667358713157273L) {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
            opnum = 0;
	} else if (hash != interfaceHash) {
	    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	ORBPublisher server = (ORBPublisher) obj;
	switch (opnum) {
	case 0: // receiveUpdate(SubscriptionInfo, Object)
	{
	    com.velvedex.response.common.SubscriptionInfo $param_SubscriptionInfo_1;
	    java.lang.Object $param_Object_2;
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_SubscriptionInfo_1 = (com.velvedex.response.common.SubscriptionInfo) in.readObject();
		$param_Object_2 = (java.lang.Object) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released in finally, before the method runs, whether or not
		// unmarshalling succeeded.
		theCall.releaseInputStream();
	    }
	    server.receiveUpdate($param_SubscriptionInfo_1, $param_Object_2);
	    try {
		// Passing true opens the result stream for a normal return; receiveUpdate is void, so
		// nothing further is written.
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
    public java.rmi.server.Operation[] getOperations() {
	try {
	    // The static array is cloned so callers cannot alter the shared operations list.
	    return (java.rmi.server.Operation[]) operations.clone();
	}
        catch (Throwable e) {
	    throw rethrow(e);
	}
    }
    
    /**
     * Utility method for multiple exception types.  This method will
     * never return successfully; it should always throw the specified
     * throwable.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable obj) throws T {
        throw (T)obj;
    }
}
