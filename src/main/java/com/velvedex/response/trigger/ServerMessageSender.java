/*
 * Static helpers that wrap an event or a VarList into a Message and send it through ORBClient.
 * Action requests carry ActionType 1 and the target ActionNodeName and are built with message type
 * 1. Notifications and wakeup calls use Message.NOTIFICATION and Message.WAKEUPCALL and carry the
 * event under EventContainer or WakeupEvent, plus an ActionKey. The ffw overloads can place a
 * request at the front of the queue, but only when the sender is not waiting for a reply. main is
 * a command-line driver that loads properties, initializes the client, builds an event from
 * arguments and times a single send.
 */
package com.velvedex.response.trigger;

import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Message;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.event.ObjectServerEventContainer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;

public class ServerMessageSender implements DebugIfc {

 public static void init() throws Exception {
   ORBClient.init();
 }

 public static void registerEventReceiver(EventBrokerIfc eventReceiver) throws Exception {
   ORBClient.registerEventReceiver(eventReceiver);
 }

 /**
  * The checksum is null in this overload; the other overloads pass theirs to the Message
  * constructor unchanged.
  */
 public static Message sendEvent(EventContainer event, String actionNodeName, boolean wait) throws Exception {
   return ORBClient.sendMessage(messageForSendEvent(event,actionNodeName,wait,null));
 }

 public static Message sendEvent(EventContainer event, String actionNodeName, boolean wait, String messageChecksum) throws Exception {
   return ORBClient.sendMessage(messageForSendEvent(event,actionNodeName,wait,messageChecksum));
 }

 public static Message sendEvent(EventContainer event, String actionNodeName, boolean wait, boolean ffw) throws Exception {
   Message message = messageForSendEvent(event, actionNodeName, wait, null);
   setInsertAtFrontOfQueueFlag(message, wait, ffw);
   return ORBClient.sendMessage(message);
 }

 public static Message sendEvent(EventContainer event, String actionNodeName, boolean wait, boolean ffw, String messageChecksum) throws Exception {
   Message message = messageForSendEvent(event, actionNodeName, wait, messageChecksum);
   setInsertAtFrontOfQueueFlag(message, wait, ffw);
   return ORBClient.sendMessage(message);
 }

 private static Message messageForSendEvent(EventContainer event, String actionNodeName, boolean wait, String messageChecsum) {
   VarList varList = new VarList("Prepared by ServerMessageSender.sendEvent");
   // The whole event object travels as one variable of the list.
   varList.addVar("EventContainer", event);
   varList.addVar("ActionType", new Byte((byte) 1));
   varList.addVar("ActionNodeName", actionNodeName);
   return new Message(varList, (byte) 1, wait, messageChecsum);
 }

 /**
  * Front-of-queue only applies to messages sent without waiting: wait=false with ffw=true sets it,
  * while wait=true leaves the message untouched whatever ffw is.
  */
 private static void setInsertAtFrontOfQueueFlag(Message message, boolean wait, boolean ffw) {
   if (false == wait) {
     if (ffw)
       message.setInsertAtFrontOfQueue(true);
   }
 }

 public static Message sendVarList(VarList varList, String actionNodeName, boolean wait) throws Exception {
   return ORBClient.sendMessage(messageForSendVarList(varList,actionNodeName,wait,null));
 }

 public static Message sendVarList(VarList varList, String actionNodeName, boolean wait, String messageCheckSum) throws Exception {
   return ORBClient.sendMessage(messageForSendVarList(varList,actionNodeName,wait,messageCheckSum));
 }

 public static Message sendVarList(VarList varList, String actionNodeName, boolean wait, boolean ffw) throws Exception {
   Message message = messageForSendVarList(varList, actionNodeName, wait, null);
   setInsertAtFrontOfQueueFlag(message, wait, ffw);
   return ORBClient.sendMessage(message);
 }

 public static Message sendVarList(VarList varList, String actionNodeName, boolean wait, boolean ffw, String messageCheckSum) throws Exception {
   Message message = messageForSendVarList(varList, actionNodeName, wait, messageCheckSum);
   setInsertAtFrontOfQueueFlag(message, wait, ffw);
   return ORBClient.sendMessage(message);
 }

 private static Message messageForSendVarList(VarList varList, String actionNodeName, boolean wait, String messageCheckSum) {
   // Adds the routing variables to the caller's own VarList, so it still carries them after the
   // call.
   varList.addVar("ActionType", new Byte((byte) 1));
   varList.addVar("ActionNodeName", actionNodeName);
   return new Message(varList, (byte) 1, wait, messageCheckSum);
 }

