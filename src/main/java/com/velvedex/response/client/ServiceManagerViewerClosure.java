package com.velvedex.response.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of the System Manager's service list: a click refreshes the service buttons for
 * the new selection, a double click opens the service's viewer.
 */
class ServiceManagerViewerClosure extends MouseAdapter
{
  private final ServiceManagerViewer owner;

  ServiceManagerViewerClosure(ServiceManagerViewer owner)
  {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent e)
  {
    // Runs for every click, so the buttons follow the selection before a double click opens the
    // service.
    owner.updateServiceButtons();
    if (e.getClickCount() == 2)
      owner.openServiceC.doCommand(null);
  }
}
