/*
 * Stand-in for TIBCO Rendezvous' COM.TIBCO.rv.RvDatum (not served by any registry): one named
 * field of an RvMsg.
 */
package COM.TIBCO.rv;

public class RvDatum {
    public String name;
    public Object data;

    public RvDatum(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
