/*
 * Signals a failed write, giving the object and the reason in its message.
 */
package com.velvedex.response.common;

public class SaveableObjectWriteException
    extends RespException {

  public SaveableObjectWriteException(Object o, String message) {
    super("While writing: " + o + ".  Problem: " + message);
  }

}
