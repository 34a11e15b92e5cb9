/*
 * Menu command, bound to shortcut key A, that opens an OK-only message dialog titled with the
 * client version and showing the application version as its text; the work happens in doCommand,
 * while doit does nothing.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;

import java.awt.Image;
import java.awt.MenuShortcut;

public class AboutCmd extends Command
{
  protected MsgDialog md = null;

  protected String version = "";

  protected Image responseImage;

  protected boolean doit(Object ev)
  {
    return true;
  }

  public boolean doCommand(Object arg)
  {
    // With no active frame to own the dialog, or a null argument, no dialog is shown, yet true is
    // still returned.
    if (Response.getActiveFrame() == null || arg == null)
      return true;

    md = new MsgDialog(Response.getActiveFrame(),
        MsgDialog.BUTTONS_OK, MsgDialog.NETCOOL,
        "About " + ResponseClient.ResponseClientVersion + " ...",
        Response.getVersion());

    md.setVisible(true);

    return true;
  }

  public String getText()
  {
    return "About " + ResponseClient.ResponseClientVersion + " ...";
  }

  public String getDescription()
  {
    return "Version of this application";
  }

  public MenuShortcut getMenuShortcut()
  {
    return new MenuShortcut('A');
  }

}
