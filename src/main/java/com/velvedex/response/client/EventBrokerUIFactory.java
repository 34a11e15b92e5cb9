package com.velvedex.response.client;

/**
 * UI factory of the EventBroker service: the shared service viewer, and the blank service editor,
 * as no editor exists for the broker's settings (they live in its properties file).
 */
public class EventBrokerUIFactory extends com.velvedex.response.client.ServiceMementoUIFactory
{
    /**
     * Adds nothing; all behaviour comes from ServiceMementoUIFactory.
     */
    public EventBrokerUIFactory()
    {
    }
}
