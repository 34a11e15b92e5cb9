/*
 * Stand-in for TIBCO Rendezvous' COM.TIBCO.rv.RvMsg (not served by any registry): a message as
 * an ordered list of named fields, kept in a java.util.Vector.
 */
package COM.TIBCO.rv;

import java.util.Enumeration;
import java.util.Vector;

public class RvMsg {
    private final Vector fields = new Vector();

    /** Adds a field at the end of the message. */
    public void append(String name, Object data) {
        fields.addElement(new RvDatum(name, data));
    }

    /** The fields (RvDatum) in the order they were added. */
    public Enumeration elements() {
        return fields.elements();
    }
}
