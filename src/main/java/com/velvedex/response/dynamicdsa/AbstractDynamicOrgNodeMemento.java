package com.velvedex.response.dynamicdsa;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.DynamicOrgNodeMemento;

import java.sql.Clob;
import java.util.Date;
import java.util.Enumeration;

/**
 * Provide an abstract base implementation which caches all of an
 * AbstractDynamicOrgNode's attributes in one object. This object can then
 * be accessed locally by the client.
 *
 */
public class AbstractDynamicOrgNodeMemento extends DynamicOrgNodeMemento {

  /** Version identifier for serialization */
  static final long serialVersionUID = 7734844563582421283L;

  /**
   * Generates a new AbstractDynamicOrgNodeMemento which assumes java bean
   * syntax therfore the constructor is protected.
   */
  protected AbstractDynamicOrgNodeMemento() {
    super();
  }

  /**
   * Builds a memento from the node's name, identifier, type and attributes.
   *
   * @param orgnode the node to describe
   * @exception Exception if the node's type or attributes cannot be read
   */
  public AbstractDynamicOrgNodeMemento(OrgNode orgnode) throws Exception {
    super();

    AbstractDynamicOrgNode dynamicNode = (AbstractDynamicOrgNode)
        orgnode;

    setName(dynamicNode.getName());

    setOrgNodeIdentifier(dynamicNode.getOrgNodeIdentifier());

    Type type = orgnode.getType();
    if (type == null) {
      throw new RespException("Could not get type for: " + orgnode);
    }

    setTypeIdentifier(type.getTypeIdentifier());

    //loop through each attribute and create a user parameter for it
    String attributeName = null;
    Enumeration e = dynamicNode.enumerateAttributeNames();
    userParameters = new UserParameters();
    while (e.hasMoreElements()) {
      attributeName = (String) e.nextElement();
      Object obj = dynamicNode.getAttribute(attributeName);
      Debug.println("AbstractDynamicOrgNodeMemento varName: " + attributeName +
                    " obj: " + obj);
      setVar(attributeName, obj);
      //parameter type code derived from the value's class
      int parameterType = UserParameters.INTEGER_TYPE;
      if (obj instanceof String) {
        parameterType = UserParameters.STRING_TYPE;
      }
      if (obj instanceof Long) {
        parameterType = UserParameters.LONG_TYPE;
      }
      if (obj instanceof Float) {
        parameterType = UserParameters.FLOAT_TYPE;
      }
      if (obj instanceof Double) {
        parameterType = UserParameters.DOUBLE_TYPE;
      }
      if (obj instanceof Date) {
        parameterType = UserParameters.DATE_TYPE;
      }
      if (obj instanceof Boolean) {
        parameterType = UserParameters.BOOLEAN_TYPE;
      }
      if (obj instanceof Clob) {
        //make sure that we indicate that we detected a CLOB object to the system
        parameterType = UserParameters.CLOB_TYPE;
      }
      // The attribute name fills every name field of the parameter.
      userParameters.addParameter(attributeName, attributeName, attributeName, parameterType, attributeName, true);

    }
  }

  /**
   * Gets the uIFactory attribute of the AbstractDynamicOrgNodeMemento object
   *
   * @return The uIFactory value
   * @exception Exception if the factory cannot be created
   */
  public UIFactory getUIFactory() throws Exception {
    return new UIFactory() {

      /**
       * Returns a new editor for this memento.
       *
       * @return the editor
       * @exception Exception if the editor cannot be created
       */
      public Editor getEditor() throws Exception {
        return new AbstractDynamicOrgNodeMementoEditor();
      }

      /**
       * Returns a new viewer for this memento.
       *
       * @return the viewer
       * @exception Exception if the viewer cannot be created
       */
      public Viewer getViewer() throws Exception {
        return new AbstractDynamicOrgNodeMementoViewer();
      }
    };

  }

  /**
   * Returns the name of this memento.
   *
   * @return the name
   */
  public String toString() {
    return getName();
  }

}
