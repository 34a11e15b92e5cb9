/*
 * Builds an AWT form for editing an event listener service's settings, and moves values between
 * that form and the service's remote configuration interface. The constructor creates the text
 * fields and fills the action tree choice with root action node names fetched through ORBClient.
 * getComponent lays these shared widgets out beside their labels. setCurrentObject must run before
 * read: it stores the ServiceMemento, copies each remote setting into its field and refreshes the
 * choice. read then writes the edited text back through the same remote interface.
 */
package com.velvedex.response.broker.api;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.memento.ServiceMemento;

import java.awt.Component;

public class EventListenerServiceEditor implements Editor
{
  NCChoice actionTreeChoice;
  NCTextField sourceNameTF;
  /**
   * Memento from the last setCurrentObject call; null until then, so read would fail with
   * NullPointerException if called first.
   */
  ServiceMemento current;
  IntegerTextField portTF;
  NCTextField hostTF;
  NCTextField nsContextTF;
  NCTextField nsObjNameTF;
  NCTextField classNameTF;
  NCTextField filterTF;

  public EventListenerServiceEditor()
  {
    hostTF = new NCTextField(20);
    portTF = new IntegerTextField(20);
    nsContextTF = new NCTextField(20);
    nsObjNameTF = new NCTextField(20);
    classNameTF = new NCTextField(20);
    sourceNameTF = new NCTextField(20);
    filterTF = new NCTextField(20);

    try
    {
      // Only action nodes carrying the "isRoot" attribute are offered as trees to execute. If the
      // lookup fails, actionTreeChoice starts empty and setCurrentObject refetches the list.
      String nodes[] = ORBClient.getActionNodeNamesWithAttributes(new String[] {
          "isRoot"});
      actionTreeChoice = new NCChoice(nodes);
    }
    catch (Exception ex)
    {
      Debug.println("Failed to get the root action tree names");
      Debug.printStackTrace(ex);
      // An empty choice keeps the field non-null, so getComponent and setCurrentObject can still
      // use it after the lookup fails.
      actionTreeChoice = new NCChoice(new String[0]);
    }
  }

  public Component getComponent()
  {
    // Widgets are added in pairs, label first, in the order the form shows them.
    LinePanel lp = new LinePanel();
    lp.setFill(false);
    lp.add(new NCLabel("Listener Filter:"));
    lp.add(filterTF, true);

    lp.add(new NCLabel("ActionTreeToExecute:"));
    lp.add(actionTreeChoice, 3, 1, true);

    lp.add(new NCLabel("NSHost:"));
    lp.add(hostTF, true);
    lp.add(new NCLabel("NSPort:"));
    lp.add(portTF, true);
    lp.add(new NCLabel("NSContext:"));
    lp.add(nsContextTF, true);
    lp.add(new NCLabel("NSObjectName:"));
    lp.add(nsObjNameTF, true);
    lp.add(new NCLabel("Direct mode className:"));
    lp.add(classNameTF, true);
    lp.add(new NCLabel("Direct mode source Name:"));
    lp.add(sourceNameTF, true);
    return lp;
  }

  public boolean setCurrentObject(Object obj) throws Exception
  {
    // Throws ClassCastException to the caller if obj is not a ServiceMemento.
    current = (ServiceMemento) obj;

    // The memento's remote interface must be the event listener one; any other type fails this
    // cast before any field is touched.
    RemoteEventListenerServiceInterfaceIfc remoteService = (
        RemoteEventListenerServiceInterfaceIfc) current.getRemoteServiceInterface();

    // Concatenating with "" turns the int port and each string into text; a null string shows as
    // the word null.
    portTF.setText("" + remoteService.getPort());
    hostTF.setText("" + remoteService.getHost());
    nsContextTF.setText("" + remoteService.getNSContext());
    nsObjNameTF.setText("" + remoteService.getSourceObjName());
    classNameTF.setText("" + remoteService.getClassName());
    sourceNameTF.setText("" + remoteService.getSourceName());
    filterTF.setText("" + remoteService.getFilter());
    // The list is fetched again on every load, so trees added after construction appear; on
    // failure the previous entries stay in place.
    try
    {
      String nodes[] = ORBClient.getActionNodeNamesWithAttributes(new String[] {
          "isRoot"});
      actionTreeChoice.setChoiceData(nodes);
    }
    catch (Exception ex)
    {
      Debug.println("Failed to get the root action tree names");
      Debug.printStackTrace(ex);
    }
    // Selecting after the refresh makes the stored name match against the current list of names.
    actionTreeChoice.select("" + remoteService.getActionTree());

    return true;
  }

  public Object getCurrentObject()
  {
    return current;
  }

  public String getHelpMap()
  {
    return "interface.system.window.EventListenerService";
  }

  /**
   * Each setter is a separate remote call. Integer.parseInt runs first and throws
   * NumberFormatException for a blank or non-numeric port, so nothing is written in that case.
   */
  public void read() throws Exception
  {
    RemoteEventListenerServiceInterfaceIfc remoteService = (
        RemoteEventListenerServiceInterfaceIfc) current.getRemoteServiceInterface();
    remoteService.setPort(Integer.parseInt(portTF.getText()));
    remoteService.setHost(hostTF.getText());
    remoteService.setNSContext(nsContextTF.getText());
    remoteService.setSourceObjName(nsObjNameTF.getText());
    remoteService.setClassName(classNameTF.getText());
    remoteService.setSourceName(sourceNameTF.getText());
    remoteService.setFilter(filterTF.getText());

    // Null means nothing is selected, for example when the list is empty; the stored action tree
    // is then left unchanged.
    String actionTreeValue = actionTreeChoice.getSelectedString();
    if (actionTreeValue != null)
      remoteService.setActionTree(actionTreeValue);
  }

  /**
   * Returns a fixed name, the same whichever service is being edited.
   */
  public String getName()
  {
    return "RemoteListenerServiceEditor";
  }
}
