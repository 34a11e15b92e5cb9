/*
 * Shows a FilterHolderMemento read-only: the memento's name and filter string appear in
 * non-editable fields. The memento is then passed to the superclass.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.ReadablePanel;
import com.velvedex.response.memento.FilterHolderMemento;

import java.awt.Component;
import java.awt.FlowLayout;

public class FilterHolderMementoViewer extends InternalOrgNodeMementoViewer
{
    protected NCTextArea filterTA;
    protected NCTextField nameF;
    
    protected FilterHolderMemento current;

    public FilterHolderMementoViewer() throws Exception
    {
    }

    public String getName()
    {
        return "FilterHolderMementoViewer";
    }

    /**
     * New fields are built on every call, so setCurrentObject writes into whichever fields the
     * latest call created. It must therefore follow at least one call.
     */
    public Component getConcreteComponent()
    {
        
        ReadablePanel rp = new ReadablePanel();
  
        rp.setLayout(new FlowLayout(FlowLayout.LEFT));

        LinePanel lp = new LinePanel();
        filterTA = new NCTextArea(5, 40);
        filterTA.setEditableWithColorChange(false);

        nameF = new NCTextField(40);
        nameF.setEditableWithColorChange(false);

        lp.add(new NCLabel("Filter Name:"), false);
        lp.add(nameF, true);
        lp.add(new NCLabel("Filter:"), false);
        lp.add(filterTA, true);

        rp.add(lp);
        return rp;
    }

    public boolean setCurrentObject(Object object) throws Exception
    {

        current = (FilterHolderMemento) object;
        nameF.setText(current.getName());
        // The area shows the memento's filter string rather than the Filter object. The name field
        // shows the memento's own name.
        filterTA.setText(current.getFilterString());
        super.setCurrentObject(object);
        return true;
    }
}
