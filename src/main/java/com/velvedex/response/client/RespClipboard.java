/*
 * Holds one object as clipboard contents inside this program, starting as null. getSystemClipboard
 * returns this same instance, and the requestor arguments are ignored.
 */
package com.velvedex.response.client;

public class RespClipboard
{
  Object contents;

  public RespClipboard()
  {}

  public RespClipboard
  getSystemClipboard()
  {
    return this;
  }

  public Object
   getContents(Object requestor)
  {
    return contents;
  }

  public void
   setContents(Object contents, Object requestor)
  {
    this.contents = contents;
  }
}
