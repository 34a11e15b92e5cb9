/*
 * Edits a procedure parameter, adding direction, a return checkbox, a default value and an object
 * type to the inherited name, display name, description, type and alias fields. setCurrentObject
 * copies a holder into the widgets. read validates the text, writes it back into the same holder,
 * and then notifies the registered listeners with the holder's text. Name, display name and alias
 * may only hold identifier characters other than '$' and are capped at 255 characters.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.RadioBox;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.UserParametersForProcedures;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UserParameterForProceduresModalEditor extends UserParameterModalEditor
{

    /**
     * The superclass constructor has already made the name, display name, alias and description
     * fields; this one adds the rest and builds the type choice from the procedure type list, so
     * getComponent can use it without creating it.
     */
    UserParameterForProceduresModalEditor()
    {
        userParameterDefaultValueTF = new NCTextField(30);
        userParameterObjectTypeTF = new NCTextField(30);
        userParameterTypeCB = new NCChoice(UserParametersForProcedures.USER_PARAMETER_TYPES);
        userParameterTypeCB.setSelectedIndex(0);
        // Radio indices 0, 1 and 2 are the values stored as the holder's direction.
        String dir[] = {
            "Input", "Output", "Input/Output"
        };
        userParameterDirectionRB = new RadioBox("Parameter Direction", dir, RadioBox.HORIZONTAL);
        userParameterReturnCB = new NCCheckbox("Return the value of this parameter to Impact");
    }

    public String getName()
        throws Exception
    {
        return "UserParametersForProceduresModalEditor";
    }

    public String getHelpMap()
    {
        return "interface.data.window.datatype";
    }

    public Component getComponent()
        throws Exception
    {
        LinePanel l1 = new LinePanel();
        l1.add(new NCLabel(""), false);
        l1.add(new NCLabel("Edit Procedure Parameter:", NCLabel.CENTER), true);
        l1.add(new NCLabel("Name"), false);
        l1.add(userParameterNameTF, true);
        l1.add(new NCLabel("Display Name"), false);
        l1.add(userParameterDisplayNameTF, true);
        l1.add(new NCLabel("Description"), false);
        l1.add(userParameterDescriptionTF, true);
        l1.add(new NCLabel("Variable Type"), false);
        l1.add(userParameterTypeCB, true);
        l1.add(new NCLabel("Alias"), false);
        l1.add(userParameterAliasTF, true);
        l1.add(new NCLabel("Object Type"), false);
        l1.add(userParameterObjectTypeTF, true);
        l1.add(new NCLabel(""), false);
        l1.add(userParameterDirectionRB, true);
        l1.add(new NCLabel("Default Value"), false);
        l1.add(userParameterDefaultValueTF, true);
        l1.add(new NCLabel(""), false);
        l1.add(userParameterReturnCB, true);
        LinePanel content = new LinePanel();
        content.setFill(false);
        content.add(l1, true);
        return content;
    }

    /**
     * Resets the inherited fields, then puts direction back to Input and clears the return box and
     * both extra text fields.
     */
    void clearFields()
    {
        super.clearFields();
        userParameterDirectionRB.setSelectedIndex(0);
        userParameterReturnCB.setState(false);
        userParameterDefaultValueTF.setText("");
        userParameterObjectTypeTF.setText("");
    }

    public boolean setCurrentObject(Object o)
        throws Exception
    {
        // A null object is replaced with an empty holder, so the form shows defaults and read
        // still has a target; an object of another class fails the cast.
        current = (UserParameterForProceduresHolder)o;
        if (current == null)
            current = new UserParameterForProceduresHolder();
        userParameterNameTF.setText(current.getUserParameterName());
        userParameterDisplayNameTF.setText(current.getUserParameterDisplayName());
        userParameterDescriptionTF.setText(current.getUserParameterDescription());
        // The stored type and direction are used directly as indices, so they must lie within the
        // choice and radio ranges.
        userParameterTypeCB.setSelectedIndex(current.getUserParameterType());
        userParameterDirectionRB.setSelectedIndex(current.getpDirection());
        userParameterAliasTF.setText(current.getUserParameterAlias());
        // Only YES_TYPE ticks the box; any other value leaves it clear.
        if (current.getpReturn() == UserParametersForProcedures.YES_TYPE)
            userParameterReturnCB.setState(true);
        else
            userParameterReturnCB.setState(false);
        userParameterDefaultValueTF.setText(current.getpDefaultValue());
        userParameterObjectTypeTF.setText(current.getpObjectType());
        return true;
    }

    public Object getCurrentObject()
    {
        return current;
    }

    public void addActionListener(ActionListener l)
    {
        readListeners = AWTEventMulticaster.add(readListeners, l);
    }

    public void removeActionListener(ActionListener l)
    {
        readListeners = AWTEventMulticaster.remove(readListeners, l);
    }

    /**
     * Each field is checked and stored in turn, so an exception from a later field leaves the
     * earlier ones already written to current; current must be set beforehand.
     */
    public void read()
        throws Exception
    {
        String name = userParameterNameTF.getText();
        StringBuffer abuf = new StringBuffer(name);
        int length = abuf.length();
        if (length > 255)
            throw new RespException("Field Name cannot exceed 255 characters");
        for (int i = 0; i < length; i++)
        {
            char c = abuf.charAt(i);
            // Example: "order_id" passes, "order-id" fails on '-', and "a$b" fails on '$' even
            // though Java allows it; an empty name passes the loop.
            if (!Character.isJavaIdentifierPart(c) || c == '$')
                throw new RespException("Field Name cannot contain '" + c + "'");
        }

        current.setUserParameterName(name);
        String displayName = userParameterDisplayNameTF.getText();
        if (!displayName.equals(""))
        {
            StringBuffer bbuf = new StringBuffer(displayName);
            length = bbuf.length();
            if (length > 255)
                throw new RespException("Display Name cannot exceed 255 characters");
            for (int i = 0; i < length; i++)
            {
                char c = bbuf.charAt(i);
                if (!Character.isJavaIdentifierPart(c) || c == '$')
                    throw new RespException("Display Name cannot contain '" + c + "'");
            }

            current.setUserParameterDisplayName(displayName);
        } else
        {
            // A blank display name falls back to the parameter name; alias does the same below.
            current.setUserParameterDisplayName(name);
        }
        current.setUserParameterDescription(userParameterDescriptionTF.getText());
        current.setUserParameterType(userParameterTypeCB.getSelectedIndex());
        current.setpDirection(userParameterDirectionRB.getSelectedIndex());
        String alias = userParameterAliasTF.getText();
        if (!alias.equals(""))
        {
            StringBuffer cbuf = new StringBuffer(alias);
            length = cbuf.length();
            if (length > 255)
                throw new RespException("Alias Name cannot exceed 255 characters");
            for (int i = 0; i < length; i++)
            {
                char c = cbuf.charAt(i);
                if (!Character.isJavaIdentifierPart(c) || c == '$')
                    throw new RespException("Alias Name cannot contain '" + c + "'");
            }

            current.setUserParameterAlias(alias);
        } else
        {
            current.setUserParameterAlias(name);
        }
        // The checkbox becomes YES_TYPE or NO_TYPE, the inverse of the mapping in
        // setCurrentObject.
        if (userParameterReturnCB.getState())
            current.setpReturn(UserParametersForProcedures.YES_TYPE);
        else
            current.setpReturn(UserParametersForProcedures.NO_TYPE);
        current.setpDefaultValue(userParameterDefaultValueTF.getText());
        current.setpObjectType(userParameterObjectTypeTF.getText());
        // Listeners run only after every field is stored; the command string is the toString text
        // of current.
        if (readListeners != null)
            readListeners.actionPerformed(new ActionEvent(this, 0, (new StringBuffer()).append("").append(current).toString()));
    }

    protected UserParameterForProceduresHolder current;
    /**
     * Ticked means the parameter value is returned; stored on the holder as YES_TYPE or NO_TYPE.
     */
    NCCheckbox userParameterReturnCB;
    NCTextField userParameterDefaultValueTF;
    NCTextField userParameterObjectTypeTF;
    RadioBox userParameterDirectionRB;
}
