/*
 * Edits the port of a CORBA name service held in a ServiceMemento. setCurrentObject casts the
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
import com.velvedex.response.service.RemoteCorbaNameServiceInterfaceIfc;

import java.awt.Component;

public class CorbaNameServiceEditor
        implements Editor {

  ServiceMemento current;
  IntegerTextField portTF = new IntegerTextField(5);

  public CorbaNameServiceEditor() {
  }

  public Component getComponent() {
    LinePanel simpleEditor = new LinePanel();

    simpleEditor.setFill(false);

    simpleEditor.add(new NCLabel("Port:"));

    simpleEditor.add(portTF, true);

    return simpleEditor;
  }

  /**
   * The cast throws ClassCastException unless the memento's remote interface is the CORBA name
   * service kind.
   */
  public boolean setCurrentObject(Object object) throws Exception {
    current = (ServiceMemento) object;

    RemoteCorbaNameServiceInterfaceIfc ifc = (RemoteCorbaNameServiceInterfaceIfc) current.getRemoteServiceInterface();

    portTF.setText("" + ifc.getPort());

    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    return "interface.system.window.corbanameservice";
  }

  public String getName() {
    return "CorbaNameServiceEditor";
  }

  /**
   * Empty or non-numeric text makes Integer.parseInt throw NumberFormatException, so the port is
   * left unchanged.
   */
  public void read() throws Exception {
    ((RemoteCorbaNameServiceInterfaceIfc) current.getRemoteServiceInterface()).
            setPort(Integer.parseInt(portTF.getText()));
  }
}
