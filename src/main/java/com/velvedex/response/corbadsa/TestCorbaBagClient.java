package com.velvedex.response.corbadsa;

import org.omg.CORBA.ORB;

/**
 * A client for testing our CorbaBag server, which serves up fake data.
 * This client creates a CorbaBag remote reference based on an ior passed
 * to the command line, and then it prints out strings using the
 * various returned pieces of data.
 *
 */

public class TestCorbaBagClient {
    CorbaBagIfc corbaBagIfc;
    
    public TestCorbaBagClient(ORB orb, String ior) throws Exception {
	
	// Do everything generated in a TestClient
	corbaBagIfc = CorbaBagIfcHelper.narrow( orb.string_to_object(ior));

	// An empty condition string is passed; the test server ignores it and returns every stored
	// key.
	CorbaOrgNodeIdentifier [] coniList = corbaBagIfc.getOrgNodeIdentifiers("");
	for (int i = 0; i < coniList.length; i++) {
	    System.out.println("#" + i + ": " + coniList[i].displayName + " -> " + coniList[i].key);
	    
	    // An empty field list is sent; the test server ignores constraints and returns all fields.
	    FieldConstraints fc = new FieldConstraints(new String [] {});
	    
	    FieldValuePair [] fvpList = corbaBagIfc.getOrgNodeData(coniList[i].key, fc).fieldValuePairs;
	    for (int j = 0; j < fvpList.length; j++) {
		Object theValue = null;
		
		// Discriminator 0 carries a string and 1 an integer; any other kind prints as null.
		switch (fvpList[j].fieldValue.discriminator().value()) {
		case 0 : // string value
		    theValue = fvpList[j].fieldValue.dataValueString();
		    break;
		case 1 : // integer value
		    theValue = new Integer(fvpList[j].fieldValue.dataValueInteger());
		    break;
		}
		
		System.out.println(fvpList[j].fieldName + ": " + theValue);
	    }
	}
    }
    
    public static void main(String [] args) throws Exception {
	org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args,null);
	System.out.println("ORB.init with: " + args + ": " + args.length);
	for ( int i = 0; i < args.length; i++)
	{
	    System.out.println("#" + i + ": " + args[i]);
	}
	// The IOR must be the first argument; with no arguments this throws
	// ArrayIndexOutOfBoundsException.
	String ior = args[0];

	TestCorbaBagClient tcbc = new TestCorbaBagClient(orb, ior);
	
    }
}
