/*
 * Carries a type's summary figures, copied from a TypeSummary: object count, type name and type
 * number.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.response.client.TypeSummaryMementoUIFactory;
import com.velvedex.response.dblayer.TypeSummary;

public class TypeSummaryMemento implements Memento {

	String typeName;
	int typeNum;

	int numObjects = 0;

	public TypeSummaryMemento()
		throws Exception
	{
	}

	public TypeSummaryMemento(TypeSummary ts)
		throws Exception
	{
		this();
		this.setNumObjects(ts.getNumObjects());
		this.setTypeName(ts.getTypeName());
		this.setTypeNum(ts.getTypeNum());
	}

	public String getName()
	{
		// With typeName "Alarm" this gives "Alarm Summary Memento"; an unset name gives "null
		// Summary Memento".
		return getTypeName() + " Summary Memento";
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public int getTypeNum()
	{
		return typeNum;
	}

	/**
	 * Private, so typeNum is set only by the TypeSummary constructor and is 0 otherwise.
	 */
	private void setTypeNum(int typeNum)
	{
		this.typeNum = typeNum;
	}

	public String getImageName()
	{
		return null;
	}

	public void setNumObjects(int numObjects)
	{
		this.numObjects = numObjects;
	}

	public int getNumObjects()
	{
		return numObjects;
	}

	public UIFactory getUIFactory()
		throws Exception
	{
		return new TypeSummaryMementoUIFactory(this);
	}
}
