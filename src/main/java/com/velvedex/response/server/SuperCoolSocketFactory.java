/*
 * RMI socket factory that binds one server socket when built and returns it for every
 * server-socket request; client sockets are plain new connections.
 */
package com.velvedex.response.server;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

public class SuperCoolSocketFactory extends RMISocketFactory implements Serializable
{
	static int thePort;
	ServerSocket theServerSocket;

	public SuperCoolSocketFactory(int port) throws IOException
	{
		thePort = port;
		theServerSocket = new ServerSocket(thePort);
	}

	public Socket createSocket(String host, int port) throws IOException
	{
		return new Socket(host, port);
	}

	public ServerSocket createServerSocket(int port) throws IOException
	{
		// The port argument is ignored; the socket bound to the constructor's port is returned.
		return theServerSocket;
	}
}
