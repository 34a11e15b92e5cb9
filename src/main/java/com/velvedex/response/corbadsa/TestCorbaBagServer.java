/*
 * Serves made-up person records over CORBA through a CorbaBagIfc tie, so clients can be tested
 * without a real data source. The constructor seeds the people table with one record for each
 * entry in names, and getValuesForName with getNewOrgNodeFor derives every field of a record from
 * its key string. The lookup methods read that table, and getOrgNodeData adds a generated record
 * for any key it has not seen. main builds the ORB, activates the tie under the RootPOA, prints
 * the IOR and then blocks serving calls.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.common.util.Debug;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAOperations;

/**
 * A test of our CorbaBag interface, which serves up fake data.
 */
public class TestCorbaBagServer implements CorbaBagIfcOperations {
    ORB orb = null;
    static final String [] names = {
	"shoel", "peter", "john", "ted"
    };

    Hashtable people = new Hashtable();

    public TestCorbaBagServer(ORB inOrb) {
	orb = inOrb;
	System.out.println("TSBS initializing values...");
	for (int i = 0; i < names.length; i++) {
	    // Create the object and add it to our hashtable
	    CorbaOrgNodeDataWrapper codw = getNewOrgNodeFor(names[i]);
	    people.put(names[i], codw);
	}

	System.out.println("TSBS() done...");
    }

    /**
     * Returns a Hashtable of fields and their values for the person
     * on which this key is based.
     */
    Hashtable getValuesForName(String key) {
	Hashtable theReturn = new Hashtable();

	theReturn.put("name", key);
	// Derived only from the key: age is the string's hash code, which can be negative, and height
	// is its length, so the key "ted" gives height 3.
	theReturn.put("age", new Integer(key.hashCode()));
	theReturn.put("height", new Integer(key.length()));
	theReturn.put("parent", new String("Mr. " + key + ", Sr."));
	
	// String array handling
	String [] stringArray = new String[key.length()];
	// One entry per character, so "ted" gives TheLetter-t, TheLetter-e and TheLetter-d, and an
	// empty key gives an empty array.
	for (int i = 0; i < key.length(); i++) {
	    stringArray[i] = new String("TheLetter-" + key.charAt(i));
	}
	theReturn.put("letters", stringArray);

	return theReturn;
    }


    //
    // Interface methods
    //

    public CorbaOrgNodeIdentifier[] getOrgNodeIdentifiers(String condition) {
	// The condition is not consulted; every key in the table is returned, in the Hashtable's
	// enumeration order.
	CorbaOrgNodeIdentifier [] theReturn = new CorbaOrgNodeIdentifier[people.size()];

	int idx = 0;
	for (Enumeration keys = people.keys(); keys.hasMoreElements(); ) {
	    theReturn[idx++] = getConiForKey("" + keys.nextElement());
	}

	return theReturn;
    }

    private CorbaOrgNodeIdentifier getConiForKey(String key) {
	// The display name is "Mr. " plus the key, and the key itself is what later gets passed to
	// getOrgNodeData.
	return new CorbaOrgNodeIdentifier( getCorbaTypeName(), 
					   "Mr. " + key, 
					   key);
    }

    protected String getCorbaTypeName() {
	return "Person";
    }

    public CorbaOrgNodeData[] getOrgNodeDataLinksFrom(String orgNodeKey, 
						      String constraintCondition, 
						      String orderBy, 
						      FieldConstraints fieldConstraints) 
	throws CorbaDataSourceException {
	// Returns one generated node keyed "LinkOf" plus the given key; it is not stored, and the
	// other arguments are not used.
	CorbaOrgNodeDataWrapper codw = getNewOrgNodeFor("LinkOf" + orgNodeKey);
	return new CorbaOrgNodeData[] { codw.getCorbaOrgNodeData() };
    }

    public CorbaOrgNodeData addOrgNode(CorbaOrgNodeData corbaOrgNodeData) {
	    people.put(corbaOrgNodeData.orgNodeIdentifier.key, 
		       new CorbaOrgNodeDataWrapper(corbaOrgNodeData));
	    System.out.println("added: " + corbaOrgNodeData.orgNodeIdentifier.key + " size: " + people.size());
	    // Once the table holds more than 15000 entries it is emptied entirely, seeded records
	    // included.
	    if (people.size() > 15000) {
		people.clear();
	    }
	    return corbaOrgNodeData;
    }

