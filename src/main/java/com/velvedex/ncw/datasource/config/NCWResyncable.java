package com.velvedex.ncw.datasource.config;

import com.velvedex.ncw.datasource.NCWDataSourceException;

/**
 * NCWResyncable is a simple interface that defines that the implementing
 * objects know how to synchronize their values with an external soutce e.g.
 * with the datasource.
 */
public interface NCWResyncable
{

	/** Synchronous call that will resynchronise the relevant parts of this object. */
	void resync()
        throws NCWDataSourceException;
}
