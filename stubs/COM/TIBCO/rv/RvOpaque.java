/*
 * Stand-in for TIBCO Rendezvous' COM.TIBCO.rv.RvOpaque (not served by any registry): a field
 * value of raw bytes.
 */
package COM.TIBCO.rv;

public class RvOpaque {
    public byte[] contents;

    public RvOpaque(byte[] contents) {
        this.contents = contents;
    }
}
