/*
 * Each run builds a fresh window that lists the module names fetched from ORBClient, with Edit,
 * Close and Delete buttons acting on the list's selection. Edit and Delete start disabled and
 * change state only when a list click republishes their commands, whose canDoCommand checks just
 * that something is selected. Edit fetches the chosen module's info from the server and opens it
 * in a new EditorWindow. Delete asks for confirmation, removes the module on the server and
 * reloads the list. Close only hides this window, and the next run creates another.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.response.action.ActionTreeModuleInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class allows the user to select an existing ActionTree module
 * and open it in an editor window or delete it from the server.
 */
class PolicyEditorClosure28 extends Command
{

  private final PolicyEditor editor;

  PolicyEditorClosure28(PolicyEditor editor)
  { 
    this.editor = editor;
  }

  public boolean
  doit(Object arg) throws Exception
  {

    final NCFrame frame = new NCFrame("Edit Existing ActionTree Module");
    final NCSortedList rootNodesList = new NCSortedList(15, 70);

    rootNodesList.setListData(ORBClient.getAvailableActionTreeModuleNames(), false);

    final CmdButton editButton = new CmdButton(new Command()
    {
      public boolean
      canDoCommand()
      {
        // Both selection-based buttons use this same test, so they are enabled and disabled
        // together.
        if (rootNodesList.getSelectedValue() != null)
        {
          return true;
        }
        return false;
      }

      public String
      getText()
      {
        return "Edit";
      }

      public String
      getDescription()
      {
        return "Edit ActionTree Module";
      }

      public boolean
      doit(Object arg) throws Exception
      {
        // The module is looked up by the selected name on each click, so the editor opens with the
        // info the server returns now, not data gathered when the list was filled.
        ActionTreeModuleInfo treeModuleInfo = ORBClient.getActionTreeModuleInfo((String) rootNodesList.getSelectedValue());

        EditorWindow actionPanelFrame = new EditorWindow(treeModuleInfo);

        actionPanelFrame.setVisible(true);
        return true;
      }
    });

    final CmdButton deleteButton = new CmdButton(new Command()
    {
      public boolean
      canDoCommand()
      {
        if (rootNodesList.getSelectedValue() != null)
        {
          return true;
        }
        return false;
      }

      public String
      getText()
      {
        return "Delete";
      }

      public String
      getDescription()
      {
        return "Delete ActionTree Module";
      }

      public boolean
      doit(Object arg) throws Exception
      {
        String name = (String) rootNodesList.getSelectedValue();
        // Nothing is removed unless the user answers yes in this dialog. The answer is read
        // straight after the dialog is shown.
        MsgDialog deleteConfDia = new MsgDialog(frame, MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Delete ActionTree Module From Server", "Delete ActionTree Module " + name + "?");

        deleteConfDia.setVisible(true);
        if (deleteConfDia.getResult())
        {
          // After removal the list is cleared and refilled from the server, so it shows the
          // server's remaining modules rather than just dropping one entry locally.
          ORBClient.removeAction(name);
          rootNodesList.removeAllItems();
          rootNodesList.setListData(ORBClient.getAvailableActionTreeModuleNames(), false);
        }
        return true;
      }
    });

    // refresh the enabled state of the buttons whenever the selection may have changed
    rootNodesList.addMouseListener(new MouseAdapter()
    {
      public void
      mouseClicked(MouseEvent event)
      {
        editButton.getCommand().publish();
        deleteButton.getCommand().publish();
      }
    });

    final CmdButton closeButton = new CmdButton(new Command()
    {
      public String
      getText()
      {
        return "Close";
      }

      public String
      getDescription()
      {
        return "Close window";
      }

      public boolean
      doit(Object arg)
      {
        frame.setVisible(false);
        return true;
      }
    });

    frame.getContentPane().setLayout(new BorderLayout());

    Container buttonPanel = new ButtonPanel(1);

    buttonPanel.add(editButton);
    buttonPanel.add(closeButton);
    buttonPanel.add(deleteButton);

    // No item is selected when the window opens, so both buttons start disabled, matching their
    // canDoCommand.
    editButton.setEnabled(false);
    deleteButton.setEnabled(false);

    frame.getContentPane().add(rootNodesList, BorderLayout.CENTER);
    frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    frame.pack();
    frame.setLocation(100, 100);
    frame.setVisible(true);
    return true;
  }

  public String
  getMenuItemText()
  {
    return "Edit Existing ActionTree Module ...";
  }

  public Image
  getImage()
  {
    return ORBClient.getImage("muse_small.gif", true);
  }

  public String
  getDescription()
  {
    return "Edit Existing ActionTree Module ...";
  }

  public String
  getMenuName()
  {
    return "Actions";
  }

  public BaseFrame[]
  getStatusFrames()
  {
    return new BaseFrame[] { Response.getPolicyManagerFrame() };
  }
}
