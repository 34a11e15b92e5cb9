/*
 * Holds the LDAP settings of a JNDIOrgNodeBag type (provider URL, base context, key search field,
 * display name field, restriction filter) as named attributes of the inherited customization. The
 * five values travel through the copy constructor and mementos, through Externalizable streams,
 * and through case-insensitive getVar/setVar. On each of these paths the superclass handles its
 * own state first or takes names it does not recognize. The class also supplies the editor used to
 * change the settings.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.JNDIOrgNodeBagCustomizationEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.JNDIOrgNodeException;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

public class JNDIOrgNodeBagCustomization extends DynamicOrgNodeBagCustomization
        implements Mementoable, Memento, Saveable, Externalizable, DebugIfc {
    private JNDIOrgNodeBag orgNodeBag;

    static final long serialVersionUID = -9122000590564930446L;

    public static final String PROVIDER_URL = "PROVIDERURL";
    public static final String BASE_CONTEXT = "BASECONTEXT";
    public static final String KEY_SEARCH_FIELD = "KEYSEARCHFIELD";
    public static final String DISPLAY_NAME_FIELD = "DISPLAYNAMEFIELD";
    public static final String RESTRICT_FILTER = "RESTRICTFILTER";
    /**
     * These names are listed after the superclass names by enumerateAllAttributeNames; getVar and
     * setVar compare upper-cased names against the same constants.
     */
    public static final String[] ATTR_NAME_ARRAY = {
        PROVIDER_URL,
        BASE_CONTEXT,
        KEY_SEARCH_FIELD,
        DISPLAY_NAME_FIELD,
        RESTRICT_FILTER
    } ;

    public JNDIOrgNodeBagCustomization() throws Exception {}

    /**
     * Copies the superclass state, then the five settings through their accessors; getMemento uses
     * this to snapshot the current settings.
     */
    public JNDIOrgNodeBagCustomization(JNDIOrgNodeBagCustomization inst)
            throws Exception {
        super(inst);
        setProviderURL(inst.getProviderURL());
        setBaseContext(inst.getBaseContext());
        setKeySearchField(inst.getKeySearchField());
        setDisplayNameField(inst.getDisplayNameField());
        setRestrictFilter(inst.getRestrictFilter());
    }

    public void init(OrgNodeBagIfc bag) {
        super.init(bag);
        // The bag must be a JNDIOrgNodeBag; any other bag fails this cast with ClassCastException
        // after the superclass has already been initialized.
        orgNodeBag = (JNDIOrgNodeBag) bag;
    }

    @Override
	public Memento getMemento() throws Exception {
        return new JNDIOrgNodeBagCustomization(this);
    }

    @Override
	public void acceptMemento(Memento memento) throws Exception {
        super.acceptMemento(memento);

        // The memento must be a JNDIOrgNodeBagCustomization, as getMemento produces; its five
        // settings overwrite these after the superclass has restored its part.
        JNDIOrgNodeBagCustomization p = (JNDIOrgNodeBagCustomization) memento;
        setProviderURL(p.getProviderURL());
        setBaseContext(p.getBaseContext());
        setKeySearchField(p.getKeySearchField());
        setDisplayNameField(p.getDisplayNameField());
        setRestrictFilter(p.getRestrictFilter());
    }

    public String getProviderURL() {
        return getAttribute(PROVIDER_URL);
    }

    public void setProviderURL(String s) {
        setAttribute(PROVIDER_URL, s);
    }

    public String getBaseContext() {
        return getAttribute(BASE_CONTEXT);
    }

    public void setBaseContext(String s) {
        setAttribute(BASE_CONTEXT, s);
    }

    public String getKeySearchField() {
        return getAttribute(KEY_SEARCH_FIELD);
    }

    public void setKeySearchField(String s) {
        setAttribute(KEY_SEARCH_FIELD, s);
    }

    public String getDisplayNameField() {
        return getAttribute(DISPLAY_NAME_FIELD);
    }

    public void setDisplayNameField(String s) {
        setAttribute(DISPLAY_NAME_FIELD, s);
    }

    public String getRestrictFilter() {
        return getAttribute(RESTRICT_FILTER);
    }

    public void setRestrictFilter(String s) {
        setAttribute(RESTRICT_FILTER, s);
    }

    public String getName() {
        return "JNDIOrgNodeBagCustmization";
    }

    public String getImageName() {
        return "pinkorb.gif";
    }

    public UIFactory getUIFactory() {
        // Editing and viewing both use the same editor class, and each call creates a new
        // instance.
        return  new UIFactory() {
            public Editor getEditor() throws Exception {
                return new JNDIOrgNodeBagCustomizationEditor();
            }

            public Viewer getViewer() throws Exception {
                return new JNDIOrgNodeBagCustomizationEditor();
            }
        } ;
    }

    public Object getField(Field f) throws Exception {
        // Returns null for every field and ignores every set, so reflective Saveable field access
        // carries none of this object's state; the settings travel through writeExternal and
        // readExternal instead.
        return null;
    }

    public void setField(Field f, Object obj) throws Exception {}

    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes the superclass data, then the five settings in a fixed order; readExternal must
        // read them back in exactly that order, and a null setting is written as a null object.
        super.writeExternal(out);

        out.writeObject(getProviderURL());
        out.writeObject(getBaseContext());
        out.writeObject(getKeySearchField());
        out.writeObject(getDisplayNameField());
        out.writeObject(getRestrictFilter());
    }

    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        super.readExternal(in);

        setProviderURL((String) in.readObject());
        setBaseContext((String) in.readObject());
        setKeySearchField((String) in.readObject());
        setDisplayNameField((String) in.readObject());
        setRestrictFilter((String) in.readObject());
    }

    public String dataSourceClassName() {
        return "LDAP";
    }

    public Object getVar(String n) {
        // Names match case-insensitively, e.g. "providerUrl" upper-cases to "PROVIDERURL". Other
        // names go to the superclass, and its Null.theNull marker is returned as plain null.
        String u = n.toUpperCase();

        if (u.equals(PROVIDER_URL)) {
            return getProviderURL();
        } else if (u.equals(BASE_CONTEXT)) {
            return getBaseContext();
        } else if (u.equals(KEY_SEARCH_FIELD)) {
            return getKeySearchField();
        } else if (u.equals(DISPLAY_NAME_FIELD)) {
            return getDisplayNameField();
        } else if (u.equals(RESTRICT_FILTER)) {
            return getRestrictFilter();
        }

        Object v = super.getVar(n);

        if ( (v == null) || (v == Null.theNull)) {
            return null;
        }

        return v;
    }

    public void setVar(String n, Object val) throws Exception {
        // Values for the five settings must be Strings or null, or the cast throws
        // ClassCastException; unknown names are passed unchanged to the superclass.
        String u = n.toUpperCase();

        if (u.equals(PROVIDER_URL)) {
            setProviderURL((String) val);
        } else if (u.equals(BASE_CONTEXT)) {
            setBaseContext((String) val);
        } else if (u.equals(KEY_SEARCH_FIELD)) {
            setKeySearchField((String) val);
        } else if (u.equals(DISPLAY_NAME_FIELD)) {
            setDisplayNameField((String) val);
        } else if (u.equals(RESTRICT_FILTER)) {
            setRestrictFilter((String) val);
        } else {
            super.setVar(n, val);
        }
    }

    public SizedEnumerationIfc enumerateAllAttributeNames() {
        CompositeEnumeration ce = new CompositeEnumeration();

        // Superclass attribute names come first, followed by the five names of this class.
        ce.add(super.enumerateAllAttributeNames());
        ce.add(Utils.enumerateArray(ATTR_NAME_ARRAY));

        return new SizedEnumeration(ce);
    }

    public String getFeatureCode() throws JNDIOrgNodeException {
        return "nci_ldap_dsa";
    }
}
