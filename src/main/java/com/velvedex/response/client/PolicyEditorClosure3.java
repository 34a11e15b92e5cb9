/*
 * Handles clicks on the server policy list. It moves the selection to the clicked row or clears
 * it, then either focuses the policy's open frame or, on a double click, opens the policy.
 * Right-button clicks are passed on to onRightSelection with their coordinates.
 */
package com.velvedex.response.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PolicyEditorClosure3 extends MouseAdapter
{

  private final PolicyEditor editor;

  PolicyEditorClosure3(PolicyEditor editor)
  {
    this.editor = editor;
  }

  public void
  mouseClicked(MouseEvent e)
  {
    editor.updatePolicyButtons();
    int index = editor.serverTreeList.getSelectedIndex(e.getPoint());

    if (index != -1)
    {
      editor.serverTreeList.select(index);
    }
    else
    {
      editor.serverTreeList.deselect();
    }
    Object item = editor.serverTreeList.getSelectedValue();

    // A click on empty space leaves nothing selected, so the desktop's active frame is cleared as
    // well and the rest is skipped.
    if (item == null)
    {
      editor.serverTreeList.deselect();
      editor.desktop.setActiveFrame(null);
      return;
    }

    /*If a frame for this item is already visible, then set focus
     * to this frame. Else open the policy on a double click
     */
    if (editor.graphEditors != null && editor.graphEditors.containsKey(editor.desktop.getTitleIndex("" + item)))
    {
      editor.desktop.setFocusTo(editor.desktop.getTitleIndex("" + item));
    }
    else
    {
      if (e.getClickCount() == 2)
      {
        editor.openPolicyC.doCommand("" + item);
      }
    }
    // The modifiers must equal BUTTON3_MASK exactly, so a right click made while a key such as
    // Shift is held does not reach onRightSelection.
    if (e.getModifiers() == e.BUTTON3_MASK)
    {
      editor.serverTreeList.onRightSelection(e.getX(), e.getY());
    }
  }
}
