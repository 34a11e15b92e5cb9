/*
 * Declares the remote operations that read and write the event listener service's settings, with
 * one getter and setter pair for each of port, host, NSContext, source object name, class name,
 * source name, filter and action tree. Each method may throw RemoteException when the remote call
 * fails, and Exception for other failures. EventListenerServiceEditor calls the getters to fill
 * its form and the setters when it reads the form back.
 */
package com.velvedex.response.broker.api;

import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;

/**
 * Remote API to configure the EventListenerService component in the server.
 */
public
    interface RemoteEventListenerServiceInterfaceIfc extends
    RemoteServiceInterfaceIfc
{
  /**
   * Only the port is an int; every other setting is a String.
   */
  int getPort() throws Exception, RemoteException;

  void setPort(int value) throws Exception, RemoteException;

  String getHost() throws Exception, RemoteException;

  void setHost(String value) throws Exception, RemoteException;

  String getNSContext() throws Exception, RemoteException;

  void setNSContext(String value) throws Exception, RemoteException;

  String getSourceObjName() throws Exception, RemoteException;

  void setSourceObjName(String value) throws Exception, RemoteException;

  String getClassName() throws Exception, RemoteException;

  void setClassName(String value) throws Exception, RemoteException;

  String getSourceName() throws Exception, RemoteException;

  void setSourceName(String value) throws Exception, RemoteException;

  String getFilter() throws Exception, RemoteException;

  void setFilter(String value) throws Exception, RemoteException;

  String getActionTree() throws Exception, RemoteException;

  void setActionTree(String value) throws Exception, RemoteException;
}
