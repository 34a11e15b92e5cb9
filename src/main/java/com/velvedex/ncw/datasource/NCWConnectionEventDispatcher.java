/*
 * Registration contract for listeners that receive connection events from a data source.
 */
package com.velvedex.ncw.datasource;

public interface NCWConnectionEventDispatcher
{

	void addConnectionListener(NCWConnectionListener l);


	void removeConnectionListener(NCWConnectionListener l);
}
