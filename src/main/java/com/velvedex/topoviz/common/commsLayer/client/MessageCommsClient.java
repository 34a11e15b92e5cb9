/*
 * Client base whose receive hook ignores the response stream, so clientCallToServer returns null;
 * readInputFromServer still closes the stream.
 */
package com.velvedex.topoviz.common.commsLayer.client;

import java.io.InputStream;
import java.net.URL;

public abstract class MessageCommsClient extends CommsClient {

    public MessageCommsClient(URL url) {
        super(url);
    }

    protected final Object clientReceiveFromServerImpl(InputStream input)
        throws Exception {
        return null;
    }

}
