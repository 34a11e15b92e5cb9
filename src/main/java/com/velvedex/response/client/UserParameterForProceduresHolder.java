/*
 * Extends a user parameter with procedure-specific settings: a direction index, a return flag, a
 * default value and an object type. Its UI factory hands out the procedure parameter editor, which
 * reads and writes these fields.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;

public class UserParameterForProceduresHolder extends UserParameterHolder
{

    public UserParameterForProceduresHolder()
    {
        pdirection = 0;
        preturn = 0;
        pdefaultvalue = "";
        pobjecttype = "";
    }

    /**
     * The superclass sets the base fields; the setters then overwrite the four defaults below, so
     * null strings are stored as given, and type must not be null.
     */
    public UserParameterForProceduresHolder(String name, String displayName, String description, Integer type, String alias, boolean nativeParameter, 
            int direction, int returnvalue, String defaultValue, String objectType)
    {
        super(name, displayName, description, type, alias, nativeParameter);
        pdirection = 0;
        preturn = 0;
        pdefaultvalue = "";
        pobjecttype = "";
        setpDirection(direction);
        setpReturn(returnvalue);
        setpDefaultValue(defaultValue);
        setpObjectType(objectType);
    }

    public void setpDirection(int pdirection)
    {
        this.pdirection = pdirection;
    }

    public int getpDirection()
    {
        return pdirection;
    }

    public void setpReturn(int preturn)
    {
        this.preturn = preturn;
    }

    public int getpReturn()
    {
        return preturn;
    }

    public void setpDefaultValue(String pdefaultvalue)
    {
        this.pdefaultvalue = pdefaultvalue;
    }

    public String getpDefaultValue()
    {
        return pdefaultvalue;
    }

    public void setpObjectType(String pobjecttype)
    {
        this.pobjecttype = pobjecttype;
    }

    public String getpObjectType()
    {
        return pobjecttype;
    }

    public UIFactory getUIFactory()
    {
        // The viewer is just another new editor, so viewing and editing use the same form.
        return new UIFactory() {

            public Editor getEditor()
                throws Exception
            {
                return new UserParameterForProceduresModalEditor();
            }

            public Viewer getViewer()
                throws Exception
            {
                return getEditor();
            }

        }
;
    }

    /**
     * Index into the editor's Input, Output, Input/Output choices; 0 means Input.
     */
    int pdirection;
    int preturn;
    String pdefaultvalue;
    String pobjecttype;
}
