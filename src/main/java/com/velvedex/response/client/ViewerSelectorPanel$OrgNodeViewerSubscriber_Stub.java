/*
 * Client-side proxy that implements OrgNodeViewerSubscriberIfc and forwards each method to a
 * remote subscriber through the inherited RemoteRef. The static initializer checks whether
 * RemoteRef offers the four-argument invoke and records the result in useNewInvoke. When it does,
 * each call passes the interface Method, its arguments and a per-method hash. Otherwise the stub
 * opens a RemoteCall by operation index and interface hash, writes the arguments, invokes and then
 * calls done. The matching skeleton accepts both forms.
 */
package com.velvedex.response.client;

public final class ViewerSelectorPanel$OrgNodeViewerSubscriber_Stub
    extends java.rmi.server.RemoteStub
    implements com.velvedex.response.client.OrgNodeViewerSubscriberIfc, java.rmi.Remote
{
    private static final long serialVersionUID = 2;

    /**
     * Stays null unless the static initializer finds the newer invoke; each Method is read only
     * when useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_displayOrgNodeMementosAndEvent_0 = null;
    private static java.lang.reflect.Method $method_test_1 = null;

    private static boolean useNewInvoke;
    static {
        // useNewInvoke is set to true before the interface lookups, so if any of the three
        // getMethod calls throws, the catch resets it to false and the Method fields are not used.
        try {
            java.rmi.server.RemoteRef.class.getMethod("invoke",
                new java.lang.Class[] {
                    java.rmi.Remote.class,
                    java.lang.reflect.Method.class,
                    java.lang.Object[].class,
                    long.class
                });
            useNewInvoke = true;
            $method_displayOrgNodeMementosAndEvent_0 = com.velvedex.response.client.OrgNodeViewerSubscriberIfc.class.getMethod("displayOrgNodeMementosAndEvent", new java.lang.Class[] {com.velvedex.response.trigger.EventContainer.class, com.velvedex.response.dblayer.VarList.class, java.lang.String.class});
            $method_test_1 = com.velvedex.response.client.OrgNodeViewerSubscriberIfc.class.getMethod("test", new java.lang.Class[] {});
        } catch (java.lang.NoSuchMethodException e) {
            useNewInvoke = false;
        }
    }


    /**
     * The position in this array is the operation number sent by old-style calls; it must line up
     * with the skeleton's table.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void displayOrgNodeMementosAndEvent(com.velvedex.response.trigger.EventContainer, com.velvedex.response.dblayer.VarList, java.lang.String)"),
	new java.rmi.server.Operation("void test()")
    };
    
    /**
     * Sent only on the old-style path, where the skeleton compares it with its own interfaceHash.
     */
    private static final long interfaceHash = 3651831578558567506L;
    
    // constructors
    public ViewerSelectorPanel$OrgNodeViewerSubscriber_Stub() {
    }

    /**
     * ref becomes the RemoteRef that every forwarded call below goes through.
     */
    public ViewerSelectorPanel$OrgNodeViewerSubscriber_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    // methods from remote interfaces

    // implementation of displayOrgNodeMementosAndEvent(EventContainer, VarList, String)
    public void displayOrgNodeMementosAndEvent(com.velvedex.response.trigger.EventContainer $param_EventContainer_1, com.velvedex.response.dblayer.VarList $param_VarList_2, java.lang.String $param_String_3)
	throws java.lang.Exception, java.rmi.RemoteException
    {
      if (useNewInvoke) {
        // The final argument is the hash that the skeleton maps to operation 0; the arguments go
        // in declaration order.
        ref.invoke(this, $method_displayOrgNodeMementosAndEvent_0, new java.lang.Object[] {$param_EventContainer_1, $param_VarList_2, $param_String_3}, 6300321138676562819L);
      } else {
        // Index 0 selects displayOrgNodeMementosAndEvent in the operations table.
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            // The write order here must match the skeleton's readObject order.
            out.writeObject($param_EventContainer_1);
            out.writeObject($param_VarList_2);
            out.writeObject($param_String_3);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        // invoke sends the call and reads the reply; done then releases the call.
        ref.invoke(call);
        ref.done(call);
      }
    }

  // implementation of test()
    public void test()
	throws java.rmi.RemoteException
    {
      // test declares only RemoteException, so runtime and remote exceptions pass through and any
      // other checked exception is wrapped in UnexpectedException.
      try {
        if (useNewInvoke) {
            // null stands for the empty argument list of test.
            ref.invoke(this, $method_test_1, null, -7986479998679492778L);
        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        }
        } catch (java.lang.RuntimeException e) {
          throw e;
        } catch (java.rmi.RemoteException e) {
          throw e;
        } catch (java.lang.Exception e) {
          throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

}
