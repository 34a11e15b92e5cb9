/*
 * Receives incoming RMI calls for RemoteServiceInterface and runs them on the target object.
 * dispatch works out which of the sixteen operations is meant, unmarshals any argument from the
 * call's input stream and invokes the matching method. It then writes the return value to the
 * result stream, or for void methods only a normal-return marker. The static operations table and
 * the sixteen switch cases share one index order, alphabetical by method name, and getOperations
 * hands out a copy of that table. I/O failures while reading arguments or writing results are
 * wrapped in UnmarshalException or MarshalException. Exceptions thrown by the target method itself
 * leave dispatch unchanged.
 */
package com.velvedex.response.server;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteServiceInterface_Skel implements Skeleton {

	/**
	 * Position in this array is the operation number used by dispatch. Inserting or reordering an
	 * entry without renumbering the switch cases and the hash mapping would route calls to the
	 * wrong method.
	 */
	private static final Operation[] operations = { new Operation(
			"void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation(
			"void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation(
			"com.velvedex.common.util.Ring getLog()"),
			new Operation("int getLogLevel()"), new Operation("boolean getLogToFile()"),
			new Operation("java.lang.String getStatus()"),
			new Operation("boolean isAutoStartup()"), new Operation("boolean isInStandby()"),
			new Operation("boolean isRunning()"),
			new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation(
			"void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
			new Operation("void setAutoStartup(boolean)"), new Operation("void setLogLevel(int)"),
			new Operation("void setLogToFile(boolean)"), new Operation("void startRunning()"),
			new Operation("void stopRunning()") };

	/**
	 * Compared against the hash sent with calls that give a non-negative operation number. Any
	 * other value refuses the call with SkeletonMismatchException.
	 */
	private static final long interfaceHash = -1997608901964591250L;
	
	// Methods are sorted as follows: addLogSubscriber(ORBSubscriber), addStateChangeSubscriber(ORBSubscriber), getLog(), getLogLevel(), getLogToFile(), getStatus(), isAutoStartup(), isInStandby(), isRunning(), removeLogSubscriber(ORBSubscriber), removeStateChangeSubscriber(ORBSubscriber), setAutoStartup(boolean), setLogLevel(int), setLogToFile(boolean), startRunning(), stopRunning()
	// Hashes are as follows: 7054556961971934576 	addLogSubscriber(Lcom/velvedex/response/common/ORBSubscriber;)V 
	// -356425717823714453 	addStateChangeSubscriber(Lcom/velvedex/response/common/ORBSubscriber;)V 
	// -288069262107314041 	getLog()Lcom/velvedex/common/util/Ring; 
	// 8609473999394134217 	getLogLevel()I 
	// -2034860019118071253 	getLogToFile()Z 
	// 9222340217560959721 	getStatus()Ljava/lang/String; 
	// 7429248232252799818 	isAutoStartup()Z 
	// 8764756066987693114 	isInStandby()Z 
	// -6996876234795405326 	isRunning()Z 
	// -1133751908854892190 	removeLogSubscriber(Lcom/velvedex/response/common/ORBSubscriber;)V 
	// 9178443479714103892 	removeStateChangeSubscriber(Lcom/velvedex/response/common/ORBSubscriber;)V 
	// 5630173322928136406 	setAutoStartup(Z)V 
	// 6475879833398972111 	setLogLevel(I)V 
	// 2952056712183113790 	setLogToFile(Z)V 
	// -1430515401703281358 	startRunning()V 
	// -6679135553381310078 	stopRunning()V 
	
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
	{
		// A negative operation number means the caller named the method by a per-method hash
		// instead of by index, and this chain translates each known hash to the index used below.
		// For example, a negative opnum with hash 8609473999394134217 becomes 3 and is served as
		// getLogLevel.
		if (opnum < 0) {
			if (hash == -2431790015421185750L) {
				opnum = 0;
			} else if (hash == -2668573658241961902L) {
				opnum = 1;
			} else if (hash == 2448369084122921213L) {
				opnum = 2;
			} else if (hash == 8609473999394134217L) {
				opnum = 3;
			} else if (hash == -2034860019118071253L) {
				opnum = 4;
			} else if (hash == 9222340217560959721L) {
				opnum = 5;
			} else if (hash == 7429248232252799818L) {
				opnum = 6;
			} else if (hash == 8764756066987693114L) {
				opnum = 7;
			} else if (hash == -6996876234795405326L) {
				opnum = 8;
			} else if (hash == 7619104998797416392L) {
				opnum = 9;
			} else if (hash == -953251610574939034L) {
				opnum = 10;
			} else if (hash == 5630173322928136406L) {
				opnum = 11;
			} else if (hash == 6475879833398972111L) {
				opnum = 12;
			} else if (hash == 2952056712183113790L) {
				opnum = 13;
			} else if (hash == -1430515401703281358L) {
				opnum = 14;
			} else if (hash == -6679135553381310078L) {
				opnum = 15;
			} else	{
				// An unrecognized method hash is reported as an unmarshalling error before the
				// target object is touched.
				throw new UnmarshalException("invalid method hash");
			}			
		} else {
			// Index-based calls are accepted only when the whole-interface hash matches, since the
			// index alone cannot show which method table the caller expects.
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");			
		}
		
		// The exported object must be a RemoteServiceInterface; any other Remote fails here with
		// ClassCastException before any argument is read.
		com.velvedex.response.server.RemoteServiceInterface server = (com.velvedex.response.server.RemoteServiceInterface) obj;
		switch (opnum) {
			case 0: { // addLogSubscriber(ORBSubscriber)
				com.velvedex.response.common.ORBSubscriber $param_ORBSubscriber_1;
				// An I/O failure or an unloadable class becomes UnmarshalException, and the
				// finally block releases the input stream whether or not the read succeeded. A
				// read object that is not an ORBSubscriber fails the cast with ClassCastException,
				// which neither catch handles.
				try {					
					java.io.ObjectInput in = call.getInputStream();
					$param_ORBSubscriber_1 = (com.velvedex.response.common.ORBSubscriber) in.readObject();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				
				// Called only after the input stream is released. An exception from the service
				// method propagates out of dispatch, and no result stream is opened.
				server.addLogSubscriber($param_ORBSubscriber_1);						
				try {
					// For a void method the result stream is opened with true, marking a normal
					// return, and nothing is written to it.
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 1: { // addStateChangeSubscriber(ORBSubscriber)
				com.velvedex.response.common.ORBSubscriber $param_ORBSubscriber_1;
				try {					
					java.io.ObjectInput in = call.getInputStream();
					$param_ORBSubscriber_1 = (com.velvedex.response.common.ORBSubscriber) in.readObject();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				
				server.addStateChangeSubscriber($param_ORBSubscriber_1);						
				try {
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 2: { // getLog()
				// There are no arguments to read, so the input stream is released before the
				// target method runs.
				call.releaseInputStream();
				com.velvedex.common.util.Ring $result = server.getLog();					
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					// A write failure, such as a Ring that cannot be serialized, surfaces as
					// MarshalException.
					out.writeObject($result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 3: { // getLogLevel()
				call.releaseInputStream();
				int $result = server.getLogLevel();					
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					// Primitive results use the matching primitive write, so the receiving side
					// must read an int here rather than an object.
					out.writeInt($result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 4: { // getLogToFile()
				call.releaseInputStream();
				boolean $result = server.getLogToFile();					
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean($result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 5: { // getStatus()
				call.releaseInputStream();
				java.lang.String $result = server.getStatus();					
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					// A null status is written as a null reference rather than failing.
					out.writeObject($result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 6: { // isAutoStartup()
				call.releaseInputStream();
				boolean $result = server.isAutoStartup();					
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean($result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 7: { // isInStandby()
				call.releaseInputStream();
				boolean $result = server.isInStandby();					
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean($result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 8: { // isRunning()
				call.releaseInputStream();
				boolean $result = server.isRunning();					
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean($result);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			// Same read, release, invoke, acknowledge sequence as case 0, forwarding to
			// removeLogSubscriber.
			case 9: { // removeLogSubscriber(ORBSubscriber)
				com.velvedex.response.common.ORBSubscriber $param_ORBSubscriber_1;
				try {					
					java.io.ObjectInput in = call.getInputStream();
					$param_ORBSubscriber_1 = (com.velvedex.response.common.ORBSubscriber) in.readObject();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				
				server.removeLogSubscriber($param_ORBSubscriber_1);						
				try {
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 10: { // removeStateChangeSubscriber(ORBSubscriber)
				com.velvedex.response.common.ORBSubscriber $param_ORBSubscriber_1;
				try {					
					java.io.ObjectInput in = call.getInputStream();
					$param_ORBSubscriber_1 = (com.velvedex.response.common.ORBSubscriber) in.readObject();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				
				server.removeStateChangeSubscriber($param_ORBSubscriber_1);						
				try {
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 11: { // setAutoStartup(boolean)
				boolean $param_boolean_1;
				try {					
					java.io.ObjectInput in = call.getInputStream();
					// A primitive read cannot raise ClassNotFoundException, so only IOException is
					// caught, unlike the subscriber cases.
					$param_boolean_1 = in.readBoolean();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				
				server.setAutoStartup($param_boolean_1);						
				try {
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 12: { // setLogLevel(int)
				int $param_int_1;
				try {					
					java.io.ObjectInput in = call.getInputStream();
					// The int is passed through unchanged, with no range check here, so any value
					// reaches ServiceManager.setLogLevel.
					$param_int_1 = in.readInt();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				
				server.setLogLevel($param_int_1);						
				try {
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 13: { // setLogToFile(boolean)
				boolean $param_boolean_1;
				try {					
					java.io.ObjectInput in = call.getInputStream();
					$param_boolean_1 = in.readBoolean();
				} catch (java.io.IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				
				server.setLogToFile($param_boolean_1);						
				try {
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 14: { // startRunning()
				call.releaseInputStream();
				// A checked Exception from startRunning is not wrapped; it leaves dispatch as
				// thrown instead of becoming a marshalling error.
				server.startRunning();					
				try {
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			case 15: { // stopRunning()
				call.releaseInputStream();
				server.stopRunning();					
				try {
					call.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
			}
			break;
			
			default:
			// Reached only for an index of 16 or more that arrived with a matching interface hash,
			// because negative numbers were already mapped to 0 through 15 or rejected.
			throw new UnmarshalException("invalid method number");
		}
	}
	public Operation[] getOperations()
	{
		// Returns a copy so callers cannot reorder or replace entries in the shared table that
		// defines the operation numbers.
		return (Operation[]) operations.clone();
	}
}
