package com.velvedex.topoviz.webtop;

/**
 * 
 * Listener to be informed of updates on the status coming from the Webtop 2D
 * status data feed.
 */
public interface WebtopStatusDataFeedListener
{

	/**
	 * Updates the alert severity for the given entity id
	 * 
	 * @param entityId
	 * @param severity
	 */
	public void severityUpdate(String entityId, int severity);

	/**
	 * Called with true before a batch of status updates and with false once
	 * the batch has been delivered. Not all listeners are interested in this.
	 * 
	 * @param isAdjusting
	 */
	public void isAdjusting(boolean isAdjusting);
}
