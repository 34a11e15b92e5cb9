/*
 * Edits a Filter's name and clause through a text field and a text area, with commands to import a
 * filter from a file or compose one in a graphical builder. The widgets are created lazily in
 * getComponent, so that method must run before setCurrentObject, read, getFilterName or either
 * command. Edits stay in the widgets until read checks the clause and copies both values into the
 * current Filter. setCurrentObject goes the other way and also enables the builder only for
 * unnamed filters.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.netcool.BuildFilterDialog;
import com.velvedex.common.netcool.Field;
import com.velvedex.common.netcool.Filter;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.javacc.VMEParser;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Types;

public class FilterEditor implements Editor
{
    /**
     * The editor starts with an empty filter, so getCurrentObject returns a Filter even before
     * anything is set.
     */
    Filter current = new Filter("", "");


    NCTextArea filterTA;
    NCTextField nameF;
    Command filterBuilderCmd, importCmd;
    CmdButton filterBuilderButton;
    /**
     * This flag guards getComponent, so the widgets and panel are created once and the same panel
     * is returned on every later call.
     */
    boolean built = false;
    LinePanel lp;


    public FilterEditor()
    {
        importCmd = new Command()
        {
            public boolean doit(Object sender) throws Exception
            {
                // The dialog's parent frame is found from lp, so this command needs getComponent
                // to have built the panel already.
                FileDialog dialog = new FileDialog(AwtUtils.getFrame(lp), "Choose a filename to import", FileDialog.LOAD);
                dialog.show();

                // if cancelled...
                if (dialog.getFile() == null)
                    return false;

                File f = new File(dialog.getDirectory(), dialog.getFile());
                FileInputStream fis = new FileInputStream(f.getAbsolutePath());
                // The file is loaded into the existing current Filter rather than a new one. The
                // fields and the builder button are then refreshed from it.
                current.load(fis);
                fis.close();

                setCurrentObject(current);

                return true;
            }


            public String getText()
            {
                return "Import";
            }


            public String getDescription()
            {
                return "Import filter from .elf file";
            }


        };

        filterBuilderCmd = new Command()
        {

            public String getText()
            {
                return "Build Filter";
            }


            public String getDescription()
            {
                return "Construct new filter with graphical filter builder";
            }


            public boolean doit(Object sender) throws Exception
            {
                // These are the Alerts.Status columns offered to the builder, each tagged with a
                // java.sql.Types code: VARCHAR, INTEGER or DATE.
                Field unixFields[] = new Field[]
                {new Field("Alerts", "Status", "Identifier", Types.VARCHAR), new Field("Alerts", "Status", "Serial", Types.INTEGER), new Field("Alerts", "Status", "Node", Types.VARCHAR), new Field("Alerts", "Status", "NodeAlias", Types.VARCHAR), new Field("Alerts", "Status", "Manager", Types.VARCHAR), new Field("Alerts", "Status", "Agent", Types.VARCHAR), new Field("Alerts", "Status", "AlertGroup", Types.VARCHAR), new Field("Alerts", "Status", "AlertKey", Types.VARCHAR), new Field("Alerts", "Status", "Severity", Types.INTEGER), new Field("Alerts", "Status", "Summary", Types.VARCHAR), new Field("Alerts", "Status", "StateChange", Types.DATE), new Field("Alerts", "Status", "FirstOccurrence", Types.DATE), new Field("Alerts", "Status", "LastOccurrence", Types.DATE), new Field("Alerts", "Status", "InternalLast", Types.DATE), new Field("Alerts", "Status", "Poll", Types.INTEGER), new Field("Alerts", "Status", "Type", Types.INTEGER), new Field("Alerts", "Status", "Tally", Types.INTEGER), new Field("Alerts", "Status", "Class", Types.INTEGER), new Field("Alerts", "Status", "Grade", Types.INTEGER), new Field("Alerts", "Status", "Location", Types.VARCHAR), new Field("Alerts", "Status", "OwnerUID", Types.INTEGER), new Field("Alerts", "Status", "OwnerGID", Types.INTEGER), new Field("Alerts", "Status", "Acknowledged", Types.INTEGER), new Field("Alerts", "Status", "Flash", Types.INTEGER), new Field("Alerts", "Status", "ServerName", Types.VARCHAR), new Field("Alerts", "Status", "ServerSerial", Types.INTEGER), new Field("Alerts", "Status", "ResponseStatus", Types.INTEGER), new Field("Alerts", "Status", "ResponseTime", Types.DATE)}; 

                BuildFilterDialog bfd = new BuildFilterDialog(AwtUtils.getFrame(lp), unixFields);
                // The builder opens on the filter in the fields, if there is one.
                if (!filterTA.getText().trim().equals(""))
                    bfd.setFilter(new Filter(nameF.getText(), filterTA.getText()));
                bfd.setVisible(true);
                // Only a confirmed builder result replaces the text; cancelling leaves both fields
                // as they were. The result lands in the widgets only and reaches current when read
                // runs.
                if (bfd.getResult())
                {
                    filterTA.setText(bfd.getFilter().getClause());
                    nameF.setText(bfd.getFilter().getName());
                }
                return true;
            }

        };
        filterBuilderButton = new CmdButton(filterBuilderCmd);

    }


    public String getName()
    {
        return "FilterEditor";
    }


    public String getFilterName()
    {
        return nameF.getText();
    }


    public String getHelpMap()
    {
        return null;
    }


    public void read() throws Exception
    {
        Debug.println("FilterEditor about to edit " + filterTA.getText());
        // The clause is checked with a leading "=" added. A failed check throws before either
        // setter runs, so a bad clause leaves current's name and clause unchanged.
        VMEParser.verifyExpression("=" + filterTA.getText());
        current.setName(nameF.getText());
        current.setClause(filterTA.getText());
        Debug.println("FilterEditor new name: " + current.getName() + "  nameF "+ nameF.getText());
    }


    public Component getComponent()
    {
        if (built)
            return lp;
        built = true;

        nameF = new NCTextField(30);
        filterTA = new NCTextArea(5, 30);

        lp = new LinePanel();
        lp.setFill(true, false);
        lp.add(new NCLabel("Filter Name:"), false);
        lp.add(nameF, true);
        lp.add(new NCLabel("Filter:"), false);
        lp.add(filterTA, true);

        ButtonPanel bp = new ButtonPanel();
        bp.add(new CmdButton(importCmd));
        bp.add(filterBuilderButton);
        lp.add(bp, 2, 1, true);

        return lp;
    }


    public boolean setCurrentObject(Object object) throws Exception
    {
        // Precondition: getComponent has run, because the fields are created there. A filter with
        // a name disables the builder button, while a null or empty name enables it; for example,
        // Filter("", "x") leaves the button enabled.
        current = (Filter) object;
        this.nameF.setText(current.getName());
        this.filterTA.setText(current.getClause());
        if ((current.getName() != null) && (!current.getName().equals("")))
            filterBuilderButton.setEnabled(false);
        else
            filterBuilderButton.setEnabled(true);

        return true;
    }


    public Object getCurrentObject()
    {
        return current;
    }
}
