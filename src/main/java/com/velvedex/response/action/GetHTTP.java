package com.velvedex.response.action;

import com.velvedex.common.HTTPClient.AuthorizationInfo;
import com.velvedex.common.HTTPClient.Codecs;
import com.velvedex.common.HTTPClient.HTTPConnection;
import com.velvedex.common.HTTPClient.HTTPResponse;
import com.velvedex.common.HTTPClient.ImpactAuthHandler;
import com.velvedex.common.HTTPClient.NVPair;
import com.velvedex.common.util.ClearingHashtable;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;

import java.util.Enumeration;

/**
 * This action retreives data via HTTP and encoding credentials with
 * specified authentication handler action tree file.
 * Valid entries are:
 * System Variables
 * <PRE>
 * <p><B>Input variables</B></p>
 * HTTPHost:String          required name of host to connect to
 * HTTPPort:Integer         optional (default 80)
 * Protocol:String          optional (default HTTP)
 * Method:String            optional GET or POST (default GET)
 * Path:String              required path of resource to retrieve
 * FormParameters:VarGettable optional (package forms for a method='get' in HTML
 * This Object must be an Object implementing VarGettable, unlike all other Collection classes
 * FilesToSend:VarGettable  optional (package forms for a method='post', enctype='multipart/form-data' in HTML
 * This Object must be an Object implementing VarGettable, unlike all other Collection classes
 * HeadersToSend:VarGettable optional (any HTTP headers you want to set in the GET
 * or POST, other than Content-Length and Content-Type - special circumstances)
 * Use of this field requires your XML to be as follows: <br>
 *   <tt>
 *   <Var VarType="VAR_ARRAY" VarName="HeadersToSend">
 *     <ARRAY_KEY VarType="VAR_STR" Value="YOUR_KEY_NAME"/>
 *     <ARRAY_VALUE VarType="VAR_STR" Value="YOUR_HEADER_VALUE"/>
 *     <BLOCK VarType="VAR_BLOCK">
 *       <Var VarType="VAR_INT" VarName="__EnumerationType__" Value="0"/>
 *     </BLOCK>
 *   </Var>
 *   </tt>
 * <p>
 * </p>
 *
 * <p><B>Output variables</B></p>
 * ErrorReason:String (if status is not OK, will get short description)
 * ResultCode:Integer (the native HTTP code)
 * ThePage:String (page text)
 * HeadersReceived:VarList
 * </PRE>
 */
public class GetHTTP extends Action
{
  /**
   * Shared across all executions; holds connections keyed by "host:port:channelKey" after a
   * successful request.
   */
  static ClearingHashtable connectionHash = new ClearingHashtable();

  public GetHTTP()
  {
  }

  public String getDesc()
  {
    return "Retreives data via HTTP.";
  }

  public String[][] getArgParams()
  {
    String[][] params =
        {
        {"HTTPHost", "The HTTP host connect to.", "String"},
        {"HTTPPort", "The HTTP port connect to.", "Integer"},
        {"Protocol", "The Protocol to use to connect to the server.", "String"},
        {"Path", "The Path to retrieve from the server.", "String"},
        {"ChannelKey", "The key used to validate cookies to the channel", "String"},
        {"Method", "Either GET or POST.  Default is GET.", "String"},
        {"AuthHandlerActionTreeName",
        "Name of an authorization handler action tree.  Default is DefaultAuthHandler.", "String"},
        {"FormParameters", "Parameters to send.  All parameters will be encoded.", "VarGettable"},
        {
        "FilesToSend",
        "Files to send.  Keys are filenames, Elements are file contents.  This only works with POST.  All files will be encoded.",
        "VarGettable"},
        {"HeadersToSend", "HTTP HeadersToSend to send..", "VarGettable"},
    };
    return params;
  }

  public String[][] getReturnParams()
  {
    String[][] params =
        {
        {"ThePage", "The Page returned if successful", "String"},
        {"HeadersReceived", "The headers received", "VarGettable"},
        {"ResultCode", "The HTTP result code returned", "String"},
        {"ErrorReason", "The HTTP error reason if unsuccessful", "String"},
    };
    return params;
  }

