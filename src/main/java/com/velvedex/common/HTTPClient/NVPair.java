package com.velvedex.common.HTTPClient;

/**
 * A name/value pair (form field or header), handed on to the HTTPClient library's NVPair, which is
 * final and so cannot be extended.
 */
public final class NVPair {
    /**
     * Package-private so that unwrap can reach the library pair.
     */
    final HTTPClient.NVPair m_Pair;

    public NVPair(String name, String value) {
        m_Pair = new HTTPClient.NVPair(name, value);
    }

    public String getName() {
        return m_Pair.getName();
    }

    public String getValue() {
        return m_Pair.getValue();
    }

    public String toString() {
        return m_Pair.toString();
    }

    /** The HTTPClient library's pairs that the given ones wrap (null stays null). */
    static HTTPClient.NVPair[] unwrap(NVPair[] pairs) {
        if (pairs == null) return null;
        HTTPClient.NVPair[] ret = new HTTPClient.NVPair[pairs.length];
        for (int i = 0; i < pairs.length; i++)
            ret[i] = (pairs[i] == null) ? null : pairs[i].m_Pair;
        return ret;
    }
}
