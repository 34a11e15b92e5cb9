/*
 * Holds a person's name, contact fields and a list of action tree names, and keeps the node key in
 * step with the first and last name. acceptMemento copies the first name, last name and action
 * trees from a UserMemento and then hands the same memento to the parent class. The action tree
 * list is created lazily and may be null, and every accessor treats null as empty.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.UserMemento;

import java.util.Enumeration;
import java.util.Vector;

public class User extends InternalOrgNode {
    protected String first;
    protected String last;
    protected String email;
    protected String userClass;
    protected String pagerNum;
    protected String userImage;
    protected Vector actionTrees;

    public String getMementoClassName() {
        return "com.velvedex.response.memento.UserMemento";
    }

    public Memento getMemento() throws Exception {
        return new UserMemento(this);
    }

    public void acceptMemento(Memento memento) throws Exception {
        // The memento must be a UserMemento, or the cast throws ClassCastException.
        UserMemento eventMemento = (UserMemento) memento;

        Debug.println("User accepting: " + eventMemento.getName());

        //
        // Read fields from the memento
        //
        setFirst(eventMemento.getFirst());
        setLast(eventMemento.getLast());

        //
        // Read the action trees
        //
        clearActionTrees();
        for (Enumeration treeEnum = eventMemento.enumerateActionTrees();
             treeEnum.hasMoreElements(); ) {
            addActionTree((String) treeEnum.nextElement());
        }
        super.acceptMemento(memento);
    }

    public void addActionTree(String actionTree) {
        // The list is created on the first add; clearActionTrees sets it back to null rather than
        // emptying it.
        if (actionTrees == null) {
            actionTrees = new Vector();
        }
        actionTrees.addElement(actionTree);
    }

    public Enumeration enumerateActionTrees() {
        if (actionTrees == null) {
            // A fresh empty enumeration spares callers a null check while no tree has been added.
            return new Vector().elements();
        }
        return actionTrees.elements();
    }

    public void removeActionTree(String actionTree) {
        if (actionTrees == null) {
            return;
        }
        // Vector.removeElement drops only the first equal entry, so a name that was added twice is
        // still listed once.
        actionTrees.removeElement(actionTree);
    }

    public void clearActionTrees() {
        actionTrees = null;
    }

    private void updateName() {
        // The key is rebuilt from both parts on each setter, so setting only the first name "Ann"
        // gives the key "Ann null".
        setKey(getFirst() + " " + getLast());
    }

    public void setFirst(String _first) {
        first = _first;
        updateName();
    }

    public String getFirst() {
        return first;
    }

    public void setLast(String _last) {
        last = _last;
        updateName();
    }

    public String getLast() {
        return last;
    }

    public void setUserClass(String _userClass) {
        userClass = _userClass;
    }

    public String getUserClass() {
        return userClass;
    }

    public void setPagerNum(String _pagerNum) {
        pagerNum = _pagerNum;
    }

    public String getPagerNum() {
        return pagerNum;
    }

    public void setUserImage(String _userImage) {
        userImage = _userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public String toString() {
        return getName();
    }
}
