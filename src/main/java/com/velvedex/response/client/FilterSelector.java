/*
 * A toolbar strip with a toggle for applying a filter and a text field holding the filter text. It
 * also keeps a link-view toggle whose state can be read and set. The filter controls start
 * disabled and read-only until setEnabled or enableOnlyFilterBox unlocks them. getCurrentFilter
 * reports a filter only when the toggle is on and the text is non-empty.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NCToggleButton;
import com.velvedex.common.util.AwtUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class FilterSelector extends JPanel
{

    NCToggleButton viewLinksBox;
    NCToggleButton filterBox;
    static NCPanel filterPanel;
    NCLabel filterLabel;
    NCTextField textField;

    public FilterSelector()
    {
        filterBox = new NCToggleButton(ORBClient.getImage("UseFilter.gif", true), false);
        filterBox.setSize(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE));
        filterBox.setToolTipText("Use a Filter");

        // Link viewing starts selected, whereas the filter toggle starts unselected.
        viewLinksBox = new NCToggleButton(ORBClient.getImage("ShowLinks.gif", true), true);
        viewLinksBox.setSize(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE));
        viewLinksBox.setToolTipText("View Links");

        setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
        setBackground(AwtUtils.netcoolBGColor);

        add(filterBox);
        textField = new NCTextField(15);
        filterLabel = new NCLabel("Filter: ");
        add(filterLabel);
        add(textField);


        filterBox.setEnabled(false);
        textField.setEditableWithColorChange(false);
    }

    public String getCurrentFilter()
    {
        // Returns null when the toggle is off or the text is null or empty. For example, toggle on
        // with text "" gives null, while toggle on with "Severity > 3" returns that text.
        if (filterBox.isSelected() == false)
            return null;

        String filter = textField.getText();

        if (filter == null)
            return null;

        if (filter.equals(""))
            return null;

        return filter;
    }

    public void setCurrentFilter(String s)
    {
        textField.setText(s);
    }


    public boolean getViewLinksState()
    {
        return viewLinksBox.isSelected();
    }

    public void setViewLinksState(boolean state)
    {
        viewLinksBox.setSelected(state);
    }

    public void setFilterState(boolean state)
    {
        filterBox.setSelected(state);
    }


    /**
     * Overrides the panel's setEnabled to switch both toggles and the text field's editability
     * together.
     */
    public void setEnabled(boolean state)
    {
        viewLinksBox.setEnabled(state);
        filterBox.setEnabled(state);
        textField.setEditableWithColorChange(state);
    }

    /**
     * Unlocks the filter toggle and text field while keeping the link-view toggle disabled.
     */
    public void enableOnlyFilterBox()
    {
        viewLinksBox.setEnabled(false);
        filterBox.setEnabled(true);
        textField.setEditableWithColorChange(true);
    }

}
