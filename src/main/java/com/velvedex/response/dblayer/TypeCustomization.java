/*
 * Stores one data type's customization: its dynamic link infos, its graph customization and the
 * link types that mark Action Trees as Operator actions. Each value is kept in a
 * TypeAttributeManager, held either in memory or in the type's ".type" config file. Link infos and
 * graph customization load lazily on first get. When the file is missing, each read or write
 * recreates it through generateAttributesFile and retries once. Copies for undo go through
 * getMemento and acceptMemento, writeExternal and readExternal must stay in the same order, and
 * the nested editor fills tabs from an instance and writes edits back in read().
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.awt.ComboAccumulator;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.client.DynamicLinkInfoSetEditor;
import com.velvedex.response.client.GraphCustomizationEditor;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VarGettableEnumeration;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.TypeMemento;
import com.velvedex.response.server.MemoryBasedTypeAttributeManager;
import com.velvedex.response.server.TypeAttributeManager;
import com.velvedex.response.server.TypeConfigFileAttributeManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

/**
 * The instance is its own Memento: getMemento returns a copy of this object, and acceptMemento
 * takes such a copy back. Nearly every accessor needs attributeManager, so
 * initializeTypeAttributeManager or readExternal must run before any attribute is read or written.
 */
public class TypeCustomization implements Mementoable, Memento, Saveable,
                                          VarGetSettable, DebugIfc {
  /**
   * Lazily filled by getLinkInfos; it stays null until first requested or set.
   */
  public DynamicLinkInfoSet linkInfos;
  public String [] actionTreeLinkTypes;
  public GraphCustomization graphCustomization;
  /**
   * Supplies permissions and the rename state; setPermissions, getPermissions and writeExternal's
   * rename check all read it, so it must be set before they are used.
   */
  private TypeMemento typeMemento;


  public static final String CONFIGFILE_EXTENSION = ".type";
  public static final String NAME_LABEL = "NAME";
  public static final String DATACLASS_LABEL = "CLASS";
  public static final String ACTION_TREE_LINK_TYPES=
    "ACTIONTREELINKTYPES";

  /**
   * The only attribute name reported by enumerateAllAttributeNames and so by enumerateVarNames.
   */
  public static final transient String [] ATTR_NAME_ARRAY =
    new String[]{ACTION_TREE_LINK_TYPES};

  protected TypeAttributeManager attributeManager;
  protected transient String typeName;
  protected transient String oldTypeName=null;
  protected transient String configFileName;
  protected transient boolean isNew;

  public TypeCustomization() {
  }

  /**
   * Builds the memento copy with a new memory-based manager, so later edits to the copy do not
   * touch the source's config file.
   */
  public TypeCustomization(TypeCustomization source) throws Exception {
    setTypeName(source.getTypeName());
    // Passing newState true and memoryBased true keeps the copy off disk; copyFieldsFrom below
    // needs this manager or it throws RespError.
    initializeTypeAttributeManager(source.getTypeName(), true, true);
    setLinkInfos(source.getLinkInfos ());
    setGraphCustomization(source.getGraphCustomization ());
    copyFieldsFrom(source);
  }

  /**
   * Runs only once per instance; a second call returns at once and keeps the existing manager.
   */
  public void initializeTypeAttributeManager(String typeName,
                                             boolean newState,
                                             boolean memoryBased) {
    if(attributeManager!=null)
      return;
    // Called before any branch, even for memory-based managers, so any subclass that reaches this
    // method must override dataSourceClassName.
    String dataClassName = dataSourceClassName();
    setTypeName(typeName);
    // At this point attributeManager is still null, so setNewState only records the flag; the
    // config-file manager gets newState through its constructor instead.
    setNewState(newState);
    if(memoryBased)
      attributeManager =  new MemoryBasedTypeAttributeManager(typeName);
    else
      attributeManager = new TypeConfigFileAttributeManager(typeName, newState, dataClassName);
  }

  public void init(OrgNodeBagIfc dataBag) {
    Debug.println("TypeCustomization.init() called");
   }

  protected void copyAttributeLocationInfoTo(TypeCustomization b) {
    getAttributeManager().copyAttributeLocationInfoTo(b.getAttributeManager());
  }

  /**
   * Always replaces linkInfos with a new set, even if the load fails, so a failed read leaves an
   * empty set rather than null.
   */
  private DynamicLinkInfoSet readLinkInfos() {
    linkInfos = new DynamicLinkInfoSet();
    try {
      linkInfos.reconstructFromConfigFile(getAttributeManager());
    }
    catch (Exception ex) {
      // Other exception types are dropped silently and the empty set is returned.
      if(ex instanceof FileNotFoundException) {
        // The Type's config file may not exist yet; create it and retry.
        generateAttributesFile();
        try {
          linkInfos.reconstructFromConfigFile(getAttributeManager());
        }
        catch (Exception ex2) {
          Debug.log("TypeCustomization getLinkInfos could not reconstruct link infos " +
                                 ex2.getMessage());
          Debug.printStackTrace(ex2);
        }
      }
    }

    return linkInfos;
  }

  /**
   * Synchronized so two threads cannot both see null and load the set twice.
   */
  public synchronized
  DynamicLinkInfoSet getLinkInfos() {
    if (linkInfos == null)
      readLinkInfos();

    return linkInfos;
  }

  /**
   * A null set means nothing was ever loaded or assigned, so nothing is written.
   */
  public void saveLinkInfos() {
    if(linkInfos==null)
      return;
    try {
      linkInfos.writeOutToConfigFile(getAttributeManager());
    }
    catch(FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        linkInfos.writeOutToConfigFile(getAttributeManager());
      }
      catch(FileNotFoundException fnfe2) {
        Debug.println(fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
      }
    }
  }

  public void setLinkInfos(DynamicLinkInfoSet links) {
    linkInfos = links;
  }

  public void setGraphCustomization(GraphCustomization gc) {
    graphCustomization = gc;
  }

  /**
   * Writes the graph settings into the attribute manager with the same create-file-and-retry-once
   * pattern as saveLinkInfos.
   */
  public void saveGraphCustomization() {
    if (graphCustomization == null)
      return;

    try {
      graphCustomization.setAttributes(getAttributeManager());
    }
    catch(FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        graphCustomization.setAttributes(getAttributeManager());
      }
      catch(FileNotFoundException fnfe2) {
        Debug.log(getAttributesFileGenerationErrorMsg("GraphCustomization") +
                               fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
      }
    }
  }

  public GraphCustomization getGraphCustomization() {
    if (graphCustomization == null)
      readGraphCustomization();

    return graphCustomization;
  }

  /**
   * Starts from a new GraphCustomization, so if both attempts fail the caller still gets default
   * settings rather than null.
   */
  private void readGraphCustomization() {
    graphCustomization = new GraphCustomization();

    try {
      graphCustomization.getAttributes(getAttributeManager());
    }
    catch (FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        graphCustomization.getAttributes(getAttributeManager());
      }
      catch (FileNotFoundException fnfe2) {
        Debug.log(getAttributesFileGenerationErrorMsg("GraphCustomization") +
                               fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
      }
    }
  }

  /**
   * Stores a copy of the array joined with an empty separator under the ACTIONTREELINKTYPES
   * attribute, so later changes to the caller's array are not seen.
   */
  public void setActionTreeLinkTypes(String [] ltypes) {
    setStringArrayAttribute(ACTION_TREE_LINK_TYPES,
                            Util.getStringArrayCopy(ltypes), "");
  }

  public String [] getActionTreeLinkTypes() {
    return getStringArrayAttribute(ACTION_TREE_LINK_TYPES, "");
  }

  public Memento getMemento() throws Exception {
    return new TypeCustomization(this);
  }

  public String getFeatureCode() throws Exception {
    return "license_not_required";
  }

  /**
   * Order matters: each value is assigned and then saved to this instance's own manager before
   * copyFieldsFrom renames the manager and copies the location info and link types.
   */
  public void acceptMemento(Memento memento) throws Exception {
    TypeCustomization c = (TypeCustomization) memento;
    setLinkInfos(c.getLinkInfos ());
    saveLinkInfos();
    setGraphCustomization(c.getGraphCustomization ());
    saveGraphCustomization();
    copyFieldsFrom(c);
  }

  /**
   * Copies the type name into the manager and recomputes configFileName from it; for example a
   * type renamed to "Router" now uses "Router.type".
   */
  protected void copyFieldsFrom(TypeCustomization b) {
    setTypeName(b.getTypeName());
    if(attributeManager!=null) {
      attributeManager.setTypeName(typeName);
      configFileName = configFileNameFor(typeName);
      // Carrying the old name lets the next generateAttributesFile remove the file stored under
      // the previous name.
      setOldTypeName(b.getOldTypeName());
      if(b.attributeManager!=null)
        b.copyAttributeLocationInfoTo(this);
      setActionTreeLinkTypes(b.getActionTreeLinkTypes());
    }
    else {
      throw new RespError("TypeCustomization.copyFieldsFrom attributeManager is null");
    }

    return;
  }

  /**
   * Deletes the config file named after oldTypeName so a renamed type does not leave its old file
   * behind.
   */
  private void conditionallyDeleteOldTypeFile() {
    if(oldTypeName!=null)
      new java.io.File(getConfigFilePathForType(oldTypeName)).delete();
  }

  /**
   * Creates the type configuration file.  An empty file is created first.
   * After which, this method uses accessor methods, which by default
   * write out the DynamicLinkInfoSet and GraphCustomization objects to the
   * type's configuration file.
   */
  protected void generateAttributesFile() {
    conditionallyDeleteOldTypeFile();
    // The path is resolved through ConfigRepository from the file name, for example "Router.type".
    String fileStr = ConfigRepository.getAbsoluteTypeAttributesFilename (getConfigFileName ());
    File typeConfigFile = new File (fileStr);

    try {
      // Opening and closing a FileOutputStream creates an empty file, or truncates an existing
      // one, before the values are written back.
      new FileOutputStream (fileStr).close();
    }
    catch (IOException ioe) {
      String errStr = "Could not create config file " + fileStr + " for " +
                      getTypeName ();
      Debug.println (errStr);
      Debug.printStackTrace (ioe);
      // Failure to create the file is turned into an unchecked RespError, which callers of the
      // attribute accessors do not catch.
      throw new RespError(new RespException(errStr + ": " + ioe.getMessage()));
    }
    
    // Each get loads the value from the file just created if it is not already in memory, and the
    // save writes it back.
    setLinkInfos(getLinkInfos());
    saveLinkInfos();
    setGraphCustomization(getGraphCustomization());
    saveGraphCustomization();
    setActionTreeLinkTypes(getActionTreeLinkTypes());
  }

  public String getConfigFileName() {
    return internalGetConfigFileName();
  }

  protected String internalGetConfigFileName() {
    // Computed once from the current type name and cached; copyFieldsFrom refreshes the cache
    // after a rename.
    if(configFileName==null)
      configFileName = configFileNameFor(getTypeName());
    return configFileName;
  }

  /**
   * Appends ".type"; a null name is logged, and Java string joining still gives "null.type".
   */
  public static String configFileNameFor(String typeName) {
    if(typeName==null)
      Debug.log("Configuration file name error. IEC-60697");
    return typeName + CONFIGFILE_EXTENSION;
  }

  public static String getConfigFilePathForType(String type) {
    return ConfigRepository.
        getAbsoluteTypeAttributesFilename(configFileNameFor(type));
  }

  /**
   * Subclasses must supply the class name handed to TypeConfigFileAttributeManager; this base
   * version always throws.
   */
  public String dataSourceClassName() {
    throw new RespError("" + getClass() +
                                " must override dataSourceClassName() " +
                                "method.");
  }

  public TypeAttributeManager getAttributeManager  () {
    return attributeManager;
  }

  public String getName() {
    return "TypeCustomization";
  }

  public String getImageName() {
    return "pinkorb.gif";
  }

  public String toString() {
    return getName();
  }

  /**
   * The viewer and the editor are both new TypeCustomizationEditor instances, so every call builds
   * a separate UI.
   */
  public UIFactory getUIFactory() {
    return new UIFactory() {
      public Viewer getViewer() throws Exception {
        return new TypeCustomizationEditor();
      }

      public Editor getEditor() throws Exception {
        return new TypeCustomizationEditor();
      }
    };
  }

  public void setTypeMemento(TypeMemento tm) {
    typeMemento = tm;
  }

  public TypeMemento getTypeMemento() {
    return typeMemento;
  }

  public void setPermissions(Permissions permissions) {
    getTypeMemento().setPermissions(permissions);
  }

  public Permissions getPermissions() {
    return getTypeMemento().getPermissions();
  }

  /**
   * Nothing is written here, while load reads two objects and then the subclass fields from its
   * reader.
   */
  public void save(SaveableObjectWriter writer) throws Exception {
    // Intentionally writes nothing.
  }
  
  /**
   * Reads link infos first and the action tree link types second, then loads subclass fields
   * reflectively.
   */
  public void load(SaveableObjectReader reader) throws Exception {
    setLinkInfos((DynamicLinkInfoSet)reader.loadFromStream ());
    actionTreeLinkTypes=(String[])reader.loadFromStream ();

    // Collect the class hierarchy up to TypeCustomization, then load the
    // fields of each subclass starting from the one nearest TypeCustomization.
    java.util.Stack superclasses = new java.util.Stack ();
    // Walks up from the runtime class, pushing each class until TypeCustomization is pushed or the
    // chain ends.
    boolean atLast=false;
    Class startingClass = this.getClass ();
    while (!atLast) {
      superclasses.push (startingClass);
      Class superClass = startingClass.getSuperclass ();
      if (superClass==null)
        atLast=true;
      else if (superClass.equals (TypeCustomization.class)) {
        // Example: for C extends B extends TypeCustomization the stack holds C, B,
        // TypeCustomization, so the pops below give TypeCustomization, B, C.
        superclasses.push (superClass);
        atLast=true;
      }
      else
        startingClass = superClass;
    }

    while (!superclasses.empty ()) {
      Class currentClass = (Class)superclasses.pop ();
      // TypeCustomization's own fields are skipped because link infos and link types were read
      // above; the others load from the class nearest TypeCustomization down to the runtime class.
      if (currentClass!=TypeCustomization.class)
        reader.loadFields (this, currentClass);
    }
  }

  public Object getField(Field field) throws Exception {
    return null;
  }

  public void setField(Field field, Object val) throws Exception {
  }

  public SizedEnumerationIfc enumerateAllAttributeNames() {
    CompositeEnumeration ce = new CompositeEnumeration();
    ce.add(Utils.enumerateArray(ATTR_NAME_ARRAY));
    return new SizedEnumeration(ce);
  }

  public String getLocation(String variableName) {
    return getAttributeManager().getLocation(variableName);
  }

  /**
   * The name is matched case-insensitively, so "actionTreeLinkTypes" works; any other name returns
   * null.
   */
  public Object getVar(String name) {
    if(name.toUpperCase().equals(ACTION_TREE_LINK_TYPES)) {
      String [] linkTypes = getActionTreeLinkTypes();
      // The stored strings are wrapped as a VarGettableEnumeration; if the manager returned null,
      // null is returned.
      if(linkTypes!=null)
        return new VarGettableEnumeration(Utils.enumerateStrings(linkTypes));
      else
        return null;
    }
    else
      return null;
  }

  public void setVar(String name, Object val) throws Exception {
    Debug.log("TypeCustomization.setVar(" + name + " -> " + val +
                           ") not implemented -- ignoring");
  }

  /**
   * The compound-variable flag is ignored and the call is forwarded to the two-argument form,
   * which only logs.
   */
  public void setVar(String name, Object val, boolean atTopOfCompoundVar) throws Exception {
    // behave as if we are called like this setVar(name,val);
    setVar (name, val);
  }
  
  public int getSQLType(String name) throws Exception {
    return 0;
  }

  public java.util.Enumeration enumerateVarNames() throws Exception {
    return enumerateAllAttributeNames();
  }


  public String getTypeName() { return typeName; }
  public void setTypeName(String typeName) { this.typeName = typeName; }
  private String getOldTypeName()  { return oldTypeName; }
  private void setOldTypeName(String oldTypeName)  { this.oldTypeName = oldTypeName; }
  /**
   * The flag is passed on only when the manager reads from a config file; memory-based managers
   * have no new state.
   */
  public void setNewState(boolean isNew) {
    this.isNew = isNew;
    if(attributeManager!=null &&
       attributeManager instanceof TypeConfigFileAttributeManager)
      ((TypeConfigFileAttributeManager)attributeManager).setTypeInNewState(isNew);
  }

  public boolean getNewState() { return isNew; }

  /**
   * Write order is type name, old name or null, link infos, graph customization, manager state,
   * link types; readExternal must read in exactly this order.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeObject(getTypeName());
    TypeMemento tm = getTypeMemento();
    // The old name is sent only when the memento reports a rename during the edit, otherwise null,
    // so the receiver removes a stale file only after a real rename.
    if(tm!=null && tm.getTypeWasRenamedDuringEdit())
      out.writeObject(tm.getOldName());
    else
      out.writeObject(null);
    // Writes the field directly, so a never-loaded set goes out as null, while graph customization
    // goes through its getter and is loaded first if needed.
    out.writeObject(linkInfos);
    out.writeObject(getGraphCustomization());
    getAttributeManager().writeExternal(out);
    out.writeObject(getActionTreeLinkTypes());
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    setTypeName((String)in.readObject());
    setOldTypeName((String)in.readObject());
    // A received object has no manager yet, so it gets a memory-based one with newState false
    // before the manager's state is read into it.
    if(attributeManager==null)
      initializeTypeAttributeManager(typeName, false, true);
    linkInfos = (DynamicLinkInfoSet)in.readObject();
    setGraphCustomization((GraphCustomization)in.readObject());
    getAttributeManager().readExternal(in);
    setActionTreeLinkTypes((String[])in.readObject());
  }

  /**
   * Like the other attribute accessors, this recreates a missing file and retries once; if the
   * retry also fails it returns null.
   */
  protected String getAttribute(String attrName) {
    try {
      return getAttributeManager().getAttribute(attrName);
    }
    catch(FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        return getAttributeManager().getAttribute(attrName);
      }
      catch(FileNotFoundException fnfe2) {
        Debug.log(getAttributesFileGenerationErrorMsg(attrName) +
                               fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
        return null;
      }
    }
  }

  /**
   * If the retry also fails, -1 is returned, so callers cannot tell it apart from a stored -1.
   */
  protected int getIntAttribute(String attrName) {
    try {
      return getAttributeManager().getIntAttribute(attrName);
    }
    catch(FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        return getAttributeManager().getIntAttribute(attrName);
      }
      catch(FileNotFoundException fnfe2) {
        Debug.log(getAttributesFileGenerationErrorMsg(attrName) +
                               fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
        return -1;
      }
    }
  }


  protected String[] getStringArrayAttribute(String attrName, String separator) {
    try {
      return getAttributeManager().getStringArrayAttribute(attrName, separator);
    }
    catch(FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        return getAttributeManager().getStringArrayAttribute(attrName, separator);
      }
      catch(FileNotFoundException fnfe2) {
        Debug.log(getAttributesFileGenerationErrorMsg(attrName) +
                               fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
        return null;
      }
    }
  }

  /**
   * A null value is skipped on the first attempt and nothing is written.
   */
  protected void setAttribute(String attrName, Object attrValue) {
    try {
      if(attrValue!=null)
        getAttributeManager().setAttribute(attrName, attrValue);
    }
    catch(FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        getAttributeManager().setAttribute(attrName, attrValue);
      }
      catch(FileNotFoundException fnfe2) {
        Debug.log(getAttributesFileGenerationErrorMsg(attrName) +
                               fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
      }
    }
  }

  protected void setIntAttribute(String attrName, int attrValue) {
    try {
      getAttributeManager().setIntAttribute(attrName, attrValue);
    }
    catch(FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        getAttributeManager().setIntAttribute(attrName, attrValue);
      }
      catch(FileNotFoundException fnfe2) {
        Debug.log(getAttributesFileGenerationErrorMsg(attrName) +
                               fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
      }
    }
  }


  /**
   * Elements are joined with the given separator; setActionTreeLinkTypes passes an empty one.
   */
  protected void setStringArrayAttribute(
    String attrName, Object [] attrValue, String separator) {
    try {
      getAttributeManager().setStringArrayAttribute(attrName, attrValue, separator);
    }
    catch(FileNotFoundException fnfe) {
      generateAttributesFile();
      try {
        getAttributeManager().setStringArrayAttribute(attrName, attrValue, separator);
      }
      catch(FileNotFoundException fnfe2) {
        Debug.println(getAttributesFileGenerationErrorMsg(attrName) +
                               fnfe2.getMessage());
        Debug.printStackTrace(fnfe2);
      }
    }
  }

  /**
   * The attribute name is not used in the message; only the type name appears.
   */
  protected String getAttributesFileGenerationErrorMsg(String attrName) {
    return "Error creating configuration file for " + getTypeName() + ": ";
  }

  /**
   * Edits one TypeCustomization across tabs for dynamic links, Operator action link types,
   * permissions and, optionally, graph settings.
   */
  public static class TypeCustomizationEditor implements Editor {
    TypeCustomization current;
    protected DynamicLinkInfoSetEditor linkInfoSetEditor;
    ComboAccumulator actionLinkTypeAccumulator;
    protected LinePanel actionAttribsPanel;
    protected EditorSwitcher permissionsEditor;
    protected GraphCustomizationEditor graphCustomizationEditor;
    TabSwitcher ts;
    /**
     * These indices follow the order in which getComponent adds tabs, and getHelpMap depends on
     * that order.
     */
    static final int LINKINFOTAB=0;
    static final int ATTRIBTAB=1;
    static final int PERMTAB=2;
    static final int GRAPHTAB=3;

    
    public TypeCustomizationEditor() throws Exception {
      linkInfoSetEditor = new DynamicLinkInfoSetEditor();
      permissionsEditor = new EditorSwitcher();
      actionAttribsPanel = new LinePanel();
      // The last argument is passed through to ComboAccumulator, and the flag true is its first
      // constructor option; the four strings are its list titles and button labels.
      actionLinkTypeAccumulator= new ComboAccumulator(true, "Available Action Link Types", "Selected Link Types", "Add this LinkType", "Remove this LinkType", 4);        

      graphCustomizationEditor = new GraphCustomizationEditor();
      // Fetches the Action link type names from the server when the editor is built, so link types
      // added later appear only in new editors.
      String [] availableActionLinkTypes =
        ORBClient.getAvailableLinkTypeNames(null, "Action");
      // "Action" is listed first as a choice, ahead of the names fetched from the server.
      actionLinkTypeAccumulator.addChoice("Action");
      for(int i=0;i<availableActionLinkTypes.length;i++)
        actionLinkTypeAccumulator.addChoice(availableActionLinkTypes[i]);
      NCPanel actionLinksPanel = new NCGroupBox("Operator Action Tree Link Types");
      NCLabelArea actionAttribsLabel = new NCLabelArea();
      actionAttribsLabel.setColumns(80);
      actionAttribsLabel.setText("Any Action Trees which are linked " +
      "to objects of this Type using any " +
      "of these LinkTypes will be Operator actions.  To allow an Action Tree " +
      "to come up as an Operator action for all OrgNodes of this Type, create " +
      "a Dynamic Link to the Action Tree.");
      NCPanel actionAttribsPanelHousing = new NCPanel();
      actionAttribsPanelHousing.setLayout(new BorderLayout());
      actionAttribsPanelHousing.add(actionAttribsLabel,BorderLayout.NORTH);
      actionAttribsPanelHousing.add(actionLinkTypeAccumulator,BorderLayout.SOUTH);
      actionLinksPanel.add(actionAttribsPanelHousing);
      actionAttribsPanel.add(actionLinksPanel,true);
    }

    public String getName() { return "TypeCustomizationEditor"; }

    /**
     * Builds a new TabSwitcher on each call, replacing the one getHelpMap reads.
     */
    public Component getComponent() throws Exception {
      ts = new TabSwitcher();
      ts.addComponent("Dynamic Links", null, linkInfoSetEditor.getComponent());
      ts.addComponent("Operator Actions", null, actionAttribsPanel);
      ts.addComponent("Permissions", null, permissionsEditor.getComponent());
      // The graph tab is shown only when the client property is true; the graph editor is still
      // filled and read either way.
      if (ConfigRepository.getBooleanProperty("client.props", "client.showgraphcustomizationeditor", false))
        ts.addComponent ("Graph Customization",null,graphCustomizationEditor.getComponent ());

      return ts.getComponent();
    }

    /**
     * Returns false for null without touching the sub-editors; otherwise each tab is loaded from
     * the object.
     */
    public boolean setCurrentObject(Object currentObject) throws Exception {
      current = (TypeCustomization) currentObject;
      if (current == null) return false;
      linkInfoSetEditor.setCurrentObject(current.getLinkInfos());
      // Clears earlier selections first so switching objects does not merge their link types.
      actionLinkTypeAccumulator.removeAllSelections();
      actionLinkTypeAccumulator.addSelections(current.getActionTreeLinkTypes());
      // The permissions tab is filled only when the memento allows writing and permissions exist;
      // otherwise it is given null.
      if(current.getTypeMemento().canWrite() && current.getPermissions()!=null)
        permissionsEditor.setCurrentObject(current.getPermissions());
      else
        permissionsEditor.setCurrentObject(null);
      graphCustomizationEditor.setCurrentObject (current.getGraphCustomization ());
      return true;
    }

    public Object getCurrentObject() { return current; }

    public String getHelpMap() {
      // The default branch covers the graph tab and any other index.
      switch(ts.getCurrentTab()) {
        case LINKINFOTAB: return linkInfoSetEditor.getHelpMap();
        case ATTRIBTAB: return "interface.data.window.databasedatatype";
        case PERMTAB: return permissionsEditor.getHelpMap();
        default: return "interface.data.window.databasedatatype";
      }
    }

    /**
     * Each sub-editor's read runs before its getCurrentObject, so the values taken are the edited
     * ones.
     */
    public void read() throws Exception {
      linkInfoSetEditor.read();
      
      // Selections are turned into a String array and stored through setActionTreeLinkTypes, which
      // writes them to the attribute manager straight away.
      current.setActionTreeLinkTypes(Util.arrayToStringArray(actionLinkTypeAccumulator.getSelections()));
      
      current.setLinkInfos((DynamicLinkInfoSet) linkInfoSetEditor.getCurrentObject());
      permissionsEditor.read();
      Permissions newPerms = (Permissions) permissionsEditor.getCurrentObject();
      // A null result leaves the existing permissions unchanged.
      if(newPerms!=null)
        current.setPermissions(newPerms);
      graphCustomizationEditor.read ();
      current.setGraphCustomization ((GraphCustomization)graphCustomizationEditor.getCurrentObject ());
    }
  }
}
