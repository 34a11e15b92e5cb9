/*
 * Edits a GraphCustomization's graph options: whether the root is included, a layout style chosen
 * from GraphModelFactory's styles, node text, edge label text at each end, and a unique edge key.
 * The widgets are built once in the constructor, so getComponent always returns the same panel.
 * setCurrentObject copies the object's values into the widgets, and read copies them back into
 * that same object. read must therefore follow a setCurrentObject.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.graph.GraphModelFactory;
import com.velvedex.response.dblayer.GraphCustomization;

import java.awt.Component;

public class GraphCustomizationEditor implements Editor
{
    GraphCustomization current;
    
    /**
     * There is one panel per editor, filled in the constructor and returned by every getComponent
     * call.
     */
    NCPanel panel = new NCPanel();

    NCTextField graphTextTF;
    NCTextField edgeLabelSourceTF;
    NCTextField edgeLabelDestTF;
    NCTextField edgeGraphableKeyTF;
    NCCheckbox includeRootCB;
    NCChoice layoutSelector;


    public GraphCustomizationEditor()
    {
        LinePanel lp = new LinePanel();
        lp.setFill(false);
        includeRootCB = new NCCheckbox("Include Root In Graph");
        lp.add(includeRootCB, true);
        
        // The selector must exist before it is added to the line panel below.
        createLayoutSelector();
        lp.add(new NCLabel("Layout Style"), false);
        lp.add(layoutSelector, true);
        
        lp.add(new NCLabel("Node Text"), false);
        graphTextTF = new NCTextField(15);
        lp.add(graphTextTF, true);
        lp.add(new NCLabel("Edge Label Text (at Source)"), false);
        edgeLabelSourceTF = new NCTextField(15);
        lp.add(edgeLabelSourceTF, true);
        lp.add(new NCLabel("Edge Label Text (at Destination)"), false);
        edgeLabelDestTF = new NCTextField(15);
        lp.add(edgeLabelDestTF, true);
        lp.add(new NCLabel("Unique Edge Key"), false);
        edgeGraphableKeyTF = new NCTextField(15);
        lp.add(edgeGraphableKeyTF, true);
        
        panel.add(lp);
    }
    
    public void createLayoutSelector()
    {
        // Items follow the factory's order and the first style is preselected. At least one style
        // is therefore needed; an empty array makes styles[0] throw.
        String styles[] = GraphModelFactory.getLayoutStyles();
        layoutSelector = new NCChoice();
        for (int i = 0; i < styles.length; i++)
        {
            layoutSelector.addItem(styles[i]);
        }
        layoutSelector.setSelectedItem(styles[0]);
    }
    
    public void setLayoutStyle(String style)
    {
         layoutSelector.setSelectedItem(style);
    }

    public String getLayoutStyle()
    {
         // The cast holds because only the factory's strings are ever added as items.
         return (String)layoutSelector.getSelectedItem();
    }

    public void setIncludeRoot(boolean state)
    {
        includeRootCB.setState(state);
    }

    public boolean getIncludeRoot()
    {
        return includeRootCB.getState();
    }

    public String getGraphText()
    {
        return graphTextTF.getText();
    }
    
    public String getEdgeLabelSource()
    {
        return edgeLabelSourceTF.getText();
    }
    
    public String getEdgeLabelDest()
    {
        return edgeLabelDestTF.getText();
    }

    public String getEdgeGraphableKey()
    {
        return edgeGraphableKeyTF.getText();
    }
    
    public void setGraphText(String s)
    {
        graphTextTF.setText(s);
    }

    public void setEdgeLabelSource(String s)
    {
        edgeLabelSourceTF.setText(s);
    }

    public void setEdgeLabelDest(String s)
    {
        edgeLabelDestTF.setText(s);
    }

    public void setEdgeGraphableKey(String s)
    {
        edgeGraphableKeyTF.setText(s);
    }


    public boolean setCurrentObject(Object object) throws Exception
    {
        // Any object other than a GraphCustomization fails this cast with ClassCastException. Each
        // widget is then overwritten from the object.
        current = (GraphCustomization)object;
        setIncludeRoot(current.getIncludeRoot());
        setLayoutStyle(current.getLayoutStyle());

        setEdgeLabelSource(current.getEdgeLabelSource());
        setEdgeLabelDest(current.getEdgeLabelDest());
        setEdgeGraphableKey(current.getEdgeGraphableKey());
        setGraphText(current.getGraphText());
        return true;
    }
    
    public String getHelpMap()
    {
        // Returns an empty string rather than null when there is no help map.
        return "";
    }

    public void read() throws Exception
    {
        // Every widget value is written back into the object last given to setCurrentObject. If no
        // object was set, current is null and the first setter throws NullPointerException.
        current.setIncludeRoot(getIncludeRoot());
        current.setLayoutStyle(getLayoutStyle());

        current.setEdgeLabelSource(getEdgeLabelSource());
        current.setEdgeLabelDest(getEdgeLabelDest());
        current.setEdgeGraphableKey(getEdgeGraphableKey());
        current.setGraphText(getGraphText());
    }
    
    public Object getCurrentObject()
    {
        return current;
    }
    
    public String getName()
    {
        return "GraphCustomizationEditor";
    }
    
    public Component getComponent()
    {
        return panel;
    }
}
