package com.velvedex.common.HTTPClient;

import java.io.IOException;
import java.net.URL;

/**
 * A java.net.HttpURLConnection that makes its requests through the HTTPClient library.
 */
public class HttpURLConnection extends HTTPClient.HttpURLConnection {
    public HttpURLConnection(URL url) throws IOException {
        // Adds nothing to the library class; all behaviour is the library's.
        super(url);
    }
}
