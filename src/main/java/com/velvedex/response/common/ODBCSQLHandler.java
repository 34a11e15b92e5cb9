/*
 * SQLHandler that changes only one setting: getUseSeparateSyntaxForInsert returns true.
 */
package com.velvedex.response.common;

public class ODBCSQLHandler extends SQLHandler
{
  protected boolean getUseSeparateSyntaxForInsert()
  {
    return true;
  }
}
