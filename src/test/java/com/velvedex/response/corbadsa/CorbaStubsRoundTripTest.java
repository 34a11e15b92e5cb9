package com.velvedex.response.corbadsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerException;

import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

/**
 * A type manager, its bag and a cache invalidator callback served by one JacORB ORB and called
 * from a second one in the same process, so every call goes through the stubs, POAs and helpers.
 */
public class CorbaStubsRoundTripTest {

    static DataValue string(String s) {
        DataValue v = new DataValue();
        v.dataValueString(s);
        return v;
    }

    /** A sequence of an IDL long and an IDL long long. */
    static DataValue ports() {
        // 1L << 40 is 1099511627776, beyond int range, so it survives only as an IDL long long. 22
        // goes as an IDL long.
        DataValue i = new DataValue(), l = new DataValue(), v = new DataValue();
        i.dataValueInteger(22);
        l.dataValueLong(1L << 40);
        v.dataValueSequence(new DataValue[] {i, l});
        return v;
    }

    static ORB newOrb() throws Exception {
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        ORB orb = ORB.init(new String[0], props);
        POAHelper.narrow(orb.resolve_initial_references("RootPOA")).the_POAManager().activate();
        return orb;
    }

    /** A bag of one node, keeping the invalidator registered with it. */
    static class Bag implements CorbaBagIfcOperations {
        /**
         * A stub for the client's servant. The test calls it from the server side to reach back
         * into the client ORB.
         */
        TypeCacheInvalidator invalidator;

        public CorbaOrgNodeData getOrgNodeData(String key, FieldConstraints constraints) throws CorbaDataSourceException {
            // An unknown key raises the IDL user exception, carrying the key in its message.
            if (!key.equals("h1"))
                throw new CorbaDataSourceException("no node " + key);
            return new CorbaOrgNodeData(false, new CorbaOrgNodeIdentifier("Host", "host one", key), new FieldValuePair[] {
                new FieldValuePair("Name", string("host one")), new FieldValuePair("Ports", ports())});
        }

        public CorbaOrgNodeIdentifier[] getOrgNodeIdentifiers(String filter) { return new CorbaOrgNodeIdentifier[0]; }
        public CorbaOrgNodeData[] getOrgNodeDatasFromFilter(String filter, FieldConstraints c) { return new CorbaOrgNodeData[0]; }
        public CorbaOrgNodeData[] getOrgNodeDataLinksFrom(String a, String b, String c, FieldConstraints d) { return new CorbaOrgNodeData[0]; }
        public CorbaOrgNodeData addOrgNode(CorbaOrgNodeData data) { return data; }
        public void updateOrgNode(String key, FieldValuePair[] values) { }
        public int getSize() { return 1; }
        public void registerCacheInvalidator(TypeCacheInvalidator inv) { invalidator = inv; }
    }

