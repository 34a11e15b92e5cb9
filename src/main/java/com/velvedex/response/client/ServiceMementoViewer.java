/*
 * Viewer for service mementos that inherits all behaviour from RunnableServiceMementoViewer
 * unchanged.
 */
package com.velvedex.response.client;

public class ServiceMementoViewer extends RunnableServiceMementoViewer
{

}
