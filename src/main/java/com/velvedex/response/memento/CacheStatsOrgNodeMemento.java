package com.velvedex.response.memento;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.CacheStatsOrgNodeMementoViewer;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.CacheStatsOrgNode;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeMemento;

/**
 * A memento representing a CacheStatsOrgNode.  This memento is simplistic and
 * depends on its superclass to do most of the work.<p>
 *
 * @see CacheStatsOrgNode
 */

public class CacheStatsOrgNodeMemento extends AbstractDynamicOrgNodeMemento {
	static final long serialVersionUID = 7734844563582421383L;


    protected CacheStatsOrgNodeMemento() {
    }


    /**
     * Constructs itself from the submitted OrgNode, copying its name,
     * identifier and non-null attribute values.
     *
     * @param orgNode the OrgNode that this memento is representing.
     */
    public CacheStatsOrgNodeMemento(OrgNode orgNode) throws Exception {
        // The node must be a CacheStatsOrgNode or the cast throws ClassCastException.
        CacheStatsOrgNode dsaon = (CacheStatsOrgNode)orgNode;

        setName(dsaon.getName());
        setOrgNodeIdentifier(dsaon.getOrgNodeIdentifier());

        String[] attributeNames = dsaon.getAttributeNames();
        // A null name array leaves the memento with no variables.
        if (attributeNames == null)
            return;

        for (int i = 0; i < attributeNames.length; i++) {
            if (attributeNames[i] != null) {
                Object value = dsaon.getVar(attributeNames[i]);
                // Null names and null values are skipped, so absent attributes are never stored.
                if (value != null) {
                    setVar(attributeNames[i], value);
                }
            }
        }
    } // constructor


    public UIFactory getUIFactory() throws Exception {
        return new UIFactory() {
            // These mementos are view-only: asking for an editor always throws.
            public Editor getEditor() throws Exception {
                throw new RespException("Cannot edit this type in DataTypeStats");
            }

            public Viewer getViewer() throws Exception {
                return new CacheStatsOrgNodeMementoViewer();
            }

        };
    }

    /**
     * The toString method.
     *
     * @return The String representation of the object
     */
    public String toString() {
        return getName();
    }

}
