package com.velvedex.response.dynamicdsa;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.LocalSubscriber;
import com.velvedex.response.client.CachingPanel;
import com.velvedex.response.client.DynamicLinkInfoSetEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.TypeCustomization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AbstractDynamicOrgNodeBagCustomizationEditor extends
    TypeCustomization.TypeCustomizationEditor
    implements Editor, DebugIfc {

  /**
   * The customization being edited; null until setCurrentObject receives a non-null object.
   */
  AbstractDynamicOrgNodeBagCustomization current;
  protected NCCheckbox enabledCB;
  protected CachingPanel cachingPanel;
  protected DynamicLinkInfoSetEditor dynamicLinkInfoSetEditor;

  protected BasicPublisher formPublisher = null;
  protected LocalSubscriber modificationSubscriber = null;
  protected boolean hasBeenModified = false;

  /**
   * Constructor for the AbstractDynamicOrgNodeBagCustomizationEditor object
   *
   * @exception Exception if a component cannot be created
   */
  public AbstractDynamicOrgNodeBagCustomizationEditor() throws Exception {
    enabledCB = new NCCheckbox("Enabled");
    // Each toggle of the checkbox republishes whether the form is acceptable to any form
    // subscriber.
    enabledCB.addActionListener(new ActionListener() {

      /**
       * Notifies the form publisher, if any, whether the form is ok.
       *
       * @param event the action event
       */
      public void actionPerformed(ActionEvent event) {
        if (formPublisher != null) {
          formPublisher.notifySubscribers(this,
              new Boolean(isFormOk()));
        }
      }

    }
    );
    cachingPanel = new CachingPanel();
    dynamicLinkInfoSetEditor = new DynamicLinkInfoSetEditor();

  }

  /**
   * Gets the name attribute of the AbstractDynamicOrgNodeBagCustomizationEditor object
   *
   * @return The name value
   */
  public String getName() {
    return "AbstractDynamicOrgNodeBagCustomizationEditor";
  }

  /**
   * Returns the Component which implements the user interface part of this
   * editor component.
   *
   * @return The component value
   */
  public Component getComponent() {

    TabSwitcher tSwitcher = new TabSwitcher();
    // The Enabled checkbox and dynamicLinkInfoSetEditor are not placed on any tab.
    tSwitcher.addComponent("Links", null, linkInfoSetEditor.getComponent());
    tSwitcher.addComponent("Caching", null, cachingPanel);
    tSwitcher.addComponent("Operator Actions", null, actionAttribsPanel);
    return tSwitcher.getComponent();
  }

  /**
   * Sets the currentObject attribute of the AbstractDynamicOrgNodeBagCustomizationEditor object
   *
   * @param obj The new currentObject value
   * @return false if the object is null, true otherwise
   * @exception Exception if the object cannot be set
   */
  public boolean setCurrentObject(Object obj) throws Exception {
    // The superclass gets the object before the null check, so it also sees null.
    super.setCurrentObject(obj);
    this.current = (AbstractDynamicOrgNodeBagCustomization) obj;
    if (current == null) {
      return false;
    }

    enabledCB.setState(current.isEnabled());
    cachingPanel.setDataCacheSeconds(current.getCacheInvalidation());
    cachingPanel.setCountCacheSeconds(current.getCountCacheInvalidation());
    cachingPanel.setCacheSize(current.getCacheSize());
    cachingPanel.setQueryCacheSeconds(current.getQueryCacheInvalidation());
    cachingPanel.setQueryCacheSize(current.getQueryCacheSize());
    return true;
  }

  /**
   * Gets the currentObject attribute of the AbstractDynamicOrgNodeBagCustomizationEditor object
   *
   * @return The currentObject value
   */
  public Object getCurrentObject() {
    return this.current;
  }

  /**
   * Overriden abstract Editor interface method.  This is the 'OK' method for
   * the editor.  It should ensure that the data shown within the editor is
   * transferred to the passed in Obect that is currently being edited.
   *
   * @exception Exception throws an exception if this operation cannot be
   * completed
   */
  public void read() throws Exception {

    // read() assumes setCurrentObject was given a non-null object earlier, since current is used
    // without a check.
    boolean isenabled = enabledCB.getState();

    current.setEnabled(isenabled);
    current.setCacheInvalidation(cachingPanel.getDataCacheSeconds());
    current.setCountCacheInvalidation(cachingPanel.getCountCacheSeconds());
    current.setCacheSize(cachingPanel.getCacheSize());
    current.setQueryCacheInvalidation(cachingPanel.getQueryCacheSeconds());
    current.setQueryCacheSize(cachingPanel.getQueryCacheSize());

    // Local fields are written to current before the superclass read runs.
    super.read();

  }

  /**
   * Returns whether the form content is acceptable.
   *
   * @return The formOk value
   */
  public boolean isFormOk() {
    // Both branches return true, so the form is always reported as acceptable.
    if (!enabledCB.getState()) {
      return true;
    }
    return true;
  }

}
