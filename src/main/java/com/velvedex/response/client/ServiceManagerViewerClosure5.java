package com.velvedex.response.client;

import com.velvedex.common.dialog.StringChoiceDialog;
import com.velvedex.common.util.AwtUtils;

import java.awt.Image;
import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;

/**
 * The System Manager's "New" command: asks which kind of service to add, from the server's service
 * class list, then opens a NewServiceWindow for that class (one window per class).
 */
class ServiceManagerViewerClosure5 extends com.velvedex.common.command.Command
{
  private final ServiceManagerViewer owner;

  ServiceManagerViewerClosure5(ServiceManagerViewer owner)
  {
    this.owner = owner;
  }

  public boolean doit(Object arg) throws Exception
  {
    StringChoiceDialog dialog = new StringChoiceDialog(AwtUtils.getFrame(owner.getComponent()),
        "New Service", "Please choose the type of the new service");
    // The choices are fetched from the server each time the dialog opens.
    dialog.setChoices(ORBClient.getServiceClassList());
    dialog.setVisible(true);
    // Cancel or no choice returns false, and nothing is opened.
    if (!dialog.getResult() || dialog.getChoice() == null)
      return false;
    String serviceClass = dialog.getChoice();
    // Looked up by class name, so a second New for the same class shows the existing window
    // instead of making another.
    if (Response.modalWindowExists(serviceClass))
      Response.getModalWindow(serviceClass).setVisible(true);
    else
      new NewServiceWindow(serviceClass);
    return true;
  }

  public String getMenuItemText()
  {
    return "New ...";
  }

  public Image getImage()
  {
    return ORBClient.getImage("NewDataItem.gif", true);
  }

  public String getDescription()
  {
    return "New Service";
  }

  public String getMenuName()
  {
    return "File";
  }

  public MenuShortcut getMenuShortcut()
  {
    return new MenuShortcut(KeyEvent.VK_N);
  }
}
