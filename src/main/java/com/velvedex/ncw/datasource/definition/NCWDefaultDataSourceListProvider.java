package com.velvedex.ncw.datasource.definition;

import java.util.List;

/**
 * Gets a list of default data sources.
 */
public interface NCWDefaultDataSourceListProvider
{


    /**
     * gets a list of names of data sources that are the default set of DS's that should start up.
     * Typically this list will be read from a sites configuration.
     */
    public List
	getDefaultDataSourceList();

}
