/*
 * Serializable message carrying a VarList, a type byte and queue flags such as needing an
 * immediate answer or going to the front of the queue. It also holds an event feed name and a lock
 * string. Its VarList can be swapped between client and server forms. An event id and a locking
 * string are derived from the "EventContainer" entry in that VarList.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.trigger.EventContainer;

import java.io.Serializable;

public class Message implements Serializable, DebugIfc {
	static final long serialVersionUID = -9122000590564930446L;
	private VarList varList;
	private byte messageType;
	private boolean needImmediateAnswer;
	private boolean insertAtFrontOfQueue;
	private String eventFeedName;
	private String lockString;
	
	/**
	 * Two groups of constants share values 1 to 3, so a messageType byte alone cannot tell ACTION
	 * from ACTIONNODE. CHECKPOINT (5) is the value isCheckpoint tests.
	 */
	public static final byte ACTION = 1;
	public static final byte RESULT = 2;
	public static final byte UPDATE = 3;
	public static final byte ACTIONNODE = 1;
	public static final byte METHOD = 2;
	public static final byte NOTIFICATION = 3;
	public static final byte WAKEUPCALL = 4;
	public static final byte CHECKPOINT = 5;

	public Message(VarList varList, byte typeOfMessage){
		super();
		this.varList = varList;
		this.messageType = typeOfMessage;
	}

	public Message(VarList varList, byte typeOfMessage, boolean needImmediateAnswer){
		this(varList, typeOfMessage);
		this.needImmediateAnswer = needImmediateAnswer;
	}
	/**
	 * This constructor leaves insertAtFrontOfQueue at its default of false.
	 */
	public Message(VarList varList, byte typeOfMessage, boolean needImmediateAnswer, String eventFeedName){
		this(varList, typeOfMessage);
		this.needImmediateAnswer = needImmediateAnswer;
		this.eventFeedName = eventFeedName;
	}
	
	/**
	 * A message that needs an immediate answer is never put at the front at construction: (vl,
	 * ACTION, true, true) stores false. setInsertAtFrontOfQueue can still set it later.
	 */
	public Message(VarList varList, byte typeOfMessage, boolean needImmediateAnswer, boolean insertAtFrontOfQueue){
		this(varList, typeOfMessage, needImmediateAnswer);
		if(!needImmediateAnswer) this.insertAtFrontOfQueue = insertAtFrontOfQueue;
		else{
			this.insertAtFrontOfQueue = false;
		}
	}

	public Message(VarList varList, byte typeOfMessage, boolean needImmediateAnswer, boolean insertAtFrontOfQueue, String eventFeedName){
		this(varList, typeOfMessage, needImmediateAnswer);
		if(!needImmediateAnswer) this.insertAtFrontOfQueue = insertAtFrontOfQueue;
		else{
			this.insertAtFrontOfQueue = false;
		}
		this.eventFeedName = eventFeedName;
	}

	public boolean getNeedImmediateAnswer(){
		return needImmediateAnswer;
	}
	public boolean getInsertAtFrontOfQueue(){
		return this.insertAtFrontOfQueue;
	}

	public void setInsertAtFrontOfQueue(boolean pos){
		this.insertAtFrontOfQueue = pos;		
	}
	
	public VarList getVarList(){
		return varList;
	}

	/**
	 * Replaces the held VarList with its server form, so varList must be non-null here.
	 * convertFromServerToClient does the reverse.
	 */
	public void convertFromClientToServer() throws Exception{
		Debug.println("Message.convertFromClientToServer");
		varList = varList.getServerVarList();
	}

	public void convertFromServerToClient() throws Exception{
		varList = varList.getClientVarList();
	}

	public boolean isServerSide(){
		return varList.isServerSide();
	}

	
	public byte getMessageType(){
		return messageType;
	}


	public boolean isCheckpoint(){
		return messageType == CHECKPOINT;
	}
	
	public String toString(){
		return new String("Message: type="+getMessageType()+", VarList="+getVarList().toString());
	}
	
	/**
	 * Reads the Integer "Grade" from the EventContainer. It returns -1 when the VarList, the
	 * container or the grade is missing.
	 */
	private int eventId(){
		if (varList != null) {
			EventContainer ec = (EventContainer) varList.getVar("EventContainer");
			if (ec != null) {
				Integer grade = (Integer) ec.getVar("Grade");
				if (grade != null) return grade.intValue();
			}
		}
		return -1;
	}
	
	public String printEventId(){
		int eventId = eventId();
		// Any negative grade is printed as not known, the same as a missing one.
		if (eventId > -1) 
			return " ** EVENT " + eventId + " ** ";
		return " ** (EVENT ID NOT KNOWN) ** ";
	}
	
	public void setEventFeedName(String efn) { eventFeedName = efn;}
	public String getEventFeedName() { return eventFeedName;}
	
	/**
	 * Checkpoints and messages without an EventContainer give null. Otherwise the expression is
	 * evaluated against the container and turned into text, so a null result becomes "null" and is
	 * returned as null. The result is not stored in the lockString field; only setLockString sets
	 * that.
	 */
	public String getLockingString(String lockingStringExpression) throws Exception{
			if (isCheckpoint()) return null;
			EventContainer ec = (EventContainer) varList.getVar("EventContainer");			
			if(ec==null) {
				Debug.println("MessageAcceptor.getLockingStringForMessage message: " + this + " with varlist: " +varList+ " had no EventContainer. Returning null locking string.");
				return null;
			}
			String lockString = "" + VMEParser.parseExpression(
				lockingStringExpression,
				ec
			);
			if (!lockString.equals("NULL") && !lockString.equals("null") && !lockString.equals("")) return lockString;
		return null;
	}
		
	public void setLockString(String lockString) {
		this.lockString=lockString; 
	}
	public String getLockString() {
		return lockString; 
	}
	

}
