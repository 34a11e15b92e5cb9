/*
 * Captures a DefaultNumericOrgNode as a memento, adding an integer number and a description to the
 * common node state; toString renders it as "name = number".
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.response.client.DefaultNumericOrgNodeMementoUIFactory;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.DefaultNumericOrgNode;
import com.velvedex.response.dblayer.OrgNode;

import java.io.Serializable;

public class DefaultNumericOrgNodeMemento

        extends InternalOrgNodeMemento

        implements Serializable, DebugIfc {

	static final long serialVersionUID = -9122000590564930446L;

    int number;
    String desc;

    /**
     * desc starts as a blank string rather than null, and number stays 0.
     */
    public DefaultNumericOrgNodeMemento()
            throws Exception {
        setDesc("");
    }
    public DefaultNumericOrgNodeMemento(OrgNode orgNode)
            throws Exception {
        super(orgNode);
        // Any other OrgNode subtype fails this cast with ClassCastException.
        DefaultNumericOrgNode dno = (DefaultNumericOrgNode)orgNode;
        setNumber(dno.getNumber());
        setDesc(dno.getDesc());
    }

    public void setDesc(String s) {
        desc = s;
    }

    public String getDesc() {
        return desc;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int i) {
        number = i;
    }

    /**
     * A node named Limit with number 5 prints "Limit = 5".
     */
    public String toString() {
        return getName() + " = " + getNumber();
    }

    public UIFactory
            getUIFactory()                       throws Exception {
        return new DefaultNumericOrgNodeMementoUIFactory();
    }
}