    public void updateOrgNode(String key, FieldValuePair[] values) throws CorbaDataSourceException {
	CorbaOrgNodeDataWrapper theObject = (CorbaOrgNodeDataWrapper) people.get( key);
	// Only keys already in the table can be updated; the pairs are then applied one at a time in
	// array order.
	if (theObject == null) {
	    throw new CorbaDataSourceException("No object for key " + key + " exists.");
	}

	Object previousValue = null;
	for (int i = 0; i < values.length; i++) {
	    FieldValuePair fvp = values[i];
	    
	    theObject.setDataValueAttribute(fvp.fieldName, fvp.fieldValue);
	}
    }
    
    public CorbaOrgNodeData getOrgNodeData(String key, FieldConstraints fieldConstraints)
    {
	System.out.println("TestCorbaBagServer.getOrgNodeData: " + key);
	try {
	    CorbaOrgNodeDataWrapper theOrgNodeDataWrapper = (CorbaOrgNodeDataWrapper) people.get(key);
	    
	    // An unknown key is not an error: a record is generated from the key and stored, so the
	    // next call returns the same wrapper.
	    if (theOrgNodeDataWrapper == null) {
		theOrgNodeDataWrapper = getNewOrgNodeFor(key);
		people.put(key, theOrgNodeDataWrapper);
	    }
	    
	    return theOrgNodeDataWrapper.getCorbaOrgNodeData();
	} catch (Throwable t) {
	    // Any failure is printed, and the caller gets null rather than an exception.
	    t.printStackTrace();
	}

	return null;
    }

    public CorbaOrgNodeData[] getOrgNodeDatasFromFilter(String iFilterKey, 
							FieldConstraints fieldConstraints) 
	throws CorbaDataSourceException {
	// The array is sized before the loop, and that size holds because every key read here already
	// exists, so getOrgNodeData adds nothing; the filter key is not used.
	CorbaOrgNodeData [] theReturn = new CorbaOrgNodeData[people.size()];

	int idx = 0;
	for (Enumeration keys = people.keys(); keys.hasMoreElements(); ) {
	    theReturn[idx++] = getOrgNodeData("" + keys.nextElement(), fieldConstraints);
	}

	return theReturn;
    }

    private CorbaOrgNodeDataWrapper getNewOrgNodeFor(String key) {
	System.out.println("getNewOrgNodeFor " + key);
	Hashtable fieldValues = getValuesForName(key);
	CorbaOrgNodeDataWrapper theReturn = new CorbaOrgNodeDataWrapper(getCorbaTypeName(),
									key,
									key);
	
	Object previousValue = null;
	for (Enumeration fieldNames = fieldValues.keys(); fieldNames.hasMoreElements(); ) {
	    String fieldName = (String) fieldNames.nextElement();
	    
	    try {
		// A field that setVar rejects is logged and skipped, and the remaining fields are still
		// set.
		theReturn.setVar(fieldName, fieldValues.get(fieldName));
	    } catch (Exception e) {
		Debug.printStackTrace(e);
	    }
	}
	
	return theReturn;
    }

    public int getSize() {
	return people.size();
    }

    public void registerCacheInvalidator(TypeCacheInvalidator invalidator) {
	// Only logs the invalidator; nothing is kept or called back.
	System.out.println("registerCacheInvalidator() called: " + invalidator);
    }
    
    public static void main(String [] args) {

	org.omg.CORBA.Object obj = null;
	
	// Create org.omg.CORBA.ORB instance
	POAOperations poa = null;
	org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, null);
	System.out.println(System.getProperties());
	
	// TIE gen
	// -------
	// Create our server as a tie
	System.out.println("About to create tie...");
	TestCorbaBagServer corbaServer = new TestCorbaBagServer(orb);
	CorbaBagIfcPOATie tie = new CorbaBagIfcPOATie(corbaServer);
	System.out.println("Created tie... " + tie);


	// If the RootPOA cannot be resolved or activated, or the reference cannot be made, the process
	// exits with status 0.
	try {
	    // Create the POA	    
	    poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
	    poa.the_POAManager().activate() ;
	    
	    // Servant to reference implementation
	    obj = poa.servant_to_reference(tie);
	} catch(Exception ex) {
	    ex.printStackTrace();
	    System.exit(0);
	}
	
	
	// Publish IOR in 'standard' output
	System.out.println("IOR: " + orb.object_to_string(obj));
	// Wait for call
	orb.run();
	// Reached only after orb.run returns, which happens once the ORB shuts down; the reference is
	// then disconnected before exit.
	System.out.println("Notified orb...");
	
	// Destroy
	orb.disconnect(obj);
	
	System.exit(0);
    }
}
