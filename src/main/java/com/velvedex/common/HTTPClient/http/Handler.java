package com.velvedex.common.HTTPClient.http;

import com.velvedex.common.HTTPClient.HTTPConnection;
import com.velvedex.common.HTTPClient.HttpURLConnection;
import com.velvedex.common.HTTPClient.ProtocolNotSuppException;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler
{
    /**
     * The connection object is discarded; building it lets ProtocolNotSuppException propagate out
     * of this constructor.
     */
    public Handler() throws ProtocolNotSuppException 
    {   
        new HTTPConnection("http", "", -1);
    }
    
    
    /**
     * Each call returns a new HttpURLConnection; nothing is shared between URLs.
     */
    public URLConnection openConnection(URL url) 
	throws IOException, ProtocolNotSuppException
    {
        return new HttpURLConnection(url);
    }
}
