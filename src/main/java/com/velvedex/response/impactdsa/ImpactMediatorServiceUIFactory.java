package com.velvedex.response.impactdsa;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.ServiceMementoViewer;
import com.velvedex.response.memento.ServiceMemento;

import java.awt.Component;

/**
 * Viewer and editor of the ImpactMediatorService in the System Manager: the editor sets the ORB
 * host and the comma separated list of the types the mediator publishes.
 */
public class ImpactMediatorServiceUIFactory implements UIFactory {

  public Viewer getViewer() throws Exception {
    return new ServiceMementoViewer();
  }

  public Editor getEditor() throws Exception {
    return new ImpactMediatorServiceEditor();
  }

  static class ImpactMediatorServiceEditor implements Editor {
    ServiceMemento current;
    /**
     * Column widths of the two fields. The types field holds a comma separated list.
     */
    NCTextField hostTF = new NCTextField(20);
    NCTextField typesTF = new NCTextField(40);

    public Component getComponent() {
      LinePanel simpleEditor = new LinePanel();
      simpleEditor.setFill(false);
      simpleEditor.add(new NCLabel("ORB Host:"));
      simpleEditor.add(hostTF, true);
      simpleEditor.add(new NCLabel("Types:"));
      simpleEditor.add(typesTF, true);
      return simpleEditor;
    }

    private RemoteImpactMediatorServiceInterfaceIfc getRemote() throws Exception {
      return (RemoteImpactMediatorServiceInterfaceIfc) current.getRemoteServiceInterface();
    }

    /**
     * object must be a ServiceMemento. Each getRemote call asks the memento for its remote
     * interface again.
     */
    public boolean setCurrentObject(Object object) throws Exception {
      current = (ServiceMemento) object;
      hostTF.setText(getRemote().getORBHost());
      typesTF.setText(getRemote().getTypeList());
      return true;
    }

    public Object getCurrentObject() {
      return current;
    }

    public String getHelpMap() {
      // Key of this editor's page in the help map.
      return "interface.system.window.impactmediatorservice";
    }

    public String getName() {
      return "ImpactMediatorServiceEditor";
    }

    /**
     * Host is written before types. If setting the host throws, the type list is not sent.
     */
    public void read() throws Exception {
      getRemote().setORBHost(hostTF.getText());
      getRemote().setTypeList(typesTF.getText());
    }
  }
}
