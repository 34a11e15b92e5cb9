/*
 * Extends a user parameter with default values, a choices string and two flags, one for strict
 * type checking and one for exclusion from insert statements. Its UI factory supplies a
 * UserParameterWithDefaultsModalEditor for both viewing and editing.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;

public class UserParameterWithDefaultsHolder extends UserParameterHolder
{

    public UserParameterWithDefaultsHolder()
    {
        defaults = "";
        choices = "";
    }

    /**
     * Both Boolean arguments are unboxed, so they must not be null; the string arguments replace
     * the empty defaults as given, null included.
     */
    public UserParameterWithDefaultsHolder(String name, String displayName, String description, Integer type, String alias, boolean nativeParameter, 
            String defaults, String choices, Boolean strictTypeChecking, Boolean excludeFromInsertStatement)
    {
        super(name, displayName, description, type, alias, nativeParameter);
        this.defaults = "";
        this.choices = "";
        setDefaults(defaults);
        setChoices(choices);
        setStrictTypeChecking(strictTypeChecking.booleanValue());
        setExcludeFromInsertStatement(excludeFromInsertStatement.booleanValue());
    }

    public void setDefaults(String defaults)
    {
        this.defaults = defaults;
    }

    public String getDefaults()
    {
        return defaults;
    }

    public void setChoices(String choices)
    {
        this.choices = choices;
    }

    public String getChoices()
    {
        return choices;
    }

    public boolean isStrictTypeChecking()
    {
        return strictTypeCheckingFlag;
    }

    public void setStrictTypeChecking(boolean flag)
    {
        strictTypeCheckingFlag = flag;
    }

    public boolean isExcludeFromInsertStatement()
    {
        return excludeFromInsertStatementFlag;
    }

    public void setExcludeFromInsertStatement(boolean flag)
    {
        excludeFromInsertStatementFlag = flag;
    }

    public UIFactory getUIFactory()
    {
        // A new editor per call; getViewer reuses getEditor, so the same form serves both roles.
        return new UIFactory() {

            public Editor getEditor()
                throws Exception
            {
                return new UserParameterWithDefaultsModalEditor();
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
     * Each is kept as one string; the holder does not parse or split it.
     */
    String defaults;
    String choices;
    /**
     * Both flags start false with the no-argument constructor, as Java defaults booleans.
     */
    boolean strictTypeCheckingFlag;
    boolean excludeFromInsertStatementFlag;
}
