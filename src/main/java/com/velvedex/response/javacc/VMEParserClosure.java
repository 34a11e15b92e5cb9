package com.velvedex.response.javacc;

import com.velvedex.common.util.Debug;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.trigger.EventContainer;

/** Runs an action tree on an event for a client, on its own thread (the exec function). */
class VMEParserClosure extends Thread {
  ResponseServer handler;
  String clientID;
  EventContainer event;
  String actionTreeName;

  /**
   * The parser is not kept. Only the values needed by run are stored.
   */
  VMEParserClosure(VMEParser parser, ResponseServer handler, String clientID, EventContainer event,
                   String actionTreeName) {
    this.handler = handler;
    this.clientID = clientID;
    this.event = event;
    this.actionTreeName = actionTreeName;
  }

  public void run() {
    try {
      handler.sendEventToClient(clientID, event, actionTreeName, true);
    } catch (Exception e) {
      // Failures are only printed, and the caller of exec never sees them.
      Debug.printStackTrace(e);
    }
  }
}
