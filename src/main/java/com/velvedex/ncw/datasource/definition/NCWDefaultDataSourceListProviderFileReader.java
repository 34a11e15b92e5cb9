/*
 * Reads an XML file into a Nova tree and turns its data source entries into a list of names.
 * getDefaultDataSourceList loads that list once and then caches it. setFilePath must be called
 * before the first load, because the file is read lazily; once a list is cached, later path
 * changes have no effect. A failed read is printed and leaves the cache null, so the call returns
 * null and the next call tries the file again.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncoweb.nova.NPathAttribute;
import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncoweb.nova.utils.XMLLoader;
import com.velvedex.ncw.utility.PathEngine;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reads XML file and gets a list of default data source names that should be started at
 * the UI.
 */
public class
    NCWDefaultDataSourceListProviderFileReader
    implements NCWDefaultDataSourceListProvider
{

    /**
     * Cached result; null means the list has not been loaded yet or the last load failed.
     */
    protected List
	_dataSourceNameList = null;

    protected String
	_filePath = null;

    protected PathEngine
	_pathEngine = null;

    public
	NCWDefaultDataSourceListProviderFileReader()
    {
	setPathEngine(new PathEngine());
    }

    public PathEngine
	getPathEngine()
    {
	return _pathEngine;
    }

    public void
	setPathEngine(final PathEngine pe)
    {
	_pathEngine = pe;
    }

    protected Nova
	getFileAsNova()
	throws Exception
    {
	return XMLLoader.getNovaFromXMLFile(getFilePath());
    }

    /**
     * Gets the contents of the nova as a List of strings
     */
    protected List
	getNameListFromNova(final Nova nova)
    {
	final List l = new Vector();

	NPathAttribute tempNPA = null;

	// The outer loop visits each node at the list path, and the inner loop collects every entry
	// name below it. So <ncwDataSourceEntry name="JDBC" enabled="true"/> adds "JDBC", and the
	// enabled attribute is not read here.
	for (final
	     Iterator
		 i = getPathEngine().getNovaListValues(getListPath(), nova).iterator();
	     i.hasNext();
	    )
	{

	    for (final
		 Iterator
		     j = getPathEngine().getNovaListValues(getNameListPath(), (Nova) i.next()).iterator();
		 j.hasNext();
		)
	    {
		tempNPA = (NPathAttribute) j.next();
		l.add(tempNPA.getValue());
	    } //end for
	} //end for

	return l;
    } //end getNameListFromNova

    //<ncwDataSourceEntry name="JDBC" enabled="true"/>
    protected String
	getNameListPath()
    {
	return "ncwDataSourceEntry" + "/@name";
    }

    protected String
	getListPath()
    {
	return "/ncwDefaultDataSourceList";
    }

    public void
	setFilePath(final String s)
    {
	_filePath = s;
    }

    public String
	getFilePath()
    {
	return _filePath;
    }

    public List
	getDefaultDataSourceList()
    {
	Nova novaFromFile = null;

	if (getDataSourceNameList() == null)
	{
	    try
	    {
		novaFromFile = getFileAsNova();

		setDataSourceNameList(getNameListFromNova(novaFromFile));
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	}

	return getDataSourceNameList();
    } //getDefaultDataSourceList

    public List
	getDataSourceNameList()
    {
	return _dataSourceNameList;
    }

    public void
	setDataSourceNameList(final List aSet)
    {
	_dataSourceNameList = aSet;
    }

} //end class NCWDefaultDataSourceListProviderFileReader
