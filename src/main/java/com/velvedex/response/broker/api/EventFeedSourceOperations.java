package com.velvedex.response.broker.api;

/**
 * API interface for a source of events that use {@link EventFeedListener} for feeding events
 */


public interface EventFeedSourceOperations 
{
/**
 * Register the EventFeedListener object and the filter with the EventFeedSource. This function can
 * be called only if a listener has not already been registered. An exception will be thrown if 
 * a listener has already been registered.
 *
 * @param eventFeedListener	The Listener object to be registered with the EventFeedSource object.
 * @param srcListenerName	The name of the Subscriber that is registering as a listener
 * @param filter		The filter to be registered with the EvetFeedSource object
 * @see EventFeedListener
 * @exception EventFeedSourceException Will be raised if a listener object has already
 * been registered
 */

 public abstract void registerEventFeedListener (
				EventFeedListener eventFeedListener,
				String srcListenerName,
				String filter) throws EventFeedSourceException;


  /**
    * The listener informed the source that it had been stopped.
    *
    * @param reason	The reason why the listener stopped
    */

  public abstract void listenerStoppedMessage( String reason ) throws EventFeedSourceException;
    

/**
 * Get the name of the source. This function will typically be used by the
 * EventFeedListener to identify the source of a set of events. This filed will
 * also show up in the event log if there is an error. 
 *
 * @return The name of the server, %NULL if not initialized
 */
 
public abstract String getSourceName( ) throws EventFeedSourceException;

} // interface EventFeedSourceOperations
