/*
 * Edits a FilterHolderMemento by placing a FilterEditor inside the concrete panel and delegating
 * the filter's name and clause to it. It then passes the memento on to the superclass, both when
 * loading and when reading back.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.netcool.Filter;
import com.velvedex.response.memento.FilterHolderMemento;

import java.awt.Component;
import java.awt.FlowLayout;

public class FilterHolderMementoEditor extends InternalOrgNodeMementoEditor implements Editor
{
    FilterEditor filterEditor;

    FilterHolderMemento current;

    public FilterHolderMementoEditor() throws Exception
    {
    }

    public String getName()
    {
        return "FilterHolderMementoEditor";
    }

    public void read() throws Exception
    {
        // The filter editor reads first, so an invalid clause throws before the memento changes.
        // The memento's own name is then taken from the filter name field.
        filterEditor.read();
        current.setFilter((Filter) filterEditor.getCurrentObject());
        current.setName(filterEditor.getFilterName());
        super.read();
    }

    public Component getConcreteComponent()
    {
        // The FilterEditor is created once and reused. setCurrentObject relies on this method
        // having run, so that the editor and its fields exist.
        if (filterEditor == null)
        {
            filterEditor = new FilterEditor();
        }
        
        NCPanel panel = new NCPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(filterEditor.getComponent());
        return panel;
    }


    public boolean setCurrentObject(Object object) throws Exception
    {
        current = (FilterHolderMemento) object;
        filterEditor.setCurrentObject(current.getFilter());
        super.setCurrentObject(current);
        return true;
    }


    public Object getCurrentObject()
    {
        return current;
    }

}