 public static Message sendNotification(EventContainer event) throws Exception {
   VarList varList = new VarList("Prepared by ServerMessageSender.sendNotification");
   Object fwdActionKey = event.getVar("ActionKey");
   // ActionKey is stored as a string; a missing key becomes the text null.
   String tempString = "" + fwdActionKey;
   if (tempString != null)
     varList.addVar("ActionKey", tempString);

   varList.addVar("EventContainer", event);

   // Notifications are sent without waiting.
   return ORBClient.sendMessage(new Message(varList, Message.NOTIFICATION, false));
 }

 public static Message sendWakeupCall(EventContainer event, String wakeupReason) throws Exception {
   VarList varList = new VarList("Prepared by ServerMessageSender.sendWakeupCall");

   Object fwdActionKey = event.getVar("ActionKey");
   String tempString = "" + fwdActionKey;
   if (tempString != null)
     varList.addVar("ActionKey", tempString);

   varList.addVar("WakeupEvent", event);
   if (varList.getVar("WakeupReason") == null)
     varList.addVar("WakeupReason", wakeupReason);
   // Unlike notifications, this wakeup call waits for a reply.
   return ORBClient.sendMessage(new Message(varList, Message.WAKEUPCALL, true));
 }

 public static Message sendWakeupCall(String actionKey, String wakeupReason) throws Exception {
   // Defaults to waiting for the reply.
   return sendWakeupCall(actionKey, wakeupReason, true);
 }

 public static Message sendWakeupCall(String actionKey, String wakeupReason, boolean wait) throws Exception {
   VarList varList = new VarList("Prepared by ServerMessageSender.sendWakeupCall");
   varList.addVar("ActionKey", actionKey);
   if (varList.getVar("WakeupReason") == null)
     varList.addVar("WakeupReason", wakeupReason);
   return ORBClient.sendMessage(new Message(varList, Message.WAKEUPCALL, wait));
 }

 /**
 *  Sends the given VarList with the action key and wakeup reason added as a wakeup call.
 *
 */
 public static Message sendWakeupCall(String actionKey, String wakeupReason, VarList varList) throws Exception {
   varList.addVar("ActionKey", actionKey);
   // A WakeupReason already in the caller's list is kept; the argument only fills it in when
   // absent.
   if (varList.getVar("WakeupReason") == null)
     varList.addVar("WakeupReason", wakeupReason);
   return ORBClient.sendMessage(new Message(varList, Message.WAKEUPCALL, true));
 }


 public static void main(String[] args) throws Exception {

   // Properties come from messagesender.props under client.baseDirectory, or from the file named
   // by client.properties.filename, layered over the system properties. If loading fails, the run
   // continues with the existing system properties.
   String baseDirectory = System.getProperty("client.baseDirectory", ".");
   baseDirectory += "/";

 	 String defaultPropsFileName = baseDirectory + "messagesender.props";
   String fileName = System.getProperty("client.properties.filename",defaultPropsFileName);

   //Load the properties file with the system properties as defaults
   Properties rt = System.getProperties();
   Properties properties = new Properties(rt);

   try {
     properties.load(new BufferedInputStream(new FileInputStream(fileName)));
     System.setProperties(properties);
   } catch (Exception e) {
     System.out.println("Non Fatal Error:");
     e.printStackTrace();
   }

   // The client is initialized and a receiver registered before any send.
   init();

   registerEventReceiver(null);

   EventContainer event = new ObjectServerEventContainer();
   int index = 1;
   String item;
   Object object = null;
   // args[0] is the target node or w; the rest are name/value pairs starting at index 1.
   while (index < args.length) {
     item = args[index+1];
     // Values starting with a digit are tried as Integer: 42 becomes a number and 4x stays a
     // string. -5 starts with a sign and also stays a string.
     if (Character.isDigit(args[index+1].toCharArray()[0])) 
        try { object = new Integer(item); } catch (NumberFormatException nfe) { object = item; }
     else 
        object = item;
     
          event.setVar(args[index], object );
     index += 2;
   }
   event.setInitialEventSet();
   long startDate;
   long endDate;
   startDate = (new Date ()).getTime();
   String tempString = args[0];
   // w sends the event as a wakeup call with reason CommandLine. Any other first argument is used
   // as the action node name for a send that does not wait.
   if (tempString.equals("w"))
     sendWakeupCall(event, "CommandLine");
   else
    sendEvent(event, tempString, false);

   // Prints elapsed milliseconds for the send.
   endDate = (new Date ()).getTime();
   endDate -= startDate;
   System.out.println("TIME: " + endDate);
 }
}
