/*
 * Names and counts the objects of one type, which it knows only by its number in the server's type
 * list. The Type is looked up afresh on every call, so the summary always reflects whatever type
 * currently holds that number. getName and toString both build on getTypeName.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.RespException;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.TypeSummaryMemento;
import com.velvedex.response.server.ObjectRetriever;

/**
 * This is intended as a place for packets of information that need to be set
 * and gathered for a specific type.
 *
 * This is a simple summary giving the name and the total number of objects
 * of a given type.
 */
public
    class TypeSummary implements Mementoable
{
    /**
     * Index into the type list; it stays 0 until setTypeNum is called.
     */
    int typeNum;

    public void acceptMemento(Memento memento)
        throws Exception
    {
        TypeSummaryMemento realMemento = (TypeSummaryMemento)memento;
    }

    public Memento getMemento()
        throws Exception
    {
        return new TypeSummaryMemento(this);
    }

    public String getName()
    {
        return getTypeName() + " Summary";
    }

    public void setTypeNum(int _typeNum)
    {
        typeNum = _typeNum;
    }

    public int getTypeNum()
    {
        return typeNum;
    }

    public String getTypeName()
    {
        Type theType;

        try
        {
            theType = ObjectRetriever.getTypeList()
                    .getType(typeNum);
        }
        catch(Exception e)
        {
            return "Could not get Type " + typeNum;
        }

        // A failed lookup and a missing type give the same text instead of an exception, so
        // getName and toString never throw; for example, typeNum 7 with no such type yields "Could
        // not get Type 7 Summary".
        if(theType == null)
            return "Could not get Type " + typeNum;

        return theType.getName();
    }

    public int getNumObjects()
        throws Exception
    {
        Type theType = ObjectRetriever.getTypeList()
                .getType(typeNum);

        // Unlike getTypeName, a missing type is an error here rather than a fallback string.
        if(theType == null)
            throw new RespException("Attempt to get number of elements in non-existent "
                + "type: " + getTypeName());

        int numObjects = 0;

        // A failure inside size is logged and reported as 0 objects, so callers cannot tell an
        // empty type from one whose count failed.
        try
        {
            numObjects = theType.size();
        }
        catch(Exception typeException)
        {
            Debug.log("TypeSummary: could not get size.");
            Debug.printStackTrace(typeException);
        }
        return numObjects;
    }

    public String toString()
    {
        return getName();
    }
}
