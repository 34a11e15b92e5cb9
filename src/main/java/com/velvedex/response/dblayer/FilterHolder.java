/*
 * Org node that carries a filter string, which can be set through a memento, setValue, or the
 * case-insensitive variable named filter. setVar passes every key to the superclass before
 * handling FILTER. getVar lets a non-null superclass value win over the filter string.
 * enumerateSizedVarNames lists filter after the inherited names so callers can find it.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.RespException;
import com.velvedex.response.memento.FilterHolderMemento;
import com.velvedex.response.memento.Memento;

public class
FilterHolder extends InternalOrgNode
{

    protected
    String filterString;

    public
    String getMementoClassName()
    {
        return
            "com.velvedex.response.memento.FilterHolderMemento";
    }


    public
    Memento getMemento() throws Exception
    {
        return
            new FilterHolderMemento(this);
    }

    public
    void acceptMemento(Memento m) throws Exception
    {
        super.acceptMemento(m);

        FilterHolderMemento fhm = (FilterHolderMemento)m;
        // The memento's name becomes this node's key.
        setKey(fhm.getName());
        setFilterString(fhm.getFilterString());
    }

    public
    String getFilterString()
    {
        return
            filterString;
    }

    public
    void setFilterString(String str) throws RespException
    {
        filterString = str;
    }

    public
    void setValue(String val) throws RespException
    {
        setFilterString(val);
    }

    public
    void setVar(String key, Object val) throws Exception
    {
        // The superclass sees every key, FILTER included, before it is handled here.
        super.setVar(key, val);

        key = key.toUpperCase();

        if (key.equals("FILTER"))
        {
            // Concatenation turns any value into text, so null is stored as the string "null" and
            // an Integer 5 as "5".
            setFilterString(val + "");
        }

    }

    public
    Object getVar(String key) throws Exception
    {
        // If the superclass returns a non-null value for FILTER, that value is returned instead of
        // filterString.
        Object val = super.getVar(key);

        if (val!=null)
        {
            return val;
        }
        else if (key.toUpperCase().equals("FILTER"))
        {

            return
                getFilterString();
        }
        else
        {
            return
                null;
        }

    }

    public
    SizedEnumerationIfc enumerateSizedVarNames() throws Exception
    {
        SizedEnumerationIfc sze = super.enumerateSizedVarNames();
        CompositeEnumeration ce =  new CompositeEnumeration(sze);

        // Listed in lower case, while setVar and getVar match the name in any case.
        ce.add(Utils.enumerateStrings(
            new String [] {"filter"}
            ));

        return
            ce;

    }


}
