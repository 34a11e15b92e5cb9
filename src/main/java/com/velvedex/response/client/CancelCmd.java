/*
 * Command labelled "Cancel"; doit performs no action of its own and always returns true.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;

public class CancelCmd extends Command
{
  public java.lang.String getText()
  {
    return "Cancel";
  }

  public java.lang.String getDescription()
  {
    return "Cancel this operation and close window";
  }

  public boolean doit(java.lang.Object obj)
  {
    return true;
  }
}
