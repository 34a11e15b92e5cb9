/*
 * Serves a fixed list of type descriptions over CORBA and hands out one bag server per type name.
 * The constructor fills types with a CorbaTypeInfo for each entry in typeNames, and
 * getCorbaTypeInfos returns those. getCorbaBagForType creates a TestCorbaBagServer tie on first
 * request and caches its reference in typeNamesToImpls. main activates the RootPOA, registers the
 * manager in a naming service as "TypeManager" and blocks serving calls.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerException;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UserException;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAOperations;

public class TestCorbaTypeManagerServer implements CorbaTypeManagerOperations {

    ORB orb = null;

    static final String [] typeNames = {
	"Person", "Computer"
    };

    Hashtable types = new Hashtable();

    Hashtable typeNamesToImpls = new Hashtable();

    public TestCorbaTypeManagerServer(ORB inOrb) {
	orb = inOrb;
	
	System.out.println("TCTMS initializing values...");
	for (int i = 0; i < typeNames.length; i++) {
	    // Create the object and add it to our hashtable
	    CorbaTypeInfo typeInfo = getNewCorbaTypeInfo(typeNames[i]);
	    types.put(typeNames[i], typeInfo);
	}
    }


    private CorbaTypeInfo getNewCorbaTypeInfo(String typeName) {
	CorbaTypeInfo theReturn = new CorbaTypeInfo();

	theReturn.typeName = typeName;
	// Every info shares the same static array, so each type lists both type names, its own
	// included, as potential links.
	theReturn.potentialLinkTypes = typeNames;
	// The element count is fixed at 25 and the fields at name, age and height, whatever the type.
	theReturn.numElements = 25;
	theReturn.fieldsAvailable = new FieldConstraints( new String[] {"name", "age", "height"});
	
	return theReturn;
    }

    //
    // Interface implementations
    //

    public CorbaTypeInfo[] getCorbaTypeInfos() {
	Enumeration elements = types.elements();
	
	System.out.println("TestCorbaTypeManagerServer.getCorbaTypeInfos");
	// Filled in the Hashtable's enumeration order, so the order of the returned types is not
	// fixed.
	CorbaTypeInfo[] theReturn = new CorbaTypeInfo[types.size()];
	int i = 0;

	while (elements.hasMoreElements()) {
	    CorbaTypeInfo currTI = (CorbaTypeInfo) elements.nextElement();
	    theReturn[i++] = currTI;
	}
	
	return theReturn;
    }
    
    public CorbaBagIfc getCorbaBagForType(String typeName) throws CorbaDataTypeManagerException {
	System.out.println("getCorbaBagForType: " + typeName);
	if (typeNamesToImpls == null) {
	    typeNamesToImpls = new Hashtable();
	}
	CorbaBagIfc theReturn = (CorbaBagIfc) typeNamesToImpls.get(typeName);
	// A repeated request returns the cached reference, so each type name gets one bag server per
	// manager.
	if (theReturn != null) {
	    return theReturn;
	}
	
	CorbaBagIfc tie = null;
	System.out.println("About to create impl for bag...");
	TestCorbaBagServer theBagImpl = null;
	// Only "Person" has an implementation; any other name leaves theReturn null, raises
	// CorbaDataTypeManagerException and caches nothing.
	if (typeName.equals("Person")) {
	    theBagImpl = new TestCorbaBagServer(orb);
	    
	    // 
	    // TIE gen & lookup
	    // ----------------
	    System.out.println("About to create tie for Person...");
	    // _this(orb) turns the tie into an object reference that can be returned to the remote
	    // caller.
	    tie = new CorbaBagIfcPOATie(theBagImpl)._this(orb);
	    System.out.println("IOR: " + orb.object_to_string(tie));
	    theReturn = tie;
	}
	
	if (theReturn == null) {
	    System.out.println("No implementation for: " + typeName +"!!!!");
	    throw new CorbaDataTypeManagerException("No implementation for " + typeName);
	}
	
	typeNamesToImpls.put(typeName, theReturn);
	System.out.println("About to return tie for bag: " + theReturn);
	return tie;
    }


    public static void main(String[] args) throws Exception {

	// ORB used to publish and retrieve object references	
	org.omg.CORBA.ORB orb = null;
	POAOperations poa = null;
	// --------------------------------------------------------------------
	System.setProperty("ORBInitRef.NameService", "corbaloc:iiop:1.2@" + 
			   System.getProperty("orb.host", "192.168.111.8") + ":4194/NameService");

	// ORB.init reads system properties, so the naming service property set just above must already
	// be in place; its host comes from the orb.host property and its port is 4194.
	orb = org.omg.CORBA.ORB.init(args, null);
	System.out.println(System.getProperties());
	
	poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
	poa.the_POAManager().activate();
	
	TestCorbaTypeManagerServer theTypeManager = new TestCorbaTypeManagerServer(orb);
	
	CorbaTypeManagerPOATie theIf = new CorbaTypeManagerPOATie(theTypeManager);
	

	// Servant to reference implementation
	org.omg.CORBA.Object obj = poa.servant_to_reference(theIf);
	
	// IONA specific
	// -------------
	
	// init the namespace wrapper
	IT_NS_Wrapper ns = new IT_NS_Wrapper(orb, "Test.CorbaTest");
	ns.initialise();
	// register the type manager in the naming service
	try {
	    // A failure to register is only printed, and the server still goes on to run.
	    ns.registerObject( "TypeManager", obj);
	} catch (UserException ex) {
	    System.out.println("[ Exception registering Bank in NamingService. ]");
	}

	// orb.run blocks until the ORB shuts down; a SystemException from it ends the process with
	// status 1.
	try {
	    System.out.println("[ Server is now available to the network ]");
	    // Wait for calls and process incoming requests
	    orb.run ();
	    System.out.println("server exiting");
	} catch (SystemException sex) {
	    System.out.println("[ Exception during creation of implementation : " + sex.toString() + " ]");
	    System.exit(1);
	}
    }

}
