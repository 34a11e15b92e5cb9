/*
 * Mutable holder for one action tree module parameter: a name, a description and an int type that
 * other code uses as an index into ActionTreeModuleInfo.PARAMETER_TYPES. A new holder starts with
 * empty strings and type 0. Through UIable it supplies a factory whose editor and viewer are both
 * a new ActionTreeModuleParameterModalEditor.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;

/**
 * <p/>
 * class that holds the information for a parameter
 */
public class ActionTreeModuleParameterHolder implements UIable
{
    private String  parameterName        = "";
    private String  parameterDescription = "";
    private int     parameterType        = 0;

    public ActionTreeModuleParameterHolder()
    {
    }

    /**
     * The type is unboxed with intValue, so a null Integer throws a NullPointerException.
     */
    public ActionTreeModuleParameterHolder(String parameterName, String parameterDescription, Integer parameterType)
    {
        setParameterName(parameterName);
        setParameterDescription(parameterDescription);
        setParameterType(parameterType.intValue());
    }

    public String getParameterName()
    {
        return parameterName;
    }

    public void setParameterName(String parameterName)
    {
        this.parameterName = parameterName;
    }

    public String getParameterDescription()
    {
        return parameterDescription;
    }

    public void setParameterDescription(String parameterDescription)
    {
        this.parameterDescription = parameterDescription;
    }

    public int getParameterType()
    {
        return parameterType;
    }

    public void setParameterType(int parameterType)
    {
        this.parameterType = parameterType;
    }

    /**
     * This returns a fixed label for the holder kind, not the parameter's own name.
     */
    public String getName()
    {
        return "Parameter Builder";
    }

    public String getImageName()
    {
        return "pinkorb.gif";
    }

    /**
     * getViewer delegates to getEditor, so each viewer request also builds a fresh modal editor.
     */
    public UIFactory getUIFactory()
    {
        return new UIFactory()
        {
            public Editor getEditor()
            throws Exception
            {
                return new ActionTreeModuleParameterModalEditor();
            }

            public Viewer getViewer()
            throws Exception
            {
                return getEditor();
            }
        };
    }
}
