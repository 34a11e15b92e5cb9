package com.velvedex.precision.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Singleton holding the NCP-to-Webtop session ID mapping. It is bound into HTTP sessions so that
 * unbinding triggers cleanup.
 */
public class SessionManager implements HttpSessionBindingListener {
  public static final String SESSION_ATTRIBUTE = "session.manager";

  private static final String SESSION_TIMEOUT_PROP = "session.timeout";
  private static final int SESSION_TIMEOUT_DEFAULT = 1800;

  private static SessionManager s_Instance = new SessionManager();

  /**
   * Hashtable rejects null keys and values, so mapSession with a null throws NullPointerException.
   */
  private Hashtable m_Mappings = new Hashtable();

  private SessionManager() {
  }

  public static SessionManager getInstance() {
    return s_Instance;
  }

  public void mapSession(String ncpSession, String webtopSession) {
    m_Mappings.put(ncpSession, webtopSession);
  }

  public boolean isAuthorised(String sessionId) {
    return m_Mappings.get(sessionId) != null;
  }

  public String getWebtopSessionId(String ncpSession) {
    return (String)m_Mappings.get(ncpSession);
  }

  /** When an NCP session is bound to a SessionManager we must also set its timeout. */
  public void valueBound(HttpSessionBindingEvent event) {
    // The timeout is in seconds. The default of 1800 is 30 minutes.
    event.getSession().setMaxInactiveInterval(
      PrecisionConfigStore.getInstance().getProperty(SESSION_TIMEOUT_PROP, SESSION_TIMEOUT_DEFAULT));
  }

  /** When an NCP session expires we must clean up the NCP <-> Webtop session mapping. */
  public void valueUnbound(HttpSessionBindingEvent event) {
    System.out.println("Session has expired: " + event.getSession().getId());
    // Ask the Webtop server to invalidate the session mapped to this NCP session.
    String ncpSessionID = event.getSession().getId();
    // Only mapped sessions trigger the Webtop call. The mapping is removed even if that call
    // fails, so entries never outlive their session.
    if (getWebtopSessionId(ncpSessionID) != null) {
      try {
        // Create url
        StringBuffer invalidateURL = new StringBuffer(event.getSession().getAttribute("webtopURL") + "/DynamicMapProducer");
        invalidateURL.append('?');
        invalidateURL.append("topoviz.sessionid=");
        invalidateURL.append(ncpSessionID);
        invalidateURL.append("&action=invalidate");
        URLConnection invalidateConnection = new URL(invalidateURL.toString()).openConnection();
        // Read and discard the response
        BufferedReader reader = new BufferedReader(new InputStreamReader(invalidateConnection.getInputStream()));
        String resultsLine;
        while ((resultsLine = reader.readLine ()) != null) {
          // Do nothing
        }
        reader.close();
      }
      catch (Exception e) {
        System.err.println("ERROR: Unable to clean Precision <-> Webtop session mapping");
        e.printStackTrace(); 
      }
      m_Mappings.remove(event.getSession().getId());
    }

  }

}
