package com.velvedex.response.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Logins checked against the ObjectServer stand-in (etc/NCI_server.props names 127.0.0.1:3306): the
 * user logs in to the ObjectServer with its own name and password, and must be in master.names.
 */
public class ObjectServerAuthenticatorTest {

  @Test
  public void rightPasswordLogsInWrongOneIsRefused() throws Exception {
    Authenticator auth = new ObjectServerAuthenticator();
    AuthUserIfc user = auth.authenticate("impact", "impact");
    assertEquals("impact", user.getName());
    // The uid expected for user impact is 0.
    assertEquals(0, user.getUid());
    // After a good login the password is cached: a different one must still go to the server.
    try {
      auth.authenticate("impact", "wrong");
      fail("logged in with a wrong password");
    } catch (AuthenticationException e) {
    }
    // A refused attempt does not stop the right password from logging in again.
    assertEquals("impact", auth.authenticate("impact", "impact").getName());
  }
}
