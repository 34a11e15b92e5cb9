/*
 * Provides a panel for managing types that is built only when first needed. A TypeListSelector
 * lists the TypeIdentifiers fetched through ORBClient. Choosing one loads its TypeMemento through
 * a command and shows it in a TypeMementoEditor. The panel is built on first focus or on the first
 * getComponent call, and builtPanel guards that single build. Actions from the editor reload the
 * list, invalidate the client memento cache and notify the registered Subscriber. The class also
 * holds commands for adding and deleting types, and static tables that map display names of type
 * kinds to the class names stored in a memento.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.dialog.StringChoiceDialog;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.TypeMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TypeListMementoEditor extends JPanel implements FocusListener {


  TypeMementoEditor editor;
  TypeListSelector selector;
  TypeIdentifier[] typeIdentifiers;
  /**
   * Display names for type kinds; each one that appears in orgNodeTypeNames pairs by position with
   * a class name in orgNodeClassNames.
   */
  static final String INTERNAL_TYPE_NAME = "Internal Stored";
  static final String NUMERIC_TYPE_NAME = "Internal Numeric Based";
  static final String ROTA_TYPE_NAME = "Rota";
  static final String URL_TYPE_NAME = "URL Document";
  static final String SQL_TYPE_NAME = "SQL Database";
  static final String JNDI_TYPE_NAME = "LDAP";
  /**
   * Computed from Util.getProperProductName() once, when the class is initialised, as
   * SERVICE_TYPE_NAME is below.
   */
  static final String FILTER_TYPE_NAME = Util.getProperProductName() + " Filter";
  static final String ACTION_TYPE_NAME = "Action Tree (Required)";
  static final String HIBERNATION_TYPE_NAME = "Hibernation (Required)";
  static final String LINKTYPE_TYPE_NAME = "Link Type (Required)";
  static final String SCHEDULE_TYPE_NAME = "Schedule";
  static final String SERVICE_TYPE_NAME = Util.getProperProductName() +
      " Service (Required)";
  static final String VIEW_TYPE_NAME = "View";
  static final String CORBA_TYPE_NAME = "DSA Mediator";

  /**
   * Class names stored in a memento for each kind; ROTA_TYPE_CLASS and URL_TYPE_CLASS are not in
   * orgNodeClassNames, so the lookups below return them unchanged.
   */
  static final String INTERNAL_TYPE_CLASS =
      "com.velvedex.response.dblayer.InternalOrgNode";
  static final String NUMERIC_TYPE_CLASS =
      "com.velvedex.response.dblayer.DefaultNumericOrgNode";
  static final String ROTA_TYPE_CLASS =
      "com.velvedex.response.dblayer.Rota";
  static final String URL_TYPE_CLASS =
      "com.velvedex.response.dblayer.HtmlDocument";
  static final String SQL_TYPE_CLASS =
      "com.velvedex.response.dblayer.SQLOrgNode";
  static final String JNDI_TYPE_CLASS =
      "com.velvedex.response.dblayer.JNDIOrgNode";
  static final String FILTER_TYPE_CLASS =
      "com.velvedex.response.dblayer.FilterHolder";
  static final String ACTION_TYPE_CLASS =
      "com.velvedex.response.dblayer.ActionNode";
  static final String HIBERNATION_TYPE_CLASS =
      "com.velvedex.response.dblayer.ActionTreeState";
  static final String LINKTYPE_TYPE_CLASS =
      "com.velvedex.response.dblayer.LinkType";
  static final String SCHEDULE_TYPE_CLASS =
      "com.velvedex.response.timerange.CompositeTimeRange";
  static final String SERVICE_TYPE_CLASS =
      "com.velvedex.response.service.DummyService";
  static final String VIEW_TYPE_CLASS =
      "com.velvedex.response.dblayer.View";
  static final String CORBA_TYPE_CLASS =
      "com.velvedex.response.corbadsa.CorbaDSAOrgNode";

  /**
   * Assigned by buildCommands, so it stays null until the panel has been built.
   */
  public Command addNewTypeCmd;
    public Command deleteTypeCmd;
    public Command editTypeCmd;
    static String[] orgNodeTypeNames;
    static String[] orgNodeClassNames;
    /**
     * Static, so one subscriber is shared by every instance, and addSubscriber on any instance
     * replaces it.
     */
    static Subscriber _subscriber = null;
    /**
     * Only the kinds offered when creating a type; every entry is also in orgNodeTypeNames, so
     * getOrgNodeClassForName maps each choice to a class name.
     */
    static String[] orgNodeTypeNamesToDisplay;

  static {

    // Copied element by element with a cast because this array is declared as Object[].
    Object[]  nodes = new Object[] {INTERNAL_TYPE_NAME,
	SQL_TYPE_NAME, CORBA_TYPE_NAME, JNDI_TYPE_NAME};

    orgNodeTypeNamesToDisplay = new String[nodes.length];
    for (int i = 0; i < nodes.length; i++)
	orgNodeTypeNamesToDisplay[i] = (String) nodes[i];


    // orgNodeTypeNames and orgNodeClassNames are parallel arrays: the name at index i belongs to
    // the class at index i, so entries must be added or removed at the same position in both.
    orgNodeTypeNames = new String[] {INTERNAL_TYPE_NAME,
	NUMERIC_TYPE_NAME, SQL_TYPE_NAME, JNDI_TYPE_NAME,
	FILTER_TYPE_NAME, ACTION_TYPE_NAME, HIBERNATION_TYPE_NAME, LINKTYPE_TYPE_NAME,
	SCHEDULE_TYPE_NAME, SERVICE_TYPE_NAME, VIEW_TYPE_NAME, CORBA_TYPE_NAME
	};

    orgNodeClassNames = new String[] {INTERNAL_TYPE_CLASS,
	NUMERIC_TYPE_CLASS, SQL_TYPE_CLASS, JNDI_TYPE_CLASS,
	FILTER_TYPE_CLASS, ACTION_TYPE_CLASS, HIBERNATION_TYPE_CLASS, LINKTYPE_TYPE_CLASS,
	SCHEDULE_TYPE_CLASS, SERVICE_TYPE_CLASS, VIEW_TYPE_CLASS,
	CORBA_TYPE_CLASS
	};

  }

  public void focusLost(FocusEvent e) {
  }

  /**
   * Finds the class name's index and returns the name at the same index, e.g. the SQLOrgNode class
   * is at index 2 and gives "SQL Database"; when the lookup gives -1 the input is returned
   * unchanged.
   */
  public static String getNameForOrgNodeClass(String className) {
    int index = Util.indexOf(orgNodeClassNames, className);

    if (index == -1)
      return className;
    else
      return orgNodeTypeNames[index];
  }

  /**
   * Inverse of getNameForOrgNodeClass; a name that is not in the table is returned as given.
   */
  public static String getOrgNodeClassForName(String name) {
    int index = Util.indexOf(orgNodeTypeNames, name);

    if (index == -1)
      return name;
    else
      return orgNodeClassNames[index];
  }


  /**
   * Creates no children; editor and selector stay null until buildPanel runs.
   */
  public TypeListMementoEditor() {}

  public void addSubscriber(Subscriber s) {
    this._subscriber = s;
  }

  public void notifySubscriber() throws RemoteException {
    if (this._subscriber != null)
      this._subscriber.update(this, null);

  }

  /**
   * The first focus event builds the panel; later ones find builtPanel set and do nothing.
   */
  public void focusGained(FocusEvent e) {
    if (!builtPanel)
      buildPanel();
  }


  boolean builtPanel = false;

  public void buildPanel() {
    editor = new TypeMementoEditor();

    // An editor action may change the set of types, so the list is fetched again, cached mementos
    // are dropped and the subscriber is told; failures are logged and reported against the system
    // manager frame.
    editor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	try {
	  loadTypeList();
	  ORBClient.invalidateOrgNodeMementoCache();
	  notifySubscriber();
	}
	catch (Exception ex) {
	  Debug.printStackTrace(ex);
	  Response.catchException(ex, Response.getSystemManagerFrame());
	}
      }
    });


    selector = new TypeListSelector();
    selector.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent ev) {

	try {
	  // The remote fetch happens in doit, while the editor update is queued with invokeLater so
	  // setCurrentObject runs on the Swing event thread whichever thread doit runs on.
	  ThreadedDialogedCommand cmd = new ThreadedDialogedCommand() {
	    public boolean doit(Object argument) throws Exception {

	      // The key is the string form of the selected TypeIdentifier.
	      final TypeMemento memento = ORBClient.getTypeMemento(
		  "" + selector.getSelectedType(), false, false);

	      SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		  try {
		    editor.setCurrentObject(
			memento);
	      }
		  catch (Exception ex) {
		    Response.catchException(ex);
	      }
	      }
	      });
	      // Returns true as soon as the update is queued, before the editor has shown the memento.
	      return true;
    }

	    public String getDescription() {
	      return "Loading " + selector.getSelectedType() + " Type";
    }

	    public Component getContextComponent() {
	      return selector;
	    }
	  };

	  cmd.doCommand(null);
    }
	catch (Exception ex) {
	  Debug.printStackTrace(ex);
	  Response.catchException(ex, Response.getSystemManagerFrame());
    }
      }
    });

    // buildPanel can be entered from getComponent, and getComponent from here; builtPanel is set
    // before this call so getComponent does not enter buildPanel again.
    builtPanel = true;
    this.setLayout(new PackerLayout());
    try {
      add(getComponent(),
	  "component;side=top;expand=true;fill=both;anchor=nw");
      // Fills the selector after the component is added; an exception from either step is
      // reported, and the build still goes on to clear the status and build the commands.
      loadTypeList();
    }
    catch (Exception ex) {
      Response.catchException(ex);
    }

    Response.status("", Response.getResponseMainFrame());


    builtPanel = true;

    // The commands use selector and editor, so they are built last.
    buildCommands();

  }

  /**
   * Remembers the selected name before the list is replaced, then selects it again by name;
   * setSelectedItem falls back to the first entry when that name is gone, as after a delete.
   */
  void loadTypeList() throws Exception {
    String selected = selector.getSelectedTypeName();
    typeIdentifiers = ORBClient.getTypeIdentifiers();
    selector.setCurrentObject(typeIdentifiers);

    if (selected != null)
      selector.setSelectedItem(selected);

  }

  void buildCommands() {
    // Asks for a name, then a kind, saves a new memento, and adds the new type to the list locally
    // instead of reloading the whole list.
    addNewTypeCmd = new Command() {
      public boolean doit(Object argument) throws Exception {
	TypeMemento memento = null;
	String name = null;

	TypeNameDialog nameDialog = new TypeNameDialog(
	    AwtUtils.getFrame(TypeListMementoEditor.this), "Type Name",
	    "Please enter the name of the new Type",
	    new NoBlankSpaceTextInput());
	nameDialog.setVisible(true);

	name = nameDialog.getName();
	// Cancelling the name dialog leaves name null, and an empty name is rejected as well; both
	// return false before the server is contacted.
	if (name == null || name.equals(""))
	  return false;

	StringChoiceDialog dialog = new StringChoiceDialog(
	    AwtUtils.getFrame(TypeListMementoEditor.this),
	    "Please choose the Type class", "Please choose the Type class");

	dialog.setChoices(orgNodeTypeNamesToDisplay);
	dialog.setVisible(true);

	if (dialog.getResult()) {
	  String choice = dialog.getChoice();
	  // Maps the chosen display name to its class, e.g. "LDAP" gives the JNDIOrgNode class name.
	  String object = getOrgNodeClassForName(choice + "");
	  TypeIdentifier typeIdentifier;

	  memento = new TypeMemento();

	  memento.setName(name);
	  // The new type allows only the chosen class and also uses it as the class to create.
	  memento.setOrgNodeClassNames(new String[] {object});
	  memento.setCreateOrgNodeClassName(object);

	  ORBClient.acceptTypeMemento(memento);

	  // Read again by name after saving, so the TypeIdentifier comes from the server's copy.
	  memento = ORBClient.getTypeMemento(memento.getName());
	  typeIdentifier = memento.getTypeIdentifier();

	  // Appending keeps the local array in step with the server without another getTypeIdentifiers
	  // call.
	  typeIdentifiers = Util.appendToTypeIdentifierArray(typeIdentifiers,
	      typeIdentifier);

	  selector.setCurrentObject(typeIdentifiers);

	  selector.setSelectedItem(memento.getName());
	  return true;
  }

	return false;
      }

      public String getText() {
	return "New";
      }

      public String getDescription() {
	return "Add new type";
      }
    };

    // Deletes the type shown in the editor after a yes/no confirmation, and returns true whether
    // or not the user confirms.
    new Command() {
      public boolean doit(Object argument) throws Exception {
	TypeMemento memento = (TypeMemento) editor.getCurrentObject();

	MsgDialog dialog = new MsgDialog(AwtUtils.getJFrame(selector),
	    MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Delete Type",
	    "Are you sure? This will remove the type \"" +
	    memento.getName() +
	    "\" permanently." );

	dialog.setVisible(true);

	if (dialog.getResult()) {
	  memento.setModified(true);
	  TypeIdentifier typeIdentifier = memento.getTypeIdentifier();
	  // A type is deleted by renaming it with a marker prefix and saving it
	  memento.setName("$$DELETED$$" + memento.getName());
	  // The identifier is renamed too so it matches the memento, e.g. "Pager" becomes
	  // "$$DELETED$$Pager"; the list is then fetched again.
	  typeIdentifier.setName(memento.getName());
	  ORBClient.acceptTypeMemento(memento);

	  loadTypeList();
	}

	return true;
      }

      public String getText() {
	return "Delete";
      }

      public String getDescription() {
	return "Delete the selected type";
      }
    };
  }


  /**
   * Builds the panel on first use, then wraps the editor's component in a new NCPanel on each
   * call.
   */
  public Component getComponent() throws Exception {
    if (!builtPanel) buildPanel();

    NCPanel p = new NCPanel();
    p.setLayout(new BorderLayout());
    p.add(editor.getComponent(), BorderLayout.CENTER);

    return p;
  }

}
