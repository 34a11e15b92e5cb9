/*
 * Holds a detached, editable copy of one decision branch of an action graph: its name, test and
 * mapping expressions, execution flags and the memento of the action node it leads to. The OrgNode
 * constructor copies these from a database ActionDecisionBranch and resolves the target node's
 * memento. It reuses a memento that ActionNode already returns for that node, and otherwise builds
 * one from the links table. The parent node memento is not filled in there and must be set
 * afterwards, because the root-propagation methods read both parent and target. save and load
 * stream the fields class by class through the Saveable reader and writer, and the graph adapter
 * presents the branch in the editor.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.response.client.ActionDecisionBranchMementoUIFactory;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.dblayer.ActionDecisionBranch;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.OrgNode;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Stack;

public class ActionDecisionBranchMemento extends OrgNodeMemento
        implements ActionMemento, Saveable {

    static final long serialVersionUID = -4936743927362617789L;

    String name;

    ActionNodeMemento parentActionNodeMemento;

    ActionNodeMemento nextActionNodeMemento;

    /**
     * A branch starts active with both execution flags off; the OrgNode constructor overwrites all
     * three from the database object.
     */
    boolean active = true,

            specialExecute = false, alwaysExecute = false;

    String testExpression, antFileName;

    protected String mappingExpression;

    /**
     * Being transient, this flag is not carried by standard Java serialization, so a deserialized
     * copy starts with false.
     */
    transient boolean complete = false;

    /**
     * Class objects are looked up on first use in save or load and then reused; a failed lookup
     * surfaces as NoClassDefFoundError through classForName.
     */
    static Class actionDecisionBranchMementoClass, orgNodeMementoClass,
            objectClass;

    public void setComplete(boolean c) {
        complete = c;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Sets only the type identifier, through the superclass constructor; name, expressions and
     * node links stay null.
     */
    public ActionDecisionBranchMemento() throws Exception {
        super(new TypeIdentifier("Action"));
    }

    public ActionDecisionBranchMemento(OrgNode myMemento) throws Exception {
        this(myMemento, null);
    }

    /**
     * links is passed on to getMemento only when no memento is returned for the target node; the
     * one-argument constructor passes null. A myMemento that is not an ActionDecisionBranch fails
     * the cast with ClassCastException, and one without a target node raises RespException.
     */
    public ActionDecisionBranchMemento(OrgNode myMemento, Hashtable links)
            throws Exception {
        super();

        this.setPermissions(myMemento.getPermissions().getCopy());

        ActionDecisionBranch mm = (ActionDecisionBranch) myMemento;
        this.setName(mm.getName());

        this.setTypeIdentifier(new TypeIdentifier("Action"));

        orgNodeClassName = "com.velvedex.response.dblayer.ActionDecisionBranch";

        // test if mm.getNextActionNode() == null
        // throw an exception

        if (mm.getNextActionNode() == null) {
            throw new RespException("ActionDecisionBranch: "
                    + this.getName() + " has no target Action Node."
                    + "  It is invalid.  Please fix it.");
        } else {

            ActionNodeMemento amm = null;
            // Asking ActionNode first lets a memento already made for the target be reused; a new
            // one is built from links only when this returns null.
            amm = ActionNode
                    .getMementoForActionNode(mm.getNextActionNode());

            // otherwise build the memento using the links

            if (amm == null) {
                amm = (ActionNodeMemento) mm.getNextActionNode()
                        .getMemento(links);
            }
            this.setNextActionNodeMemento(amm);
        }

        typeIdentifier = new TypeIdentifier("Action");

        this.setActive(mm.isActive());
        this.setAlwaysExecute(mm.isAlwaysExecute());
        this.setSpecialExecutable(mm.isSpecialExecutable());
        this.setTestExpression(mm.getTestExpression());
        this.setMappingExpression(mm.getMappingExpression());

    }

    /**
     * Sets only the name and type; target, parent and expressions stay null, so both node mementos
     * must be assigned before the root-propagation methods are called.
     */
    public ActionDecisionBranchMemento(String n) {
        super();

        this.setName(n);
        this.setTypeIdentifier(new TypeIdentifier("Action"));

    }

    /**
     * Accepts any object, including null, and reports success without changing any state.
     */
    public boolean setCurrentObject(Object mm) {
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean a) {
        active = a;
    }

    public void setAlwaysExecute(boolean a) {
        alwaysExecute = a;
    }

    public boolean isAlwaysExecute() {
        return alwaysExecute;
    }

    public void setSpecialExecutable(boolean e) {
        specialExecute = e;
    }

    public boolean isSpecialExecutable() {
        return specialExecute;
    }

    public String getTestExpression() {
        return testExpression;
    }

    public void setTestExpression(String e) {
        testExpression = e;
    }

    public void setMappingExpression(String m) {
        mappingExpression = m;
    }

    public String getMappingExpression() {
        return mappingExpression;
    }

    public void setNextActionNodeMemento(ActionNodeMemento a) {
        nextActionNodeMemento = a;
    }

    public ActionNodeMemento getNextActionNodeMemento() {
        return nextActionNodeMemento;
    }

    public void setParentActionNodeMemento(ActionNodeMemento a) {
        parentActionNodeMemento = a;
    }

    public ActionNodeMemento getParentActionNodeMemento() {
        return parentActionNodeMemento;
    }

    public void setAntFileName(String a) {
        antFileName = a;
    }

    public String getAntFileName() {
        return antFileName;
    }

    /**
     * Returns null when no name has been set.
     */
    public String toString() {
        return this.getName();
    }

    public UIFactory getUIFactory() throws Exception {
        return new ActionDecisionBranchMementoUIFactory();
    }

    public String getImageName() {
        return "links1.gif";
    }

    /**
     * The runtime class and its superclasses are pushed onto a stack, then popped so fields are
     * written from the most general class down. For a plain ActionDecisionBranchMemento the walk
     * runs up to Object, so the pops go Object, any classes in between, OrgNodeMemento,
     * ActionDecisionBranchMemento. All but OrgNodeMemento and Object are written. For a subclass
     * the walk stops at ActionDecisionBranchMemento, so that class is written first and the
     * subclass second.
     */
    public void save(SaveableObjectWriter s)
            throws Exception {

        // collect the class hierarchy, then save the fields of each class
        // from the top down, skipping OrgNodeMemento and Object

        boolean end_recurse = false;
        Class current_class = this.getClass();

        Stack parent_stack = new Stack();

        while (!end_recurse) {

            parent_stack.push(current_class);

            current_class = current_class.getSuperclass();

            if (current_class == null) {

                end_recurse = true;

            } else {

                // Meeting ActionDecisionBranchMemento as a superclass ends the walk, so for
                // subclasses nothing above it is visited.
                if (current_class.equals((actionDecisionBranchMementoClass == null) ? (actionDecisionBranchMementoClass = classForName("com.velvedex.response.memento.ActionDecisionBranchMemento")) : actionDecisionBranchMementoClass)) {

                    parent_stack.push(current_class);

                    end_recurse = true;
                }
            }
        }

        while (!parent_stack.empty()) {

            current_class = (Class) parent_stack.pop();

            // Excluding these two classes keeps their fields out of the stream.
            if (!(current_class.equals((orgNodeMementoClass == null) ? (orgNodeMementoClass = classForName("com.velvedex.response.memento.OrgNodeMemento")) : orgNodeMementoClass) || current_class.equals((objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass))) {

                s.saveFields(this, current_class);

            }
        }
    }

    /**
     * Uses the same walk and the same exclusions as save, so classes are visited in the same order
     * their fields were written.
     */
    public void load(SaveableObjectReader s)
            throws Exception {

        // collect the class hierarchy, then load the fields of each class
        // from the top down, skipping OrgNodeMemento and Object

        boolean end_recurse = false;
        Class current_class = this.getClass();

        Stack parent_stack = new Stack();

        while (!end_recurse) {

            parent_stack.push(current_class);

            current_class = current_class.getSuperclass();

            if (current_class == null) {

                end_recurse = true;

            } else {

                if (current_class.equals((actionDecisionBranchMementoClass == null) ? (actionDecisionBranchMementoClass = classForName("com.velvedex.response.memento.ActionDecisionBranchMemento")) : actionDecisionBranchMementoClass)) {

                    parent_stack.push(current_class);

                    end_recurse = true;
                }
            }
        }

        while (!parent_stack.empty()) {

            current_class = (Class) parent_stack.pop();

            if (!(current_class.equals((orgNodeMementoClass == null) ? (orgNodeMementoClass = classForName("com.velvedex.response.memento.OrgNodeMemento")) : orgNodeMementoClass) || current_class.equals((objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass))) {

                s.loadFields(this, current_class);

            }
        }
    }

    /**
     * Requires nextActionNodeMemento to be set and, for a non-root target, parentActionNodeMemento
     * too. A root target becomes its own root, while any other target takes the parent's root, so
     * a root spreads down one branch at a time.
     */
    public void setRootNodeMemento() throws Exception {
        // set the target node's rootNodeMemento
        // from the parent node's rootNodeMemento

        if (nextActionNodeMemento.getRoot()) {
            nextActionNodeMemento.setRootNodeMemento(nextActionNodeMemento);
        } else
            nextActionNodeMemento.setRootNodeMemento(parentActionNodeMemento
                    .getRootNodeMemento());

    }

    /**
     * Applies the same rule as setRootNodeMemento and returns the root it assigned: the target
     * itself when it is a root, otherwise the parent's root.
     */
    public ActionNodeMemento setAndReturnRootNodeMemento() throws Exception {
        ActionNodeMemento arm = null;
        // set the target node's rootNodeMemento
        // from the parent node's rootNodeMemento

        if (nextActionNodeMemento.getRoot()) {
            nextActionNodeMemento.setRootNodeMemento(nextActionNodeMemento);
            return nextActionNodeMemento;
        } else {
            nextActionNodeMemento.setRootNodeMemento(parentActionNodeMemento
                    .getRootNodeMemento());
            arm = parentActionNodeMemento.getRootNodeMemento();
        }

        return arm;

    }

    /**
     * Applies r to the target node only; the branch keeps no root of its own.
     */
    public void setRootNodeMemento(ActionNodeMemento r) {
        nextActionNodeMemento.setRootNodeMemento(r);
    }

    /**
     * Field.get and Field.set are called from inside this class, so Java's access checks treat
     * this class as the caller.
     */
    public Object getField(Field f) throws Exception {
        return f.get(this);
    }

    public void setField(Field f, Object o) throws Exception {
        f.set(this, o);
    }

    public OrgNodeMemento shallowCopy() throws Exception {
        return null;
    }

    public Graphable getGraphableObject() {
        return new ActionDecisionBranchMementoGraphAdapter(this);
    }

    /**
     * Turns the checked ClassNotFoundException into an error so the lookup can sit inside the
     * inline conditional expressions of save and load.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
