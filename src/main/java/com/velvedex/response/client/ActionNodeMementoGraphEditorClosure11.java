/*
 * Mouse listener that publishes the command of the button it was given whenever a click arrives.
 * The event itself is ignored, and the owner closure is stored alongside the button.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.CmdButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ActionNodeMementoGraphEditorClosure11
        extends MouseAdapter {
    private final CmdButton addTreeNodeButton;
    private final ActionNodeMementoGraphEditorClosure9 owner;

    ActionNodeMementoGraphEditorClosure11(final ActionNodeMementoGraphEditorClosure9 owner, final CmdButton addTreeNodeButton) {
        super();
        this.owner = owner;
        this.addTreeNodeButton = addTreeNodeButton;
    }

    @Override
    public void mouseClicked(final MouseEvent event) {
        addTreeNodeButton.getCommand().publish();
    }
}
