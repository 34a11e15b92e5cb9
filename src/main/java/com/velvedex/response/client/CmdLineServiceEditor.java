/*
 * Edits the port of a command-line service held in a ServiceMemento. setCurrentObject casts the
 * memento's remote service interface and copies its port into a five-column integer field, and
 * read parses the field and passes it to setPort, so setCurrentObject must be given a memento
 * before read is called.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.service.RemoteCmdLineServiceInterfaceIfc;

import java.awt.Component;

public class CmdLineServiceEditor
        implements Editor {

  ServiceMemento current;
  IntegerTextField portTF = new IntegerTextField(5);

  public CmdLineServiceEditor() {
  }

  public Component getComponent() {
    LinePanel simpleEditor = new LinePanel();

    simpleEditor.setFill(false);

    simpleEditor.add(new NCLabel("Port:"));

    simpleEditor.add(portTF, true);

    return simpleEditor;
  }

  /**
   * The cast throws ClassCastException if the object is not a ServiceMemento or its remote
   * interface is not the command-line kind, so no other memento can be loaded here.
   */
  public boolean setCurrentObject(Object object) throws Exception {
    current = (ServiceMemento) object;

    RemoteCmdLineServiceInterfaceIfc ifc = (RemoteCmdLineServiceInterfaceIfc) current.getRemoteServiceInterface();

    portTF.setText("" + ifc.getPort());

    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    return "interface.system.window.cmdlineservice";
  }

  public String getName() {
    return "CmdLineServiceEditor";
  }

  /**
   * Integer.parseInt throws NumberFormatException on empty or non-numeric text, and that exception
   * leaves read before setPort runs.
   */
  public void read() throws Exception {
    ((RemoteCmdLineServiceInterfaceIfc) current.getRemoteServiceInterface()).
            setPort(Integer.parseInt(portTF.getText()));
  }
}
