/*
 * Mouse listener for the hibernating action trees viewer. A click sends the selected action tree
 * state's events to this client's own view, while a double click opens that state for editing
 * through the viewer's edit command.
 */
package com.velvedex.response.client;

import com.velvedex.response.dblayer.ConfigRepository;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HibernatingActionTreesViewerClosure extends MouseAdapter {

    private final HibernatingActionTreesViewer viewer;

    HibernatingActionTreesViewerClosure(HibernatingActionTreesViewer viewer) {
        this.viewer = viewer;
    }

    public void mouseClicked(MouseEvent e) {

        try {

            // Any click count other than two, including three, counts as a selection. The target
            // view name comes from client.props, with OpView as the default.
            if (e.getClickCount() != 2) {
                ORBClient.sendEventToClient(ORBClient.getUniqueClientID(),
                        viewer.getCurrentActionTreeStateMemento().
                        getEventContainer(),
                        ConfigRepository.getProperty("client.props",
                                "client.opviewactiontree",
                                "OpView"), false);
                // Recorded for reselectLastActionKey, which the table refresh commands call after
                // firing their events.
                viewer.lastSelectedActionKey = viewer.
                        getCurrentActionTreeStateMemento().getActionKey();
                viewer.invalidate();
                viewer.validate();
            } else if (e.getClickCount() == 2) {
                viewer.editSelectedActionTreeStateCmd.doCommand(e);
            }

        } catch (Exception ex) {
            // Any failure goes to Response.catchException with the viewer as context.
            Response.catchException(ex, viewer);
        }
    }

}
