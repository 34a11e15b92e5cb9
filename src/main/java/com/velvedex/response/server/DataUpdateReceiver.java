package com.velvedex.response.server;

/**
 * A generic interface that takes data updates.
 */

public interface DataUpdateReceiver
{


  /**
   * The facade that updates are applied against.
   */
  Facade getFacade ();

  ResponseServer getResponseServer();
}