    @Test
    public void callsGoAcrossOrbs() throws Exception {
        final ORB server = newOrb();
        ORB client = newOrb();
        final Bag bag = new Bag();
        CorbaTypeManager served = new CorbaTypeManagerPOATie(new CorbaTypeManagerOperations() {
            public CorbaTypeInfo[] getCorbaTypeInfos() {
                return new CorbaTypeInfo[] {new CorbaTypeInfo("Host", new String[] {"Port"}, new FieldConstraints(new String[] {"Name"}), 1)};
            }

            public CorbaBagIfc getCorbaBagForType(String type) throws CorbaDataTypeManagerException {
                if (!type.equals("Host"))
                    throw new CorbaDataTypeManagerException("no type " + type);
                // Each call activates a new tie on the server ORB, all sharing the one Bag
                // instance.
                return new CorbaBagIfcPOATie(bag)._this(server);
            }
        })._this(server);
        CorbaTypeManager tm = CorbaTypeManagerHelper.narrow(client.string_to_object(server.object_to_string(served)));
        try {
            // False proves the stub goes over the wire rather than taking a colocated shortcut.
            assertFalse(((org.omg.CORBA.portable.ObjectImpl) tm)._is_local());
            CorbaTypeInfo[] infos = tm.getCorbaTypeInfos();
            assertEquals("Host", infos[0].typeName);
            assertEquals("Port", infos[0].potentialLinkTypes[0]);
            assertEquals("Name", infos[0].fieldsAvailable.fields[0]);
            try {
                tm.getCorbaBagForType("Router");
                fail();
            } catch (CorbaDataTypeManagerException e) {
                assertEquals("no type Router", e.errorMessage);
            }

            CorbaBagIfc remoteBag = tm.getCorbaBagForType("Host");
            CorbaOrgNodeData node = remoteBag.getOrgNodeData("h1", new FieldConstraints(new String[] {"*"}));
            assertEquals("host one", node.orgNodeIdentifier.displayName);
            assertEquals("host one", node.fieldValuePairs[0].fieldValue.dataValueString());
            DataValue[] ports = node.fieldValuePairs[1].fieldValue.dataValueSequence();
            assertEquals(22, ports[0].dataValueInteger());
            assertEquals(1L << 40, ports[1].dataValueLong());
            try {
                // The key is checked first, so the empty constraints make no difference to the
                // failure.
                remoteBag.getOrgNodeData("h2", new FieldConstraints(new String[0]));
                fail();
            } catch (CorbaDataSourceException e) {
                assertEquals("no node h2", e.errorMessage);
            }
            assertEquals(1, remoteBag.getSize());

            final StringBuffer calls = new StringBuffer();
            remoteBag.registerCacheInvalidator(new TypeCacheInvalidatorPOATie(new TypeCacheInvalidatorOperations() {
                public void invalidateCorbaOrgNode(String key) { calls.append(key).append(';'); }
                public void invalidateAll() { calls.append("all;"); }
            })._this(client));
            bag.invalidator.invalidateCorbaOrgNode("h1");
            bag.invalidator.invalidateAll();
            assertEquals("h1;all;", calls.toString());
        } finally {
            client.shutdown(true);
            server.shutdown(true);
        }
    }

    /**
     * Counts JacORB threads named ClientMessageReceptor, used here as the count of open client
     * connections.
     */
    static int clientReceptors() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("ClientMessageReceptor"))
                n++;
        return n;
    }

    /** The type editor's type list: each call reads the infos and leaves no connection behind. */
    @Test
    public void infoGetterLeavesNoConnection() throws Exception {
        ORB server = newOrb();
        // The whole system property set is restored in finally.
        Properties saved = (Properties) System.getProperties().clone();
        try {
            String ior = server.object_to_string(new CorbaTypeManagerPOATie(new CorbaTypeManagerOperations() {
                public CorbaTypeInfo[] getCorbaTypeInfos() {
                    return new CorbaTypeInfo[] {new CorbaTypeInfo("Host", new String[] {"Port"}, new FieldConstraints(new String[] {"Name"}), 3)};
                }

                public CorbaBagIfc getCorbaBagForType(String type) { return null; }
            })._this(server));
            int before = clientReceptors();
            // Three calls, so a connection kept per call would show up as extra receptor threads.
            for (int i = 0; i < 3; i++) {
                SerializableCorbaTypeInfo[] infos = new CorbaDSAInfoGetter().getCorbaTypeInfos("127.0.0.1:1", "", null, ior);
                assertEquals("Host", infos[0].getTypeName());
                assertEquals(3, infos[0].getNumElements());
            }
            // Receptor threads end asynchronously after their connection closes, so the test polls
            // every 100 ms for up to 5 seconds.
            for (long end = System.currentTimeMillis() + 5000; clientReceptors() > before && System.currentTimeMillis() < end; )
                Thread.sleep(100);
            assertTrue(clientReceptors() <= before);
        } finally {
            System.setProperties(saved);
            server.shutdown(true);
        }
    }
}
