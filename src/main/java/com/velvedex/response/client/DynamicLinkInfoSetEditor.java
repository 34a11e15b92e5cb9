/*
 * Edits a DynamicLinkInfoSet: a list of its link infos sits above an EditorSwitcher that shows the
 * selected entry. Add asks in a dialog for one of three lookup kinds and appends a new instance.
 * Remove deletes the selected entry and moves the selection to a neighbour. The selection
 * listener, the remove command, setCurrentObject and read all share currSelectedIndex and lastLi.
 * read rebuilds the set in list order from these.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.RadioBox;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.DynamicLinkInfo;
import com.velvedex.response.dblayer.DynamicLinkInfoLookupByActionTree;
import com.velvedex.response.dblayer.DynamicLinkInfoLookupByFilter;
import com.velvedex.response.dblayer.DynamicLinkInfoLookupByKey;
import com.velvedex.response.dblayer.DynamicLinkInfoSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DynamicLinkInfoSetEditor
        implements Editor {
  DynamicLinkInfoSet current;
  /**
   * This is the row whose entry the switcher shows, or -1 when there is none. It survives
   * setCurrentObject so the same row can be selected again after a reload.
   */
  int currSelectedIndex;
  NCList linkInfoList;
  EditorSwitcher linkInfoEditor;
  CmdButton addLinkInfoB;
  CmdButton removeLinkInfoB;
  NCPanel panel = new NCPanel();
  /**
   * This is the entry shown in the switcher. Its pending edits are read back before another entry
   * is shown, and read puts it into the set at currSelectedIndex.
   */
  DynamicLinkInfo lastLi;

  static final String LOOKUP_BY_KEY = "Lookup by Key";
  static final String LOOKUP_BY_FILTER = "Lookup by Filter";
  static final String LOOKUP_BY_ACTION_TREE = "Lookup by Action Tree";
  /**
   * Each entry's position matches the radio index that the Add command maps to a lookup class, so
   * the order must stay as it is.
   */
  static final String[] linkLookupMethods = {
    LOOKUP_BY_KEY, LOOKUP_BY_FILTER, LOOKUP_BY_ACTION_TREE};


  public DynamicLinkInfoSetEditor() throws Exception {
    super();
    panel.setLayout(new BorderLayout());
    linkInfoEditor = new EditorSwitcher();
    linkInfoEditor.setPreferredSize(new Dimension(450, 350));
    linkInfoEditor.setCurrentObject(null);
    linkInfoList = new NCList(4, 300);

    addLinkInfoB = new CmdButton(new Command() {
      public boolean doit(Object o) throws Exception {
        RadioBox radioBox = new RadioBox("Please choose link method",
                linkLookupMethods, RadioBox.VERTICAL);
        RespDialog rd = new RespDialog(
                AwtUtils.getJFrame(addLinkInfoB), RespDialog.BUTTONS_ACCEPTCANCEL,
                null, "Link Type",
                "Please choose a dynamic link type", radioBox);

        rd.pack();
        rd.setResizable(false);
        rd.setVisible(true);

        // Cancelling the dialog leaves the list unchanged and returns false.
        if (!rd.getResult()) {
          return false;
        }

        DynamicLinkInfo li = null;

        // For example, choosing "Lookup by Filter" gives index 1 and a
        // DynamicLinkInfoLookupByFilter. Any other index reaches the exception below.
        if (radioBox.getSelectedIndex() == 0)
          li = new DynamicLinkInfoLookupByKey();
        else if (radioBox.getSelectedIndex() == 1)
          li = new DynamicLinkInfoLookupByFilter();
        else if (radioBox.getSelectedIndex() == 2)
          li = new DynamicLinkInfoLookupByActionTree();

        if (li == null)
          throw new RespException("Unknown dynamic link type selected");
        else {
          linkInfoList.addItem(li);
          linkInfoList.setSelectedValue(li);
          publish();
          return true;
        }
      }

      public String getText() {
        return "Add";
      }

      public String getDescription() {
        return "Add new type of link";
      }
    });

    removeLinkInfoB = new CmdButton(new Command() {
      // The Remove button is enabled only while a row is selected. The selection listener
      // publishes this command after each settled change.
      public boolean canDoCommand() {

        if (linkInfoList.getSelectedValue() != null) {
          return true;
        }

        return false;
      }

      public boolean doit(Object o) throws Exception {
        int currIndex = linkInfoList.getSelectedIndex();

        DynamicLinkInfo li =
                (DynamicLinkInfo) linkInfoList.getSelectedValue();
        linkInfoList.removeItem(li);
        // For example, removing row 2 of 4 selects row 1, and removing row 0 selects the new row 0
        // if any rows remain. An emptied list blanks the switcher and sets the index to -1. lastLi
        // is set to the neighbour before selecting it, so the listener sees li == lastLi and does
        // not read the switcher's edits back.
        if (currIndex != 0) {
          lastLi = (DynamicLinkInfo)
                  linkInfoList.getElementAt(currIndex - 1);
          currSelectedIndex = currIndex - 1;
          linkInfoList.setSelectedIndex(currSelectedIndex);
        }
        else {
          if (linkInfoList.length() >= 1) {
            lastLi = (DynamicLinkInfo)
                    linkInfoList.getElementAt(currIndex);
            currSelectedIndex = currIndex;
            linkInfoList.setSelectedIndex(currSelectedIndex);
          }
          else {
            linkInfoEditor.setCurrentObject(null);
            currSelectedIndex = -1;
            lastLi = null;
          }
        }
        publish();
        return true;
      }

      public String getText() {
        return "Remove";
      }

      public String getDescription() {
        return "Remove" + " selected type of link";
      }

    });


    linkInfoList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent lse) {
        // Events that arrive while the selection is still adjusting are ignored, so only the final
        // selection is handled.
        if (lse.getValueIsAdjusting())
          return;
        removeLinkInfoB.getCommand().publish();

        (new ThreadedDialogedCommand() {
          public boolean doit(Object o) {
            try {
              int previousRow = currSelectedIndex;

              currSelectedIndex = linkInfoList.getSelectedIndex();

              DynamicLinkInfo li =
                      (DynamicLinkInfo) linkInfoList.getSelectedValue();

              // When a different entry is selected, the switcher's edits are first read into the
              // previous entry. If that read throws, currSelectedIndex is restored, and lastLi and
              // the switcher stay on the old entry.
              if (li != lastLi) {
                if (lastLi != null) {
                  try {
                    linkInfoEditor.read();
                  } catch (Exception e) {
                    currSelectedIndex = previousRow;
                    throw e;
                  }
                }
                lastLi = li;
                linkInfoEditor.setCurrentObject(li);
              }
              else {
                // Selecting the same entry again only shows it again, without reading edits.
                linkInfoEditor.setCurrentObject(li);
              }
            } catch (Exception e) {
              // Errors are reported through Response.catchException rather than thrown, so doit
              // always returns true.
              Response.catchException(e);
            }
            return true;
          }

          public String getDescription() {
            return "Building Editor...";
          }

          public Component getContextComponent() {
            return linkInfoEditor;
          }
        }).doCommand(null);
      }
    });
    Container orgNodeButtonPanel = new ButtonPanel();
    orgNodeButtonPanel.add(addLinkInfoB);
    orgNodeButtonPanel.add(removeLinkInfoB);
    LinePanel listAndButtons = new LinePanel();
    listAndButtons.setFill(true);
    listAndButtons.add(linkInfoList, true);
    listAndButtons.setFill(false);
    listAndButtons.add(orgNodeButtonPanel, true);
    panel.add(listAndButtons, BorderLayout.NORTH);
    panel.add(linkInfoEditor, BorderLayout.CENTER);
  }

  public boolean setCurrentObject(
          Object o) throws Exception {
    current = (DynamicLinkInfoSet) o;
    // The list is cleared even for null, and null returns false and leaves the switcher as it was.
    linkInfoList.removeAllItems();
    if (current == null)
      return false;
    SizedEnumerationIfc sen = current.enumerateLinkInfos();
    if (sen.size() == 0) {
      linkInfoEditor.setCurrentObject(null);
      lastLi = null;
    }

    while (sen.hasMoreElements()) {
      DynamicLinkInfo li = (DynamicLinkInfo) sen.nextElement();
      linkInfoList.addItem(li);

      // After the last item is added, the row index kept from before is selected again. For
      // example, row 2 stays selected after the set is reloaded.
      if (!sen.hasMoreElements()) {
        if (currSelectedIndex != -1) {
          linkInfoList.setSelectedIndex(currSelectedIndex);
        }
      }
    }
    return true;
  }

  public String getHelpMap() {
    return "interface.data.tab.dynamiclinks";
  }

  /**
   * Requires a loaded set. The switcher's edits are saved into the shown entry first. Then the set
   * is emptied and refilled in list order, and lastLi is added instead of the list element at
   * currSelectedIndex and instead of any null element.
   */
  public void read() throws Exception {
    linkInfoEditor.read();
    Object[] li = linkInfoList.getAllValues();
    current.removeAllLinkInfos();
    for (int i = 0; i < li.length; i++) {
      if (li[i] != null) {
        if (i != currSelectedIndex) {
          current.addLinkInfo((DynamicLinkInfo) li[i]);
        }
        else {
          current.addLinkInfo(lastLi);
        }
      }
      else {
        current.addLinkInfo(lastLi);
      }
    }
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getName() {
    return "DynamicLinkInfoSetEditor";
  }

  public Component getComponent() {
    return panel;
  }

  /**
   * Clears the list selection and blanks the switcher. currSelectedIndex and lastLi are not
   * changed.
   */
  public void showBlank() {
    linkInfoList.deselect();
    linkInfoEditor.showBlank();
  }
}
