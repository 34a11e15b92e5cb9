/*
 * Receives incoming remote calls for a ViewerSelectorPanel.OrgNodeViewerSubscriber and runs them
 * on that object. A call names its target in one of two ways: a negative opnum together with a
 * per-method hash, or an operation index checked against the interface hash. Either way it ends up
 * as operation 0 or 1. For operation 0 the arguments are read from the call's input stream in the
 * order the stub writes them, and the subscriber method is invoked. The result stream is then
 * opened with no return value.
 */
package com.velvedex.response.client;

public final class ViewerSelectorPanel$OrgNodeViewerSubscriber_Skel implements java.rmi.server.Skeleton {
  /**
   * The array position is the operation number, so this order must match the stub's operations
   * array, whose old-style calls send index 0 or 1.
   */
  private static final java.rmi.server.Operation[] operations = {
    new java.rmi.server.Operation("void displayOrgNodeMementosAndEvent(com.velvedex.response.trigger.EventContainer, com.velvedex.response.dblayer.VarList, java.lang.String)"),
    new java.rmi.server.Operation("void test()")
  };
  
  /**
   * Must equal the stub's interfaceHash, because old-style calls carrying any other value are
   * rejected below.
   */
  private static final long interfaceHash = 3651831578558567506L;
  
  public java.rmi.server.Operation[] getOperations() {
    // Cloning hands out a new array, so a caller that reorders or replaces entries cannot change
    // the shared table used for dispatch.
    return (java.rmi.server.Operation[]) operations.clone();
  }
  
  public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
       throws java.lang.Exception
  {
    // A negative opnum means the caller sent a method hash instead of an index; these two hashes
    // are the ones the stub passes for displayOrgNodeMementosAndEvent and test.
    if (opnum < 0) {
      if (hash == 6300321138676562819L) {
	opnum = 0;
      } else if (hash == -7986479998679492778L) {
	opnum = 1;
      } else {
	throw new java.rmi.UnmarshalException("invalid method hash");
      }
    } else {
      if (hash != interfaceHash)
	throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
    }
    
    com.velvedex.response.client.ViewerSelectorPanel.OrgNodeViewerSubscriber server = (com.velvedex.response.client.ViewerSelectorPanel.OrgNodeViewerSubscriber) obj;
    switch (opnum) {
    case 0:
      {
	com.velvedex.response.trigger.EventContainer $param_EventContainer_1;
	com.velvedex.response.dblayer.VarList $param_VarList_2;
	java.lang.String $param_String_3;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  // The three reads must follow the stub's writeObject order; a swapped order fails with a
	  // ClassCastException on these casts.
	  $param_EventContainer_1 = (com.velvedex.response.trigger.EventContainer) in.readObject();
	  $param_VarList_2 = (com.velvedex.response.dblayer.VarList) in.readObject();
	  $param_String_3 = (java.lang.String) in.readObject();
	} catch (java.io.IOException e) {
	  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	} finally {
	  // Releasing in finally frees the input side whether unmarshalling succeeded or threw.
	  call.releaseInputStream();
	}
	// An exception from the subscriber propagates out of dispatch, so the normal result stream
	// below is opened only after a successful return.
	server.displayOrgNodeMementosAndEvent($param_EventContainer_1, $param_VarList_2, $param_String_3);
	try {
	  call.getResultStream(true);
	} catch (java.io.IOException e) {
	  throw new java.rmi.MarshalException("error marshalling return", e);
	}
	break;
      }
    case 1:
      {
	// test takes no arguments, so the input stream is released right away.
	call.releaseInputStream();
	server.test();
	try {
	  call.getResultStream(true);
	} catch (java.io.IOException e) {
	  throw new java.rmi.MarshalException("error marshalling return", e);
	}
	break;
      }
    default:
      // Reached only for an old-style call whose hash matched but whose index is 2 or higher.
      throw new java.rmi.UnmarshalException("invalid method number");
    }
  }
}
