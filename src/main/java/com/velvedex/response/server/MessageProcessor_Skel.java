/*
 * Server-side RMI skeleton that turns incoming calls into calls on a MessageProcessor. dispatch
 * first fixes one of five operation indexes: a negative opnum is resolved from a per-method hash,
 * while a non-negative one is accepted only if the interface hash matches. Each case reads its
 * arguments from the call's input stream, releases that stream, invokes the method, then opens the
 * result stream and writes the return value if there is one. Read failures become
 * UnmarshalException and write failures MarshalException, and exceptions thrown by the invoked
 * method leave dispatch unchanged.
 */
package com.velvedex.response.server;

public final class MessageProcessor_Skel
	implements java.rmi.server.Skeleton
{
	/**
	 * Position in this table is the opnum handled by the matching case in dispatch, from 0 to 4.
	 */
	private static final java.rmi.server.Operation[] operations =
		{
		new java.rmi.server.Operation(
		"void addExceptionListener(com.velvedex.common.util.ExceptionListener)"),
		new java.rmi.server.Operation(
		"void exceptionOccurred(com.velvedex.common.util.ExceptionOccurredEvent)"),
		new java.rmi.server.Operation(
		"void registerEventReceiver(com.velvedex.response.broker.EventBrokerIfc)"),
		new java.rmi.server.Operation(
		"com.velvedex.response.server.MessageProcessorIfc startMessageProcessorThread(com.velvedex.response.server.MessageAcceptorIfc, com.velvedex.response.broker.EventBrokerIfc)"),
		new java.rmi.server.Operation("void stopRunning()")
	};

	/**
	 * Checked only when the caller supplies a non-negative opnum, so both sides must agree on the
	 * whole interface.
	 */
	private static final long interfaceHash =
		-5308568818356497251L;

	public void dispatch(java.rmi.Remote remote,
						 java.rmi.server.RemoteCall call,
						 int opnum,
						 long hash)
		throws java.lang.Exception
	{
		// A negative opnum means the caller identifies the method by its own hash; an unknown hash
		// is rejected before any argument is read.
		if (opnum < 0)
		{
			if (hash == 1248353141292253580L)
			{
				opnum = 0;
			}
			else if (hash == -2290555615586641803L)
			{
				opnum = 1;
			}
			else if (hash == -4884438614271007824L)
			{
				opnum = 2;
			}
			else if (hash == 1754164657140193974L)
			{
				opnum = 3;
			}
			else if (hash == -6679135553381310078L)
			{
				opnum = 4;
			}
			else
			{
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		}
		else
		{
			if (hash != interfaceHash)
			{
				throw new java.rmi.server.SkeletonMismatchException
					("interface hash mismatch");
			}

		}

		// The remote object must be a MessageProcessor, since exceptionOccurred is called on it
		// and is not in MessageProcessorIfc.
		com.velvedex.response.server.MessageProcessor server =
			(com.velvedex.response.server.MessageProcessor) remote;
		switch (opnum)
		{
			case 0: // addExceptionListener(com.velvedex.common.util.ExceptionListener)
				{
				com.velvedex.common.util.ExceptionListener $param_ExceptionListener_1;
				try
				{
					java.io.ObjectInput in =
						call.getInputStream();
					$param_ExceptionListener_1 =
						(com.velvedex.common.util.ExceptionListener)
						in.readObject();
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
				}
				catch (java.lang.ClassNotFoundException e)
				{
					throw
						new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
				}
				finally
				{
					// Released in finally, so the input stream is freed even when reading an
					// argument fails.
					call.releaseInputStream();
				}
				server.addExceptionListener($param_ExceptionListener_1);
				try
				{
					// Opens the result stream with success set and writes nothing, which is the
					// reply for a void method.
					call.getResultStream(true);
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.MarshalException("error marshalling return",
						e);
				}
				break;
			}

			case 1: // exceptionOccurred(com.velvedex.common.util.ExceptionOccurredEvent)
				{
				com.velvedex.common.util.ExceptionOccurredEvent $param_ExceptionOccurredEvent_1;
				try
				{
					java.io.ObjectInput in =
						call.getInputStream();
					$param_ExceptionOccurredEvent_1 =
						(com.velvedex.common.util.ExceptionOccurredEvent)
						in.readObject();
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
				}
				catch (java.lang.ClassNotFoundException e)
				{
					throw
						new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				server.exceptionOccurred($param_ExceptionOccurredEvent_1);
				try
				{
					call.getResultStream(true);
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.MarshalException("error marshalling return",
						e);
				}
				break;
			}

			case 2: // registerEventReceiver(com.velvedex.response.broker.EventBrokerIfc)
				{
				com.velvedex.response.broker.EventBrokerIfc $param_EventBrokerIfc_1;
				try
				{
					java.io.ObjectInput in =
						call.getInputStream();
					$param_EventBrokerIfc_1 =
						(com.velvedex.response.broker.EventBrokerIfc)
						in.readObject();
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
				}
				catch (java.lang.ClassNotFoundException e)
				{
					throw
						new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				server.registerEventReceiver($param_EventBrokerIfc_1);
				try
				{
					call.getResultStream(true);
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.MarshalException("error marshalling return",
						e);
				}
				break;
			}

			case 3: // startMessageProcessorThread(com.velvedex.response.server.MessageAcceptorIfc, com.velvedex.response.broker.EventBrokerIfc)
				{
				com.velvedex.response.server.MessageAcceptorIfc $param_MessageAcceptorIfc_1;
				com.velvedex.response.broker.EventBrokerIfc $param_EventBrokerIfc_2;
				try
				{
					java.io.ObjectInput in =
						call.getInputStream();
					$param_MessageAcceptorIfc_1 =
						(com.velvedex.response.server.MessageAcceptorIfc)
						in.readObject();
					// Arguments are read in declaration order, acceptor then broker, matching the
					// order the caller writes them.
					$param_EventBrokerIfc_2 =
						(com.velvedex.response.broker.EventBrokerIfc)
						in.readObject();
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
				}
				catch (java.lang.ClassNotFoundException e)
				{
					throw
						new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				com.velvedex.response.server.MessageProcessorIfc $result =
					server.startMessageProcessorThread($param_MessageAcceptorIfc_1,
					$param_EventBrokerIfc_2);
				try
				{
					java.io.ObjectOutput out =
						call.getResultStream(true);
					// Writes the worker processor returned by the master as the call's result.
					out.writeObject($result);
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.MarshalException("error marshalling return",
						e);
				}
				break;
			}

			case 4: // stopRunning()
				{
				// No arguments to read, so the input stream is released at once.
				call.releaseInputStream();
				server.stopRunning();
				try
				{
					call.getResultStream(true);
				}
				catch (java.io.IOException e)
				{
					throw
						new java.rmi.MarshalException("error marshalling return",
						e);
				}
				break;
			}

			default:
				// Reached only when a non-negative opnum passes the hash check but is above 4.
				throw new java.rmi.UnmarshalException("invalid method number");
		}

	}

	public java.rmi.server.Operation[] getOperations()
	{
		// Returns a copy, so callers cannot change the table dispatch relies on.
		return (java.rmi.server.Operation[]) operations.clone();
	}

}
