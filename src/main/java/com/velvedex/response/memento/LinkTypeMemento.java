/*
 * Holds a link type: beyond what InternalOrgNodeMemento stores, two lists of type names
 * restricting where a link may start and point, back-link and hidden flags, and a link type
 * identifier. The OrgNode constructor fills all of these from a LinkType; the other two
 * constructors create only empty lists. The set and restrict methods append to the lists, the
 * clear methods empty them, and init replaces them with new empty ones.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.LinkTypeMementoEditor;
import com.velvedex.response.client.LinkTypeMementoViewer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.dblayer.LinkType;
import com.velvedex.response.dblayer.OrgNode;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class LinkTypeMemento extends InternalOrgNodeMemento implements Memento, Serializable, DebugIfc {
    static final long serialVersionUID = -9122000590564930446L;
    Vector fromTypes;
    Vector toTypes;
    boolean isBackLink = false;
    boolean isHidden = false;
    /**
     * Set only by the OrgNode constructor; the TypeIdentifier constructor hands its argument to
     * the superclass and leaves this null.
     */
    TypeIdentifier linkTypeId;

    /**
     * init must come after super and before the set calls, since the lists are null until it runs;
     * the cast throws ClassCastException for a node that is not a LinkType.
     */
    public LinkTypeMemento(OrgNode linkTypeNode)
            throws Exception {
        super(linkTypeNode);
        this.init();
        LinkType lt = (LinkType) linkTypeNode;
        this.setName(lt.getName());
        this.clearAllTypes();
        this.setFromTypes(lt.getFromTypes());
        this.setToTypes(lt.getToTypes());
        this.setIsBackLink(lt.isBackLink());
        this.setIsHidden(lt.isHidden());
        this.linkTypeId = lt.getLinkTypeIdentifier();
    }

    /**
     * Creates empty lists, with no key, display name or user parameters.
     */
    public LinkTypeMemento() {
        this.init();
    }

    public LinkTypeMemento(TypeIdentifier linkTypeId)
            throws Exception {
        super(linkTypeId);
        this.init();
    }

    public TypeIdentifier getLinkTypeIdentifier() {
        return this.linkTypeId;
    }

    public void init() {
        this.fromTypes = new Vector();
        this.toTypes = new Vector();
    }

    public void clearAllTypes() {
        this.clearFromTypes();
        this.clearToTypes();
    }

    public void clearFromTypes() {
        this.fromTypes.removeAllElements();
    }

    public void clearToTypes() {
        this.toTypes.removeAllElements();
    }

    public void restrictFromType(String typeName) {
        this.fromTypes.addElement(typeName);
    }

    public void restrictToType(String typeName) {
        this.toTypes.addElement(typeName);
    }

    /**
     * Appends in order and keeps duplicates, so calling it twice lists each name twice.
     */
    public void setFromTypes(String[] typeNames) {
        for (int i = 0; i < typeNames.length; ++i) {
            this.fromTypes.addElement(typeNames[i]);
        }
    }

    /**
     * Copies the list into a new array in insertion order, so changing the array leaves the
     * memento unchanged.
     */
    public String[] getFromTypes() {
        Enumeration enumChildren = this.fromTypes.elements();
        String[] fromTypesArr = new String[this.fromTypes.size()];

        for (int i = 0; i < this.fromTypes.size(); ++i) {
            fromTypesArr[i] = (String) enumChildren.nextElement();
        }

        return fromTypesArr;
    }

    /**
     * Returns an enumeration over the live list, not over a copy.
     */
    public Enumeration enumerateFromTypes() {
        return this.fromTypes.elements();
    }

    public void setToTypes(String[] typeNames) {
        for (int i = 0; i < typeNames.length; ++i) {
            this.toTypes.addElement(typeNames[i]);
        }
    }

    public String[] getToTypes() {
        Enumeration enumChildren = this.toTypes.elements();
        String[] toTypesArr = new String[this.toTypes.size()];

        for (int i = 0; i < this.toTypes.size(); ++i) {
            toTypesArr[i] = (String) enumChildren.nextElement();
        }

        return toTypesArr;
    }

    public Enumeration enumerateToTypes() {
        return this.toTypes.elements();
    }

    /**
     * An empty list allows any type, and a null name is always accepted: with from types [Site],
     * "Site" and null give true and "Team" gives false; with none, every name gives true.
     */
    public boolean containsFromType(String typeName) {
        if (this.fromTypes.isEmpty() || (typeName == null)) {
            return true;
        }

        return this.fromTypes.contains(typeName);
    }

    public boolean containsToType(String typeName) {
        if (this.toTypes.isEmpty() || (typeName == null)) {
            return true;
        }

        return this.toTypes.contains(typeName);
    }

    public boolean isBackLink() {
        return this.isBackLink;
    }

    public void setIsBackLink(boolean isBackLink) {
        this.isBackLink = isBackLink;
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public String toString() {
        return this.getName();
    }

    public UIFactory getUIFactory() {
        return new UIFactory() {
            public Editor getEditor()
                    throws Exception {
                return new LinkTypeMementoEditor();
            }

            public Viewer getViewer()
                    throws Exception {
                return new LinkTypeMementoViewer();
            }
        };
    }

    /**
     * Always false for a link type, whatever its flags.
     */
    public boolean isLinkAccessible() {
        return false;
    }
}
