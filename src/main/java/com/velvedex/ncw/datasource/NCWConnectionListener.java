/*
 * Callback that receives each connection event a dispatcher fires.
 */
package com.velvedex.ncw.datasource;

public interface NCWConnectionListener
{


	void connectionEvent(NCWConnectionEvent e);
}
