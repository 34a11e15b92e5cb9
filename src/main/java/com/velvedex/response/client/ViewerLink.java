/*
 * Shows a one-button panel that makes a viewer display a given object. Both working constructors
 * end in the three-argument one, which builds the command behind the button; select() runs that
 * same command from code. Running it sets the viewer's current object, shows and clears a status
 * message and revalidates an optional container, then notifies the registered action listeners.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.RespException;

import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ViewerLink
    extends JPanel
{
  /**
   * Chain built by AWTEventMulticaster; stays null until a listener is added, hence the null check
   * before firing.
   */
  ActionListener listener;
  Command executeCmd;
  UIable objToView;
  Viewer viewer;

  public void select()
      throws Exception
  {
    // Runs exactly what a button press runs, including listener notification.
    executeCmd.doCommand(null);
  }

  public ViewerLink(final UIable objectToView, final Viewer viewerManager,
                    final Container validateContainer)
      throws Exception
  {
    objToView = objectToView;
    viewer = viewerManager;
    setLayout(new java.awt.GridLayout());
    executeCmd = (
        new Command()
    {
      public boolean doit(Object arg)
          throws Exception
      {
        // The status appears before the viewer switches and is cleared afterwards; with no
        // container both steps and the revalidation are skipped.
        if (validateContainer != null)
          Response.status("Displaying " + objectToView.getName() + "...",
                          validateContainer);
        viewerManager.setCurrentObject(objectToView);

        if (validateContainer != null)
        {
          Response.status("", validateContainer);
          validateContainer.invalidate();
          validateContainer.validate();
        }

        if (listener != null)
          listener.actionPerformed(new ActionEvent(ViewerLink.this,
                                                   ActionEvent.ACTION_PERFORMED,
                                                   "ViewerLink Selected"));
        return true;
      }

      public String getText()
      {
        try
        {
          return objectToView.getName();
        }
        catch (Exception e)
        {
          // A name that throws still yields a label rather than breaking the button.
          return "Unreadable name";
        }
      }

      public String getDescription()
      {
        return getText();
      }

    });
    add(new com.velvedex.common.command.CmdButton(executeCmd));
  }

  public ViewerLink(UIable UIableToView, Viewer viewerManager)
      throws Exception
  {
    // A null container means no status text and no revalidation.
    this(UIableToView, viewerManager, null);
  }

  // A viewer is required; this constructor always fails.
  public ViewerLink(UIable UIableToView)
      throws Exception
  {
    throw new RespException(
        "ViewerLink constructor with no ViewerSwitcher no longer valid -- " +
        "Please report this to Example Corp technical support."
        );
  }

  public void addActionListener(ActionListener al)
  {
    listener = AWTEventMulticaster.add(listener, al);
  }

  public void removeActionListener(ActionListener al)
  {
    listener = AWTEventMulticaster.remove(listener, al);
  }

  public UIable getObjectToView()
  {
    return objToView;
  }

  public Viewer getViewer()
  {
    return viewer;
  }

}