  /**
   * Converts a VarGettable into NVPairs, skipping entries whose string form is "NULL". Two passes:
   * the first counts entries so the array can be sized exactly.
   */
  private NVPair[] getNVPairsFrom(VarGettable t) throws Exception
  {
    Enumeration names = t.enumerateVarNames();
    int nvpairCount = 0;
    String key = null;
    String value = null;
    while (names.hasMoreElements())
    {
      key = (String) names.nextElement();
      value = "" + t.getVar(key);
      if (!value.equals("NULL"))
      {
        nvpairCount++;
      }
    }

    NVPair[] nvPairs = new NVPair[nvpairCount];
    names = t.enumerateVarNames();
    int n = 0;
    while (names.hasMoreElements())
    {
      key = "" + names.nextElement();
      value = "" + t.getVar(key);
      if (!value.equals("NULL"))
      {
        Debug.println("GetHTTP adding pair " + n + ": " + key + " -> " + value);
        nvPairs[n++] = new NVPair(key, value);
      }
    }
    return nvPairs;
  }

  public VarList execute(VarList input) throws Exception
  {
    Object hostTemp = input.getVar("HTTPHost");
    Object portTemp = input.getVar("HTTPPort");
    Object protTemp = input.getVar("Protocol");
    Object pathTemp = input.getVar("Path");
    Object channelKeyTemp = input.getVar("ChannelKey");
    Object methodTemp = input.getVar("Method");
    Object paramsTemp = input.getVar("FormParameters");
    Object filesTemp = input.getVar("FilesToSend");
    Object headersTemp = input.getVar("HeadersToSend");
    Object authHandlerTemp = input.getVar("AuthHandlerActionTreeName");
    if (authHandlerTemp == null)
    {
      authHandlerTemp = "DefaultAuthHandler";
    }

    if (hostTemp == null)
    {
      throw new ActionException("PRTL_HTTPHost must be specified");
    }
    // Values are converted with string concatenation, so any object type is accepted via its
    // toString.
    String host = "" + hostTemp;
    int port = 80;
    Debug.println("HTTPPortStr:" + portTemp);
    if (portTemp != null)
    {
      try
      {
        // Port defaults to 80; the port is only parsed, and no range check is applied.
        port = Integer.parseInt("" + portTemp);
      }
      catch (NumberFormatException ne)
      {
        Debug.printStackTrace(ne);
        throw new ActionException("PRTL_HTTPPort must be an integer:" + portTemp);
      }
    }
    if (pathTemp == null)
    {
      throw new ActionException("PRTL_Path must be specified");
    }
    Debug.println("Path:" + pathTemp);
    if (channelKeyTemp == null)
    {
      throw new ActionException("Channel Key must be specified.");
    }

    String prot = "http";
    if (protTemp != null)
    {
      prot = "" + protTemp;
    }

    String path = "" + pathTemp;
    String theChannelKey = "" + channelKeyTemp;

    String method = "GET";
    // Any method other than POST, compared case-insensitively, falls back to GET.
    if (methodTemp != null &&
        ( (String) methodTemp).toUpperCase().equals("POST"))
    {
      method = "POST";
    }
    Debug.println("Method:" + method);

    VarGettable parameters = (VarGettable) paramsTemp;
    VarGettable files = (VarGettable) filesTemp;
    VarGettable headers = (VarGettable) headersTemp;

    boolean newConnection = false;

    // Connections are cached per host, port and channel key
    HTTPConnection myConnection = (HTTPConnection) connectionHash.get(host + ":" + port + ":" + theChannelKey);
    if (myConnection == null)
    {
       //connect
      int httptimeout = ConfigRepository.getIntegerProperty("server.props", "httpget.timeout", 60000);
      // Sets a default timeout for all HTTPConnections, and the auth handler is set globally; it
      // runs the tree named here for this connection's context only.
      HTTPConnection.setDefaultTimeout(httptimeout);
      myConnection = new HTTPConnection(prot, host, port);
      myConnection.setContext(host + ":" + port + ":" + theChannelKey);
      AuthorizationInfo.setAuthHandler(new ImpactAuthHandler(
          host + ":" + port + ":" + theChannelKey, "" + authHandlerTemp));
      newConnection = true;
    }

    HTTPResponse resultPage = null;
    try
    {
      boolean hasParameters = (parameters != null);
      boolean hasFiles = (files != null);
      boolean hasHeaders = (headers != null);

      NVPair[] paramPairs = null;
      NVPair[] filePairs = null;
      NVPair[] headerPairs = new NVPair[0];

      if (hasParameters)
      {
        paramPairs = getNVPairsFrom(parameters);
      }
      if (hasFiles)
      {
        filePairs = getNVPairsFrom(files);
      }
      if (hasHeaders)
      {
         headerPairs = getNVPairsFrom(headers);
      }

      if (method.equals("GET"))
      {
        if (!hasParameters && !hasHeaders)
        {
          resultPage = myConnection.Get(path);
        }
        else if (hasParameters && !hasHeaders)
        {
          resultPage = myConnection.Get(path, paramPairs);
        }
        else
        {
          resultPage = myConnection.Get(path, paramPairs, headerPairs);
        }
      }
      else if (method.equals("POST"))
      {
        if (!hasHeaders && !hasFiles)
        {
          resultPage = myConnection.Post(path, paramPairs);
        }
        else if (!hasFiles)
        {
          resultPage = myConnection.Post(path, paramPairs, headerPairs);
        }
        else
        {
          // Do multipart
          NVPair[] boundaryPair = new NVPair[1];
          // Multipart encoding fills boundaryPair with the Content-Type header that carries the
          // boundary, which must be sent along with the body.
          byte[] encodedPair = Codecs.mpFormDataEncode(paramPairs, filePairs, boundaryPair, "File");
          NVPair[] headersWithBoundary = new NVPair[headerPairs.length + 1];
          headersWithBoundary[0] = boundaryPair[0];
          // Add boundaryPair as first header
          System.arraycopy(headerPairs, 0, headersWithBoundary, 1, headerPairs.length);
          resultPage = myConnection.Post(path, encodedPair, headersWithBoundary);
        }
      }
    }
    catch (Exception ex)
    {
      Debug.printStackTrace(ex);
      input.setVar("ResultCode", new Integer( -1));
      input.setVar("ErrorReason", ex.getMessage());
      // We trash the connection because it's bad anyway!
      if (newConnection)
      {
        newConnection = false;
      }
      else
      {
        connectionHash.remove(host + ":" + port + ":" + theChannelKey);
      }
      resultPage = null;
    }

    if (resultPage != null)
    {
      input.setVar("ResultCode", new Integer(resultPage.getStatusCode()));
      Debug.println("ResultCode:" + resultPage.getStatusCode());
      Enumeration headerList = resultPage.listHeaders();
      String theValue = null;
      Object theKey = null;
      VarList tList = new VarList("Headers");
      while (headerList.hasMoreElements())
      {
        theKey = headerList.nextElement();
        theValue = resultPage.getHeader("" + theKey);
        if (theValue != null)
          tList.setVar("" + theKey, theValue);
      }
      input.setVar("HeadersReceived", tList);
      // Only statuses below 300 are treated as success; the body is decoded with the platform
      // default charset.
      if (resultPage.getStatusCode() < 300)
      {

        byte[] theData = resultPage.getData();
        input.setVar("ThePage", (theData == null ? "" : new String(theData)));

        // A new connection is cached only after a successful response, so a failing host never
        // gets cached.
        if (newConnection)
        {
          //  Keep this connection around
          connectionHash.put(host + ":" + port + ":" + theChannelKey, myConnection);
        }
      }
      else
      {
        // Something went wrong!
        input.setVar("ErrorReason", resultPage.getReasonLine());
        if (!newConnection)
        {
          // The old connection must have gone stale somehow.
          connectionHash.remove(host + ":" + port + ":" + theChannelKey);
        }
      }
    }

    // When http.removevars is true, which is the default, the form and file inputs are dropped
    // from the returned VarList.
    if (ConfigRepository.getBooleanProperty("server.props", "http.removevars", true))
    {
       input.removeVar("FormParameters");
       input.removeVar("FilesToSend");
    }

    return input;
  }
}
