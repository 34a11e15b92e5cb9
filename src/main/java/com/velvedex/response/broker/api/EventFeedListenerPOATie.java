package com.velvedex.response.broker.api;

import com.velvedex.response.corbadsa.FieldValuePair;

//Tie Class
public class EventFeedListenerPOATie extends EventFeedListenerPOA
{
    /**
     * Every operation forwards here, so a null delegate makes each call throw
     * NullPointerException.
     */
    private EventFeedListenerOperations _tie;
    /**
     * When set, this POA takes the place of the servant's default POA.
     */
    private org.omg.PortableServer.POA _poa;

    public EventFeedListenerPOATie ( EventFeedListenerOperations tie )
    {
        _tie = tie;
    }

    public EventFeedListenerPOATie ( EventFeedListenerOperations tie, org.omg.PortableServer.POA poa )
    {
        _tie = tie;
        _poa = poa;
    }

    public EventFeedListenerOperations _delegate ( )
    {
        return _tie;
    }

    /**
     * Calls made after this go to the new delegate.
     */
    public void _delegate ( EventFeedListenerOperations delegate )
    {
        _tie = delegate;
    }

    public org.omg.PortableServer.POA _default_POA()
    {
        // When null, as after the one-argument constructor, the inherited default POA is used.
        if(_poa != null)
            return _poa;
        else
            return super._default_POA();
    }

    // Every operation forwards to the current delegate unchanged, including its exceptions.
    public void rcvEvent( FieldValuePair[] Arg1, boolean Arg2 ) throws EventFeedListenerException
    {
        _tie.rcvEvent(Arg1,Arg2);
    }

    public FieldValuePair[] executePolicy( String Arg1, FieldValuePair[] Arg2 ) throws EventFeedListenerException
    {
        return _tie.executePolicy(Arg1,Arg2);
    }

    public String getListenerName() throws EventFeedListenerException
    {
        return _tie.getListenerName();
    }

} // class EventFeedListenerPOATie
