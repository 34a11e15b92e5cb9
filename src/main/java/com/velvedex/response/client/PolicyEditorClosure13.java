/*
 * Provides the editor's Find command. When enabled, it shows a single shared Find frame where the
 * user types text, picks a search type and searches the current graph editor's object, listing the
 * matching nodes. The frame is built on the first run and stored in editor.findFrame. Close only
 * hides it, so later runs just show it again. Clicking a listed result selects that node in
 * PolicyEditor.currGraphEditor's canvas, so both the search and the selection act on whichever
 * graph editor is current when they run.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.util.Debug;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.MenuShortcut;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.BevelBorder;

class PolicyEditorClosure13 extends Command
{

  private final PolicyEditor editor;

  PolicyEditorClosure13(PolicyEditor editor)
  {
    this.editor = editor;
  }

  public boolean
  canDoCommand()
  {
    // With no graph editors there is nothing to search, so the command stays disabled.
    if (editor.graphEditors != null)
    {
      // Because && binds tighter than ||, this is true in two cases: no server-list item is
      // selected but the desktop has an active frame, or the selected item's title index is a key
      // in graphEditors. The selected value is turned into text with "" + value, so a null
      // selection becomes the string "null".
      if (editor.serverTreeList.getSelectedValue() == null && editor.desktop.getActiveFrame() != null
          || editor.graphEditors.containsKey(editor.desktop.getTitleIndex("" + editor.serverTreeList.getSelectedValue())))
        return true;
    }
    return false;
  }

  public boolean
  doit(Object arg) throws Exception
  {
    editor.resetPolicyButtons();

    // These are created on every run, but only the ones from the first run are placed in the frame
    // and captured by its Find button. Later runs reuse the frame built then.
    final NCTextField findText = new NCTextField(15);
    final NCSortedList resultsList = new NCSortedList();

    // clicking a result selects the matching node in the current graph editor
    resultsList.addMouseListener(new MouseAdapter()
    {
      public void
      mouseClicked(MouseEvent event)
      {
        // The list is filled only with the OrgNodeMemento results added by the Find button, so
        // this cast matches what was put in.
        Graphable gro = ((OrgNodeMemento) resultsList.getSelectedValue()).getGraphableObject();

        try
        {
          // The node is selected through its graphable key. If that fails, the failure is logged
          // and the click has no other effect.
          PolicyEditor.currGraphEditor.getEditor().getGraphCanvas().setSelectedItemByKey(new String[] {gro.getGraphableKey()});
        }
        catch (Exception e)
        {
          Debug.log("Unable to set selected node by key: " + gro);
        }
      }
    });

    NCPanel resultsPanel = new NCPanel();
    resultsPanel.setLayout(new BorderLayout());
    LinePanel headin = new LinePanel();
    NCLabel head = new NCLabel("Found Action Nodes", NCLabel.CENTER);

    head.setBorder(new BevelBorder(BevelBorder.RAISED));
    headin.add(head);
    resultsPanel.add(headin, BorderLayout.NORTH);
    resultsPanel.add(resultsList, BorderLayout.CENTER);

    if (editor.findFrame == null)
    {
      editor.findFrame = new NCFrame("Find");
      editor.findFrame.setIconImage(ORBClient.getImage("find.gif"));
      editor.findFrame.getContentPane().setLayout(new BorderLayout());

      final NCChoice choices = new NCChoice();
      // The choice lists the search types in array order, so getSelectedIndex later passes the
      // matching position in searchTypes to findNodesWithText.
      String[] searchTypes = ActionNodeMementoRoot.searchTypes;

      for (int i = 0; i < searchTypes.length; i++)
      {
        choices.add(searchTypes[i]);
      }
      // Starts on the first search type, so getSelectedIndex returns 0 until the user picks
      // another.
      choices.select(0);

      CmdButton findButton = new CmdButton(new Command()
      {
        public String getText()
        {
          return "Find";
        }

        public String getDescription()
        {
          return "Find";
        }

        public boolean doit(Object arg) throws Exception
        {

          // The text is stored on the editor even when it is empty, so findTxt always holds the
          // last value submitted.
          editor.findTxt = findText.getText();

          // An empty field runs no search and leaves earlier results in place. The command still
          // reports success.
          if (!editor.findTxt.equals(""))
          {
            // The search starts from the current graph editor's object, cast to ActionNodeMemento,
            // and uses the chosen type's index. For example, with the second search type picked,
            // index 1 is passed.
            OrgNodeMemento[] results = ActionNodeMementoRoot.findNodesWithText((ActionNodeMemento) PolicyEditor.currGraphEditor.getEditor().getCurrentObject(),
                editor.findTxt, choices.getSelectedIndex());

            // Old results are cleared first so the list shows only this search's matches.
            // Deselecting afterwards leaves no stale selection in the new list.
            resultsList.removeAllItems();
            for (int i = 0; i < results.length; i++)
            {
              resultsList.addItem(results[i]);
            }
            resultsList.deselect();
            return true;
          }
          return true;
        }

        public BaseFrame[]
        getStatusFrames()
        {
          return new BaseFrame[] { Response.getPolicyManagerFrame() };
        }

        public String getStatusBefore()
        {
          return "Initializing Find ...";
        }

        public String getStatusAfter()
        {
          return "";
        }
      });

      CmdButton closeButton = new CmdButton(new Command()
      {
        public String getText()
        {
          return "Close";
        }

        public String getDescription()
        {
          return "Close";
        }

        public boolean doit(Object arg)
        {
          // Hides rather than disposes, so findFrame stays non-null. The next run then skips
          // rebuilding and shows the same frame with its last results.
          editor.findFrame.setVisible(false);

          return true;
        }
      });

      LinePanel linePanel = new LinePanel(LinePanel.VERTICAL);

      linePanel.add(findButton);
      linePanel.add(closeButton);

      LinePanel lp = new LinePanel();

      lp.add(new NCLabel("Find what: "), false);
      lp.add(findText, true);
      lp.add(new NCLabel("In: "), false);
      lp.add(choices);

      LinePanel top = new LinePanel();

      top.add(lp);
      top.add(linePanel);

      editor.findFrame.getContentPane().add(top, BorderLayout.CENTER);
      editor.findFrame.getContentPane().add(resultsPanel, BorderLayout.SOUTH);
      editor.findFrame.pack();
      editor.findFrame.setLocation(100, 100);
    }
    // Runs every time, whether the frame was just built or is being reused.
    editor.findFrame.setVisible(true);

    return true;
  }

  public String
  getMenuItemText()
  {
    return "Find ...";
  }

  public Image
  getImage()
  {
    return ORBClient.getImage("find.gif", true);
  }

  public String
  getDescription()
  {
    return "Find";
  }

  public MenuShortcut
  getMenuShortcut()
  {
    return new MenuShortcut(java.awt.event.KeyEvent.VK_F);
  }

  public String
  getMenuName()
  {
    return "Edit";
  }

  public boolean
  addSeparatorAfterMenuItem()
  {
    return true;
  }

  public BaseFrame[]
  getStatusFrames()
  {
    return new BaseFrame[] { Response.getPolicyManagerFrame() };
  }

  public String
  getStatusBefore()
  {
    return "Searching ...";
  }

  public String
  getStatusAfter()
  {
    return "";
  }
}
