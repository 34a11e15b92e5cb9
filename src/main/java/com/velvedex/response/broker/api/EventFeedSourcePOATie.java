/*
 * Servant that forwards each EventFeedSource operation to a separate EventFeedSourceOperations
 * object, so the implementation need not extend EventFeedSourcePOA. The target can be replaced
 * through _delegate, and a POA given at construction overrides the inherited default.
 */
package com.velvedex.response.broker.api;

//Tie Class
public class EventFeedSourcePOATie extends EventFeedSourcePOA
{
    //handles _this and all other methods

    private EventFeedSourceOperations _tie;
    /**
     * Null when the one-argument constructor is used; _default_POA then returns the inherited
     * default.
     */
    private org.omg.PortableServer.POA _poa;

    public EventFeedSourcePOATie ( EventFeedSourceOperations tie )
    {
        _tie = tie;
    }

    public EventFeedSourcePOATie ( EventFeedSourceOperations tie, org.omg.PortableServer.POA poa )
    {
        _tie = tie;
        _poa = poa;
    }

    public EventFeedSourceOperations _delegate ( )
    {
        return _tie;
    }

    public void _delegate ( EventFeedSourceOperations delegate )
    {
        _tie = delegate;
    }

    public org.omg.PortableServer.POA _default_POA()
    {
        if(_poa != null)
            return _poa;
        else
            return super._default_POA();
    }


    // implements registerEventFeedListener method
    public void registerEventFeedListener( EventFeedListener Arg1, String Arg2, String Arg3 ) throws EventFeedSourceException
    {
        // Exceptions from the delegate, including EventFeedSourceException, propagate unchanged to
        // _invoke, which turns them into an exception reply.
        _tie.registerEventFeedListener(Arg1,Arg2,Arg3);
    }

    // implements listenerStoppedMessage method
    public void listenerStoppedMessage( String Arg1) throws EventFeedSourceException
    {
        _tie.listenerStoppedMessage(Arg1);
    }

    // implements getSourceName method
    public String getSourceName() throws EventFeedSourceException
    {
        return _tie.getSourceName();
    }



} // class EventFeedSourcePOATie
