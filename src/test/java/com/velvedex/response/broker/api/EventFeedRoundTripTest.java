package com.velvedex.response.broker.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velvedex.response.corbadsa.DataValue;
import com.velvedex.response.corbadsa.FieldValuePair;

import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

/**
 * An event feed source served by one JacORB ORB and a listener served by a second one: the
 * listener registers with the source, which then calls back into it through the listener stub.
 */
public class EventFeedRoundTripTest {

    /**
     * Names JacORB explicitly for both ORB classes so ORB.init does not fall back to the JDK's
     * built-in ORB. The root POA manager starts in the holding state, so it is activated here;
     * otherwise requests to servants made with _this would be queued and calls would hang.
     */
    static ORB newOrb() throws Exception {
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        ORB orb = ORB.init(new String[0], props);
        POAHelper.narrow(orb.resolve_initial_references("RootPOA")).the_POAManager().activate();
        return orb;
    }

    static FieldValuePair pair(String name, String value) {
        DataValue v = new DataValue();
        v.dataValueString(value);
        return new FieldValuePair(name, v);
    }

    @Test
    public void sourceCallsBackIntoListener() throws Exception {
        ORB server = newOrb();
        ORB client = newOrb();
        // One-element array so the anonymous servant can record the listener it was handed. A
        // second registration finds it set and is refused.
        final EventFeedListener[] registered = new EventFeedListener[1];
        // Appended to from the servant, which runs on an ORB request thread rather than the test
        // thread.
        final StringBuffer events = new StringBuffer();
        try {
            EventFeedSource served = new EventFeedSourcePOATie(new EventFeedSourceOperations() {
                public void registerEventFeedListener(EventFeedListener l, String name, String filter) throws EventFeedSourceException {
                    if (registered[0] != null)
                        throw new EventFeedSourceException("already registered");
                    registered[0] = l;
                }
                public void listenerStoppedMessage(String reason) { }
                public String getSourceName() { return "feed"; }
            })._this(server);
            // Passing through the stringified IOR gives the client ORB a remote stub, so every
            // call below crosses between the two ORBs.
            EventFeedSource source = EventFeedSourceHelper.narrow(client.string_to_object(server.object_to_string(served)));
            EventFeedListener listener = new EventFeedListenerPOATie(new EventFeedListenerOperations() {
                public void rcvEvent(FieldValuePair[] incident, boolean posted) throws EventFeedListenerException {
                    if (!posted)
                        throw new EventFeedListenerException("asynchronous");
                    events.append(incident[0].fieldName).append('=').append(incident[0].fieldValue.dataValueString());
                }
                public FieldValuePair[] executePolicy(String policy, FieldValuePair[] event) {
                    return new FieldValuePair[] {pair(policy, event[0].fieldValue.dataValueString())};
                }
                public String getListenerName() { return "L1"; }
            })._this(client);

            assertEquals("feed", source.getSourceName());
            source.registerEventFeedListener(listener, listener.getListenerName(), "");
            try {
                // The servant's refusal travels back as the IDL user exception, with its
                // errorMessage intact.
                source.registerEventFeedListener(listener, "L1", "");
                fail();
            } catch (EventFeedSourceException e) {
                assertEquals("already registered", e.errorMessage);
            }

            // This is the stub the server side received for the listener, so calls on it go back
            // into the client ORB.
            EventFeedListener back = registered[0];
            assertEquals("L1", back.getListenerName());
            back.rcvEvent(new FieldValuePair[] {pair("Node", "host1")}, true);
            assertEquals("Node=host1", events.toString());
            try {
                // The servant checks posted before touching incident[0], so an empty array gives
                // the user exception rather than an index error.
                back.rcvEvent(new FieldValuePair[0], false);
                fail();
            } catch (EventFeedListenerException e) {
                assertEquals("asynchronous", e.errorMessage);
            }
            FieldValuePair[] result = back.executePolicy("Tree", new FieldValuePair[] {pair("Severity", "5")});
            assertEquals("Tree", result[0].fieldName);
            assertEquals("5", result[0].fieldValue.dataValueString());
        } finally {
            client.shutdown(true);
            server.shutdown(true);
        }
    }
}
