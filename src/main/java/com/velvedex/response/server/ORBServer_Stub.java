/*
 * Client-side Java RMI proxy for FacadeIfc: each public method forwards one call to a remote
 * server object through the inherited RemoteRef and hands back the unmarshalled reply. A static
 * initializer picks one of two wire protocols once per class load. When RemoteRef offers
 * invoke(Remote, Method, Object[], long) and every FacadeIfc lookup succeeds, calls pass a cached
 * Method plus a per-method hash. Otherwise each call opens a RemoteCall on a slot of the
 * operations table, writes its arguments in order, invokes, reads the result and releases the call
 * with done. The operations entries, the numbered Method fields and the slot numbers share one
 * index order, so they must change together. Methods whose throws clause is narrower than
 * Exception wrap undeclared checked exceptions in UnexpectedException.
 */
package com.velvedex.response.server;
import com.velvedex.common.util.Named;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.PrefsUser;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.memento.TypeListMemento;
import com.velvedex.response.memento.TypeMemento;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Hashtable;
import javax.swing.ImageIcon;

/**
 * Implementing FacadeIfc lets callers hold this proxy as the facade type without knowing the call
 * is remote. Extending RemoteStub supplies the protected ref field that every method below calls
 * through, plus RemoteObject's equals and hashCode, which compare instances by remote reference
 * rather than by identity.
 */
public final class ORBServer_Stub extends RemoteStub implements FacadeIfc, Remote {
    /**
     * Pins the stream class identifier for serialized stub instances; a stub serialized with a
     * different value fails to deserialize here with InvalidClassException, so keep it unchanged
     * while stubs are exchanged between running processes.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Operation descriptors for the legacy protocol, one per remote method and 111 in all, in the
     * same order as the numbered Method fields. The slot passed to newCall indexes this array:
     * slot 23 is doOperation(String, Hashtable) and slot 110 is
     * unregisterOrgNodeViewerSubscriber(). For array returns the brackets follow the parameter
     * list, as in acceptOrgNodeMementos(...)[]. Inserting an entry shifts every later slot, so
     * each newCall after it would then name the wrong operation.
     */
    private static final Operation[] operations = {new Operation("com.velvedex.response.common.ActionNodeIdentifier acceptActionNodeMemento(com.velvedex.response.memento.ActionNodeMemento)"), new Operation("com.velvedex.response.common.ActionNodeIdentifier acceptActionNodeMemento(com.velvedex.response.memento.ActionNodeMemento, com.velvedex.response.memento.ActionNodeMemento)"), new Operation("com.velvedex.response.common.ActionNodeIdentifier acceptActionNodeMemento(com.velvedex.response.memento.ActionNodeMemento, com.velvedex.response.memento.ActionNodeMemento, boolean)"), new Operation("void acceptActionTreeModuleInfo(com.velvedex.response.action.ActionTreeModuleInfo)"), new Operation("void acceptImpactPath(com.velvedex.response.dblayer.ImpactPath)"), new Operation("com.velvedex.response.common.Message acceptMessage(com.velvedex.response.common.Message)"), new Operation("com.velvedex.response.common.OrgNodeIdentifier acceptOrgNodeMemento(com.velvedex.response.memento.OrgNodeMemento)"), new Operation("com.velvedex.response.common.OrgNodeIdentifier acceptOrgNodeMementos(com.velvedex.response.memento.OrgNodeMemento[])[]"), new Operation("void acceptTypeMemento(com.velvedex.response.memento.TypeMemento)"), new Operation("void acceptUser(com.velvedex.response.dblayer.PrefsUser)"), new Operation("void addAction(java.lang.String)"), new Operation("void addImage(java.lang.String)"), new Operation("void addService(java.lang.String)"), new Operation("void addService(java.lang.String, java.lang.String, boolean)"), new Operation("void addSubscriber(com.velvedex.response.common.SubscriptionInfo, com.velvedex.response.common.ORBSubscriber)"), new Operation("void addUpdateSubscriber(com.velvedex.response.common.ORBSubscriber, java.lang.String)"), new Operation("void addUserDefinedAction(java.lang.String)"), new Operation("void cleanupCursor(int)"), new Operation("boolean configFileExistsForActionTreeModule(java.lang.String)"), new Operation("boolean configFileExistsForActions(java.lang.String)"), new Operation("boolean configFileExistsForService(java.lang.String)"), new Operation("boolean configFileExistsForType(java.lang.String)"), new Operation("void destroyOrgNode(com.velvedex.response.common.OrgNodeIdentifier)"), new Operation("java.lang.Object doOperation(java.lang.String, java.util.Hashtable)"), new Operation("void dropDead(java.lang.String)"), new Operation("java.lang.String evalExpression(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)"), new Operation("java.lang.String evalExpression(com.velvedex.response.dblayer.VarList, java.lang.String)"), new Operation("java.lang.String getActionArgParams(java.lang.String)[][]"), new Operation("java.lang.String getActionDescription(java.lang.String)"), new Operation("java.lang.String getActionModuleImageName(java.lang.String)"), new Operation("java.util.Hashtable getActionNameToImageMap()"), new Operation("com.velvedex.response.common.ActionNodeIdentifier getActionNodeIdentifier(java.lang.String)"), new Operation("com.velvedex.response.memento.ActionNodeMemento getActionNodeMemento(java.lang.String)"), new Operation("com.velvedex.response.memento.ActionNodeMemento getActionNodeMemento(java.lang.String, java.util.Hashtable)"), new Operation("com.velvedex.response.memento.ActionNodeMemento getActionNodeMementosWithAnyAttributes(java.lang.String[])[]"), new Operation("java.lang.String getActionNodeNames()[]"), new Operation("java.lang.String getActionNodeNamesWithAttributes(java.lang.String[])[]"), new Operation("java.lang.String getActionReturnParams(java.lang.String)[][]"), new Operation("com.velvedex.response.action.ActionTreeModuleInfo getActionTreeModuleInfo(java.lang.String)"), new Operation("com.velvedex.response.memento.ActionTreeStateMemento getActionTreeStateMementos(java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getAllOrgNodesOfType(java.lang.String, java.lang.String)[]"), new Operation("java.lang.String getAvailableActionNames()[]"), new Operation("java.lang.String getAvailableActionTreeModuleNames()[]"), new Operation("java.lang.String getAvailableEventBrokers()[]"), new Operation("java.lang.String getAvailableImpactPathNames()[]"), new Operation("java.lang.String getAvailableLinkTypeNames(java.lang.String, java.lang.String)[]"), new Operation("java.lang.String getAvailableServiceNames()[]"), new Operation("java.lang.String getBaseURLForActionTreeModules()"), new Operation("java.lang.String getBaseURLForActions()"), new Operation("java.lang.String getBaseURLForServices()"), new Operation("java.lang.String getBaseURLForTypeConfiguration()"), new Operation("int getCursorIntoTopLevelOrgNodesOf(java.lang.String, java.lang.String)"), new Operation("int getCursorPosition(int)"), new Operation("int getCursorSize(int)"), new Operation("com.velvedex.common.util.Named getGroups()[]"), new Operation("javax.swing.ImageIcon getImage(java.lang.String)"), new Operation("java.lang.String getImageNames()[]"), new Operation("com.velvedex.response.dblayer.ImpactPath getImpactPath(java.lang.String)"), new Operation("java.lang.String getLinkTypesOf(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getLinksOf(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getLinksOfType(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String, java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getLinksViaImpactPath(java.lang.String, com.velvedex.response.common.OrgNodeIdentifier, int, int)[]"), new Operation("java.lang.Object getNextBatchFromCursor(int)[]"), new Operation("com.velvedex.response.memento.OrgNodeMemento getOrgNodeMemento(com.velvedex.response.common.OrgNodeIdentifier, boolean)"), new Operation("com.velvedex.response.memento.OrgNodeMemento getOrgNodeMemento(com.velvedex.response.common.OrgNodeIdentifier, boolean, java.util.Hashtable)"), new Operation("com.velvedex.response.memento.OrgNodeMemento getOrgNodeMementos(com.velvedex.response.common.OrgNodeIdentifier[], boolean, java.util.Hashtable)[]"), new Operation("java.lang.String getPropsFilePathForActionTreeModule(java.lang.String)"), new Operation("java.lang.Object getResultsOfTypeOfEscalation(int, java.lang.String)[]"), new Operation("java.lang.String getResyncURL()"), new Operation("java.lang.String getRootActionNodeNames()[]"), new Operation("com.velvedex.response.common.SQLSchemaDiscovererIfc getSQLSchemaDiscoverer(java.lang.String)"), new Operation("java.lang.String getServerName()"), new Operation("java.lang.String getServerVersion()"), new Operation("java.lang.String getServiceClassList()[]"), new Operation("com.velvedex.response.memento.ServiceMemento getServiceMemento(java.lang.String, boolean)"), new Operation("int getSizeOfType(java.lang.String)"), new Operation("com.velvedex.response.memento.Memento getStateMemento()"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getTopLevelActionNodes(java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getTopLevelOrgNodesOf(java.lang.String, java.lang.String)[]"), new Operation("com.velvedex.response.common.TypeIdentifier getTypeIdentifiers()[]"), new Operation("com.velvedex.response.common.TypeIdentifier getTypeIdentifiers(boolean)[]"), new Operation("com.velvedex.response.memento.TypeListMemento getTypeListMemento(boolean)"), new Operation("java.lang.String getTypeListNames()[]"), new Operation("com.velvedex.response.memento.TypeMemento getTypeMemento(java.lang.String)"), new Operation("com.velvedex.response.memento.TypeMemento getTypeMemento(java.lang.String, boolean)"), new Operation("com.velvedex.response.auth.AuthUserIfc getUsers(com.velvedex.common.util.Named)[]"), new Operation("void invalidateServicesCache()"), new Operation("boolean isEditableService(java.lang.String)"), new Operation("boolean isInRange(com.velvedex.response.timerange.TimeRange, com.velvedex.response.common.OrgNodeIdentifier)"), new Operation("boolean isInRange(com.velvedex.response.timerange.TimeRange[], com.velvedex.response.common.OrgNodeIdentifier[])[]"), new Operation("boolean isMultipleService(java.lang.String)"), new Operation("boolean isPrimary()"), new Operation("boolean isTypeExisted(java.lang.String)"), new Operation("void justWait()"), new Operation("void logout(com.velvedex.response.dblayer.PrefsUser)"), new Operation("void ping()"), new Operation("void registerEventReceiver(com.velvedex.response.broker.EventBrokerIfc)"), new Operation("void registerMessageProcessor(com.velvedex.response.server.MessageProcessorIfc)"), new Operation("boolean registerOrgNodeViewerSubscriber(java.lang.String, com.velvedex.response.client.OrgNodeViewerSubscriberIfc)"), new Operation("void removeAction(java.lang.String)"), new Operation("void removeActionNode(java.lang.String)"), new Operation("void removeActionTreeStates(java.lang.String[])"), new Operation("void removeAllOrgNodesOfType(java.lang.String)"), new Operation("void removeService(java.lang.String)"), new Operation("boolean removeSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("boolean removeSubscriber(com.velvedex.response.common.SubscriptionInfo, com.velvedex.response.common.ORBSubscriber)"), new Operation("void removeUpdateSubscriber(com.velvedex.response.common.ORBSubscriber, java.lang.String)"), new Operation("void resyncFromAndBecomePrimary(com.velvedex.response.server.FacadeIfc, com.velvedex.response.server.RunningServicesMemento)"), new Operation("void revertToPrimary(java.lang.String)"), new Operation("com.velvedex.response.dblayer.VarList sendEventToClient(java.lang.String, com.velvedex.response.trigger.EventContainer, java.lang.String, boolean)"), new Operation("void unregisterOrgNodeViewerSubscriber()")};
    /**
     * Identifier of the remote interface for the legacy protocol; the same value is written as a
     * literal in the hash argument of each newCall below, so a change here must be mirrored in
     * each of those calls.
     */
    private static final long interfaceHash = -3536583867761834087L;
    /**
     * Fixed once by the static block and read at the start of every remote method to choose the
     * protocol. It is true only when both the four-argument RemoteRef.invoke exists and all 111
     * FacadeIfc lookups succeed.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the newer protocol, filled by the static block. The numeric suffix
     * equals the slot of the same method in operations and in newCall, so _0, _1 and _2 are the
     * one-, two- and three-argument acceptActionNodeMemento overloads. When useNewInvoke is false
     * these may stay null, and they are then not read, because every method checks the flag before
     * using them.
     */
    private static Method $method_acceptActionNodeMemento_0;
    private static Method $method_acceptActionNodeMemento_1;
    private static Method $method_acceptActionNodeMemento_2;
    private static Method $method_acceptActionTreeModuleInfo_3;
    private static Method $method_acceptImpactPath_4;
    private static Method $method_acceptMessage_5;
    private static Method $method_acceptOrgNodeMemento_6;
    private static Method $method_acceptOrgNodeMementos_7;
    private static Method $method_acceptTypeMemento_8;
    private static Method $method_acceptUser_9;
    private static Method $method_addAction_10;
    private static Method $method_addImage_11;
    /**
     * Slots 12 and 13 are the two addService overloads: the first takes one String, the second two
     * Strings and a boolean.
     */
    private static Method $method_addService_12;
    private static Method $method_addService_13;
    private static Method $method_addSubscriber_14;
    private static Method $method_addUpdateSubscriber_15;
    private static Method $method_addUserDefinedAction_16;
    private static Method $method_cleanupCursor_17;
    private static Method $method_configFileExistsForActionTreeModule_18;
    private static Method $method_configFileExistsForActions_19;
    private static Method $method_configFileExistsForService_20;
    private static Method $method_configFileExistsForType_21;
    private static Method $method_destroyOrgNode_22;
    private static Method $method_doOperation_23;
    private static Method $method_dropDead_24;
    /**
     * Slot 25 takes an OrgNodeIdentifier as first argument, slot 26 a VarList; both return a
     * String.
     */
    private static Method $method_evalExpression_25;
    private static Method $method_evalExpression_26;
    private static Method $method_getActionArgParams_27;
    private static Method $method_getActionDescription_28;
    private static Method $method_getActionModuleImageName_29;
    private static Method $method_getActionNameToImageMap_30;
    private static Method $method_getActionNodeIdentifier_31;
    /**
     * Slot 32 takes only a String, slot 33 adds a Hashtable; the static block looks them up with
     * those exact parameter lists.
     */
    private static Method $method_getActionNodeMemento_32;
    private static Method $method_getActionNodeMemento_33;
    private static Method $method_getActionNodeMementosWithAnyAttributes_34;
    private static Method $method_getActionNodeNames_35;
    private static Method $method_getActionNodeNamesWithAttributes_36;
    private static Method $method_getActionReturnParams_37;
    private static Method $method_getActionTreeModuleInfo_38;
    private static Method $method_getActionTreeStateMementos_39;
    private static Method $method_getAllOrgNodesOfType_40;
    private static Method $method_getAvailableActionNames_41;
    private static Method $method_getAvailableActionTreeModuleNames_42;
    private static Method $method_getAvailableEventBrokers_43;
    private static Method $method_getAvailableImpactPathNames_44;
    private static Method $method_getAvailableLinkTypeNames_45;
    private static Method $method_getAvailableServiceNames_46;
    private static Method $method_getBaseURLForActionTreeModules_47;
    private static Method $method_getBaseURLForActions_48;
    private static Method $method_getBaseURLForServices_49;
    private static Method $method_getBaseURLForTypeConfiguration_50;
    private static Method $method_getCursorIntoTopLevelOrgNodesOf_51;
    private static Method $method_getCursorPosition_52;
    private static Method $method_getCursorSize_53;
    private static Method $method_getGroups_54;
    private static Method $method_getImage_55;
    private static Method $method_getImageNames_56;
    private static Method $method_getImpactPath_57;
    private static Method $method_getLinkTypesOf_58;
    private static Method $method_getLinksOf_59;
    private static Method $method_getLinksOfType_60;
    private static Method $method_getLinksViaImpactPath_61;
    private static Method $method_getNextBatchFromCursor_62;
    /**
     * Slot 63 is getOrgNodeMemento(OrgNodeIdentifier, boolean) and slot 64 adds a Hashtable third
     * argument.
     */
    private static Method $method_getOrgNodeMemento_63;
    private static Method $method_getOrgNodeMemento_64;
    private static Method $method_getOrgNodeMementos_65;
    private static Method $method_getPropsFilePathForActionTreeModule_66;
    private static Method $method_getResultsOfTypeOfEscalation_67;
    private static Method $method_getResyncURL_68;
    private static Method $method_getRootActionNodeNames_69;
    private static Method $method_getSQLSchemaDiscoverer_70;
    private static Method $method_getServerName_71;
    private static Method $method_getServerVersion_72;
    private static Method $method_getServiceClassList_73;
    private static Method $method_getServiceMemento_74;
    private static Method $method_getSizeOfType_75;
    private static Method $method_getStateMemento_76;
    private static Method $method_getTopLevelActionNodes_77;
    private static Method $method_getTopLevelOrgNodesOf_78;
    /**
     * Slot 79 takes no arguments, slot 80 one boolean; their hashes differ, so the newer protocol
     * tells them apart without the slot number.
     */
    private static Method $method_getTypeIdentifiers_79;
    private static Method $method_getTypeIdentifiers_80;
    private static Method $method_getTypeListMemento_81;
    private static Method $method_getTypeListNames_82;
    /**
     * Slot 83 takes a type name only, slot 84 adds a boolean flag.
     */
    private static Method $method_getTypeMemento_83;
    private static Method $method_getTypeMemento_84;
    private static Method $method_getUsers_85;
    private static Method $method_invalidateServicesCache_86;
    private static Method $method_isEditableService_87;
    /**
     * Slot 88 compares one TimeRange with one OrgNodeIdentifier and returns a boolean; slot 89
     * takes arrays of each and returns a boolean array.
     */
    private static Method $method_isInRange_88;
    private static Method $method_isInRange_89;
    private static Method $method_isMultipleService_90;
    private static Method $method_isPrimary_91;
    private static Method $method_isTypeExisted_92;
    private static Method $method_justWait_93;
    private static Method $method_logout_94;
    private static Method $method_ping_95;
    private static Method $method_registerEventReceiver_96;
    private static Method $method_registerMessageProcessor_97;
    private static Method $method_registerOrgNodeViewerSubscriber_98;
    private static Method $method_removeAction_99;
    private static Method $method_removeActionNode_100;
    private static Method $method_removeActionTreeStates_101;
    private static Method $method_removeAllOrgNodesOfType_102;
    private static Method $method_removeService_103;
    /**
     * Slot 104 removes by subscriber alone, slot 105 also passes a SubscriptionInfo; both return a
     * boolean read with readBoolean on the legacy path.
     */
    private static Method $method_removeSubscriber_104;
    private static Method $method_removeSubscriber_105;
    private static Method $method_removeUpdateSubscriber_106;
    private static Method $method_resyncFromAndBecomePrimary_107;
    private static Method $method_revertToPrimary_108;
    private static Method $method_sendEventToClient_109;
    private static Method $method_unregisterOrgNodeViewerSubscriber_110;

    static Class class$java$rmi$server$RemoteRef;

    static Class class$java$rmi$Remote;

    static Class class$java$lang$reflect$Method;

    static Class array$Ljava$lang$Object;

    static Class class$com$velvedex$response$server$FacadeIfc;

    static Class class$com$velvedex$response$memento$ActionNodeMemento;

    static Class class$com$velvedex$response$action$ActionTreeModuleInfo;

    static Class class$com$velvedex$response$dblayer$ImpactPath;

    static Class class$com$velvedex$response$common$Message;

    static Class class$com$velvedex$response$memento$OrgNodeMemento;

    static Class array$Lcom$velvedex$response$memento$OrgNodeMemento;

    static Class class$com$velvedex$response$memento$TypeMemento;

    static Class class$com$velvedex$response$dblayer$PrefsUser;

    static Class class$java$lang$String;

    static Class class$com$velvedex$response$common$SubscriptionInfo;

    static Class class$com$velvedex$response$common$ORBSubscriber;

    static Class class$com$velvedex$response$common$OrgNodeIdentifier;

    static Class class$java$util$Hashtable;

    static Class class$com$velvedex$response$dblayer$VarList;

    static Class array$Ljava$lang$String;

    static Class array$Lcom$velvedex$response$common$OrgNodeIdentifier;

    static Class class$com$velvedex$common$util$Named;

    static Class class$com$velvedex$response$timerange$TimeRange;

    static Class array$Lcom$velvedex$response$timerange$TimeRange;

    static Class class$com$velvedex$response$broker$EventBrokerIfc;

    static Class class$com$velvedex$response$server$MessageProcessorIfc;

    static Class class$com$velvedex$response$client$OrgNodeViewerSubscriberIfc;

    static Class class$com$velvedex$response$server$RunningServicesMemento;

    static Class class$com$velvedex$response$trigger$EventContainer;

    static {
        // One try covers the probe and all lookups, so a single NoSuchMethodException anywhere in
        // the block decides the protocol for the whole class.
        try {
            // Probes for the four-argument RemoteRef.invoke that takes a Method and a hash. If the
            // platform lacks it, getMethod throws NoSuchMethodException before any FacadeIfc
            // lookup runs, and the catch leaves the legacy path in force.
            RemoteRef.class.getMethod("invoke", new Class[] {Remote.class, Method.class, Object[].class, long.class});
            // Set before the lookups, so the catch has to undo it: if any FacadeIfc.getMethod
            // below fails, control jumps to the catch, useNewInvoke ends false, and all calls use
            // the legacy path even though the platform supports the newer one.
            useNewInvoke = true;
            // Each lookup names the exact parameter types, with boolean.class and int.class for
            // primitives and forms such as OrgNodeMemento[].class for arrays. A signature change
            // in FacadeIfc must be copied here, or the lookup throws and every method drops to the
            // legacy protocol.
            $method_acceptActionNodeMemento_0 = FacadeIfc.class.getMethod("acceptActionNodeMemento", new Class[] {ActionNodeMemento.class});
            $method_acceptActionNodeMemento_1 = FacadeIfc.class.getMethod("acceptActionNodeMemento", new Class[] {ActionNodeMemento.class, ActionNodeMemento.class});
            $method_acceptActionNodeMemento_2 = FacadeIfc.class.getMethod("acceptActionNodeMemento", new Class[] {ActionNodeMemento.class, ActionNodeMemento.class, boolean.class});
            $method_acceptActionTreeModuleInfo_3 = FacadeIfc.class.getMethod("acceptActionTreeModuleInfo", new Class[] {ActionTreeModuleInfo.class});
            $method_acceptImpactPath_4 = FacadeIfc.class.getMethod("acceptImpactPath", new Class[] {ImpactPath.class});
            $method_acceptMessage_5 = FacadeIfc.class.getMethod("acceptMessage", new Class[] {Message.class});
            $method_acceptOrgNodeMemento_6 = FacadeIfc.class.getMethod("acceptOrgNodeMemento", new Class[] {OrgNodeMemento.class});
            $method_acceptOrgNodeMementos_7 = FacadeIfc.class.getMethod("acceptOrgNodeMementos", new Class[] {OrgNodeMemento[].class});
            $method_acceptTypeMemento_8 = FacadeIfc.class.getMethod("acceptTypeMemento", new Class[] {TypeMemento.class});
            $method_acceptUser_9 = FacadeIfc.class.getMethod("acceptUser", new Class[] {PrefsUser.class});
            $method_addAction_10 = FacadeIfc.class.getMethod("addAction", new Class[] {String.class});
            $method_addImage_11 = FacadeIfc.class.getMethod("addImage", new Class[] {String.class});
            $method_addService_12 = FacadeIfc.class.getMethod("addService", new Class[] {String.class});
            $method_addService_13 = FacadeIfc.class.getMethod("addService", new Class[] {String.class, String.class, boolean.class});
            $method_addSubscriber_14 = FacadeIfc.class.getMethod("addSubscriber", new Class[] {SubscriptionInfo.class, ORBSubscriber.class});
            $method_addUpdateSubscriber_15 = FacadeIfc.class.getMethod("addUpdateSubscriber", new Class[] {ORBSubscriber.class, String.class});
            $method_addUserDefinedAction_16 = FacadeIfc.class.getMethod("addUserDefinedAction", new Class[] {String.class});
            $method_cleanupCursor_17 = FacadeIfc.class.getMethod("cleanupCursor", new Class[] {int.class});
            $method_configFileExistsForActionTreeModule_18 = FacadeIfc.class.getMethod("configFileExistsForActionTreeModule", new Class[] {String.class});
            $method_configFileExistsForActions_19 = FacadeIfc.class.getMethod("configFileExistsForActions", new Class[] {String.class});
            $method_configFileExistsForService_20 = FacadeIfc.class.getMethod("configFileExistsForService", new Class[] {String.class});
            $method_configFileExistsForType_21 = FacadeIfc.class.getMethod("configFileExistsForType", new Class[] {String.class});
            $method_destroyOrgNode_22 = FacadeIfc.class.getMethod("destroyOrgNode", new Class[] {OrgNodeIdentifier.class});
            $method_doOperation_23 = FacadeIfc.class.getMethod("doOperation", new Class[] {String.class, Hashtable.class});
            $method_dropDead_24 = FacadeIfc.class.getMethod("dropDead", new Class[] {String.class});
            $method_evalExpression_25 = FacadeIfc.class.getMethod("evalExpression", new Class[] {OrgNodeIdentifier.class, String.class});
            $method_evalExpression_26 = FacadeIfc.class.getMethod("evalExpression", new Class[] {VarList.class, String.class});
            $method_getActionArgParams_27 = FacadeIfc.class.getMethod("getActionArgParams", new Class[] {String.class});
            $method_getActionDescription_28 = FacadeIfc.class.getMethod("getActionDescription", new Class[] {String.class});
            $method_getActionModuleImageName_29 = FacadeIfc.class.getMethod("getActionModuleImageName", new Class[] {String.class});
            $method_getActionNameToImageMap_30 = FacadeIfc.class.getMethod("getActionNameToImageMap", new Class[] {});
            $method_getActionNodeIdentifier_31 = FacadeIfc.class.getMethod("getActionNodeIdentifier", new Class[] {String.class});
            $method_getActionNodeMemento_32 = FacadeIfc.class.getMethod("getActionNodeMemento", new Class[] {String.class});
            $method_getActionNodeMemento_33 = FacadeIfc.class.getMethod("getActionNodeMemento", new Class[] {String.class, Hashtable.class});
            $method_getActionNodeMementosWithAnyAttributes_34 = FacadeIfc.class.getMethod("getActionNodeMementosWithAnyAttributes", new Class[] {String[].class});
            $method_getActionNodeNames_35 = FacadeIfc.class.getMethod("getActionNodeNames", new Class[] {});
            $method_getActionNodeNamesWithAttributes_36 = FacadeIfc.class.getMethod("getActionNodeNamesWithAttributes", new Class[] {String[].class});
            $method_getActionReturnParams_37 = FacadeIfc.class.getMethod("getActionReturnParams", new Class[] {String.class});
            $method_getActionTreeModuleInfo_38 = FacadeIfc.class.getMethod("getActionTreeModuleInfo", new Class[] {String.class});
            $method_getActionTreeStateMementos_39 = FacadeIfc.class.getMethod("getActionTreeStateMementos", new Class[] {String.class});
            $method_getAllOrgNodesOfType_40 = FacadeIfc.class.getMethod("getAllOrgNodesOfType", new Class[] {String.class, String.class});
            $method_getAvailableActionNames_41 = FacadeIfc.class.getMethod("getAvailableActionNames", new Class[] {});
            $method_getAvailableActionTreeModuleNames_42 = FacadeIfc.class.getMethod("getAvailableActionTreeModuleNames", new Class[] {});
            $method_getAvailableEventBrokers_43 = FacadeIfc.class.getMethod("getAvailableEventBrokers", new Class[] {});
            $method_getAvailableImpactPathNames_44 = FacadeIfc.class.getMethod("getAvailableImpactPathNames", new Class[] {});
            $method_getAvailableLinkTypeNames_45 = FacadeIfc.class.getMethod("getAvailableLinkTypeNames", new Class[] {String.class, String.class});
            $method_getAvailableServiceNames_46 = FacadeIfc.class.getMethod("getAvailableServiceNames", new Class[] {});
            $method_getBaseURLForActionTreeModules_47 = FacadeIfc.class.getMethod("getBaseURLForActionTreeModules", new Class[] {});
            $method_getBaseURLForActions_48 = FacadeIfc.class.getMethod("getBaseURLForActions", new Class[] {});
            $method_getBaseURLForServices_49 = FacadeIfc.class.getMethod("getBaseURLForServices", new Class[] {});
            $method_getBaseURLForTypeConfiguration_50 = FacadeIfc.class.getMethod("getBaseURLForTypeConfiguration", new Class[] {});
            $method_getCursorIntoTopLevelOrgNodesOf_51 = FacadeIfc.class.getMethod("getCursorIntoTopLevelOrgNodesOf", new Class[] {String.class, String.class});
            $method_getCursorPosition_52 = FacadeIfc.class.getMethod("getCursorPosition", new Class[] {int.class});
            $method_getCursorSize_53 = FacadeIfc.class.getMethod("getCursorSize", new Class[] {int.class});
            $method_getGroups_54 = FacadeIfc.class.getMethod("getGroups", new Class[] {});
            $method_getImage_55 = FacadeIfc.class.getMethod("getImage", new Class[] {String.class});
            $method_getImageNames_56 = FacadeIfc.class.getMethod("getImageNames", new Class[] {});
            $method_getImpactPath_57 = FacadeIfc.class.getMethod("getImpactPath", new Class[] {String.class});
            $method_getLinkTypesOf_58 = FacadeIfc.class.getMethod("getLinkTypesOf", new Class[] {OrgNodeIdentifier.class, String.class});
            $method_getLinksOf_59 = FacadeIfc.class.getMethod("getLinksOf", new Class[] {OrgNodeIdentifier.class, String.class});
            $method_getLinksOfType_60 = FacadeIfc.class.getMethod("getLinksOfType", new Class[] {OrgNodeIdentifier.class, String.class, String.class});
            $method_getLinksViaImpactPath_61 = FacadeIfc.class.getMethod("getLinksViaImpactPath", new Class[] {String.class, OrgNodeIdentifier.class, int.class, int.class});
            $method_getNextBatchFromCursor_62 = FacadeIfc.class.getMethod("getNextBatchFromCursor", new Class[] {int.class});
            $method_getOrgNodeMemento_63 = FacadeIfc.class.getMethod("getOrgNodeMemento", new Class[] {OrgNodeIdentifier.class, boolean.class});
            $method_getOrgNodeMemento_64 = FacadeIfc.class.getMethod("getOrgNodeMemento", new Class[] {OrgNodeIdentifier.class, boolean.class, Hashtable.class});
            $method_getOrgNodeMementos_65 = FacadeIfc.class.getMethod("getOrgNodeMementos", new Class[] {OrgNodeIdentifier[].class, boolean.class, Hashtable.class});
            $method_getPropsFilePathForActionTreeModule_66 = FacadeIfc.class.getMethod("getPropsFilePathForActionTreeModule", new Class[] {String.class});
            $method_getResultsOfTypeOfEscalation_67 = FacadeIfc.class.getMethod("getResultsOfTypeOfEscalation", new Class[] {int.class, String.class});
            $method_getResyncURL_68 = FacadeIfc.class.getMethod("getResyncURL", new Class[] {});
            $method_getRootActionNodeNames_69 = FacadeIfc.class.getMethod("getRootActionNodeNames", new Class[] {});
            $method_getSQLSchemaDiscoverer_70 = FacadeIfc.class.getMethod("getSQLSchemaDiscoverer", new Class[] {String.class});
            $method_getServerName_71 = FacadeIfc.class.getMethod("getServerName", new Class[] {});
            $method_getServerVersion_72 = FacadeIfc.class.getMethod("getServerVersion", new Class[] {});
            $method_getServiceClassList_73 = FacadeIfc.class.getMethod("getServiceClassList", new Class[] {});
            $method_getServiceMemento_74 = FacadeIfc.class.getMethod("getServiceMemento", new Class[] {String.class, boolean.class});
            $method_getSizeOfType_75 = FacadeIfc.class.getMethod("getSizeOfType", new Class[] {String.class});
            $method_getStateMemento_76 = FacadeIfc.class.getMethod("getStateMemento", new Class[] {});
            $method_getTopLevelActionNodes_77 = FacadeIfc.class.getMethod("getTopLevelActionNodes", new Class[] {String.class});
            $method_getTopLevelOrgNodesOf_78 = FacadeIfc.class.getMethod("getTopLevelOrgNodesOf", new Class[] {String.class, String.class});
            $method_getTypeIdentifiers_79 = FacadeIfc.class.getMethod("getTypeIdentifiers", new Class[] {});
            $method_getTypeIdentifiers_80 = FacadeIfc.class.getMethod("getTypeIdentifiers", new Class[] {boolean.class});
            $method_getTypeListMemento_81 = FacadeIfc.class.getMethod("getTypeListMemento", new Class[] {boolean.class});
            $method_getTypeListNames_82 = FacadeIfc.class.getMethod("getTypeListNames", new Class[] {});
            $method_getTypeMemento_83 = FacadeIfc.class.getMethod("getTypeMemento", new Class[] {String.class});
            $method_getTypeMemento_84 = FacadeIfc.class.getMethod("getTypeMemento", new Class[] {String.class, boolean.class});
            $method_getUsers_85 = FacadeIfc.class.getMethod("getUsers", new Class[] {Named.class});
            $method_invalidateServicesCache_86 = FacadeIfc.class.getMethod("invalidateServicesCache", new Class[] {});
            $method_isEditableService_87 = FacadeIfc.class.getMethod("isEditableService", new Class[] {String.class});
            // TimeRange is not imported, so it is named by its full package path here and in the
            // isInRange methods below.
            $method_isInRange_88 = FacadeIfc.class.getMethod("isInRange", new Class[] {com.velvedex.response.timerange.TimeRange.class, OrgNodeIdentifier.class});
            // Array parameter types must match exactly: TimeRange[] and OrgNodeIdentifier[] select
            // the batch overload, not the single-value one above.
            $method_isInRange_89 = FacadeIfc.class.getMethod("isInRange", new Class[] {com.velvedex.response.timerange.TimeRange[].class, OrgNodeIdentifier[].class});
            $method_isMultipleService_90 = FacadeIfc.class.getMethod("isMultipleService", new Class[] {String.class});
            $method_isPrimary_91 = FacadeIfc.class.getMethod("isPrimary", new Class[] {});
            $method_isTypeExisted_92 = FacadeIfc.class.getMethod("isTypeExisted", new Class[] {String.class});
            $method_justWait_93 = FacadeIfc.class.getMethod("justWait", new Class[] {});
            $method_logout_94 = FacadeIfc.class.getMethod("logout", new Class[] {PrefsUser.class});
            $method_ping_95 = FacadeIfc.class.getMethod("ping", new Class[] {});
            $method_registerEventReceiver_96 = FacadeIfc.class.getMethod("registerEventReceiver", new Class[] {com.velvedex.response.broker.EventBrokerIfc.class});
            $method_registerMessageProcessor_97 = FacadeIfc.class.getMethod("registerMessageProcessor", new Class[] {MessageProcessorIfc.class});
            $method_registerOrgNodeViewerSubscriber_98 = FacadeIfc.class.getMethod("registerOrgNodeViewerSubscriber", new Class[] {String.class, com.velvedex.response.client.OrgNodeViewerSubscriberIfc.class});
            $method_removeAction_99 = FacadeIfc.class.getMethod("removeAction", new Class[] {String.class});
            $method_removeActionNode_100 = FacadeIfc.class.getMethod("removeActionNode", new Class[] {String.class});
            $method_removeActionTreeStates_101 = FacadeIfc.class.getMethod("removeActionTreeStates", new Class[] {String[].class});
            $method_removeAllOrgNodesOfType_102 = FacadeIfc.class.getMethod("removeAllOrgNodesOfType", new Class[] {String.class});
            $method_removeService_103 = FacadeIfc.class.getMethod("removeService", new Class[] {String.class});
            $method_removeSubscriber_104 = FacadeIfc.class.getMethod("removeSubscriber", new Class[] {ORBSubscriber.class});
            $method_removeSubscriber_105 = FacadeIfc.class.getMethod("removeSubscriber", new Class[] {SubscriptionInfo.class, ORBSubscriber.class});
            $method_removeUpdateSubscriber_106 = FacadeIfc.class.getMethod("removeUpdateSubscriber", new Class[] {ORBSubscriber.class, String.class});
            // This lookup takes FacadeIfc itself as a parameter type, so the remote method
            // receives another facade as its first argument.
            $method_resyncFromAndBecomePrimary_107 = FacadeIfc.class.getMethod("resyncFromAndBecomePrimary", new Class[] {FacadeIfc.class, RunningServicesMemento.class});
            $method_revertToPrimary_108 = FacadeIfc.class.getMethod("revertToPrimary", new Class[] {String.class});
            $method_sendEventToClient_109 = FacadeIfc.class.getMethod("sendEventToClient", new Class[] {String.class, com.velvedex.response.trigger.EventContainer.class, String.class, boolean.class});
            $method_unregisterOrgNodeViewerSubscriber_110 = FacadeIfc.class.getMethod("unregisterOrgNodeViewerSubscriber", new Class[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
    }

   /**
    * No-argument constructor leaves ref unset; it serves when the stub is rebuilt from a
    * serialized form, where RemoteObject's deserialization restores ref. Calling a remote method
    * on an instance whose ref was never set throws NullPointerException.
    */
   public ORBServer_Stub()
   {
   }

   /**
    * Binds the stub to the remote reference that carries every call below; RemoteStub stores it in
    * the inherited ref field.
    */
   public ORBServer_Stub(RemoteRef ref)
   {
      super(ref);
   }

   /**
    * Sends one ActionNodeMemento and returns the ActionNodeIdentifier from the reply; slot 0 and
    * $method_acceptActionNodeMemento_0 select this one-argument overload. Because the throws
    * clause is Exception, every exception from either path, remote or local, reaches the caller
    * unwrapped.
    */
   public ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento)
      throws java.lang.Exception, RemoteException
   {
      // Chooses the protocol per call from the flag fixed during class initialization; both
      // branches yield the same value, so callers cannot tell which one ran.
      if (useNewInvoke)
      {
         // The newer protocol marshals the argument array itself; the long is passed as the method
         // hash that identifies this exact overload to the remote end, so it changes whenever the
         // signature does.
         Object obj = ref.invoke(this, $method_acceptActionNodeMemento_0, new Object[]{memento}, -6087095536935889759L);
         // The reply arrives as Object; a null reply casts to null without error, and a reply of
         // another type raises ClassCastException here.
         return (ActionNodeIdentifier) obj;
      }
      else
      {
         // Legacy path: opens a call on operations slot 0 with the interface hash; the slot must
         // name this method's entry in operations or the remote end dispatches a different method.
         RemoteCall call = ref.newCall(this, operations, 0,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            // writeObject serializes the memento; an IOException here means it could not be
            // encoded, reported as MarshalException before the call is executed.
            out.writeObject(memento);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         // Executes the call; an exception thrown by the remote method is rethrown from here, so
         // the read below runs only after a normal return.
         ref.invoke(call);
         ActionNodeIdentifier result;
         try
         {
            ObjectInput in = call.getInputStream();
            // Reads the single return object; ClassNotFoundException arises when the reply's class
            // cannot be loaded locally, and both read failures become UnmarshalException.
            Object $result = in.readObject();
            result = (ActionNodeIdentifier) $result;
         }
         catch (java.io.IOException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         catch (java.lang.ClassNotFoundException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         finally
         {
            // In finally so the call is released whether the read and cast succeed or fail; done
            // comes after the read because it ends use of the call's streams.
            ref.done(call);
         }
         return result;
      }
   }

   /**
    * Two-memento overload on slot 1 with the same ActionNodeIdentifier reply. The mementos go onto
    * one stream, memento first, then otherMemento, so swapping the two writes would swap their
    * roles at the other end.
    */
   public ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento, ActionNodeMemento otherMemento)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         // Both arguments travel in one Object array in parameter order; the hash, not a slot
         // number, selects the two-argument overload here.
         Object obj = ref.invoke(this, $method_acceptActionNodeMemento_1, new Object[]{memento, otherMemento}, 4496612176784857943L);
         return (ActionNodeIdentifier) obj;
      }
      else
      {
         // Slot 1 pairs with operations[1], the two-parameter signature; reusing slot 0 would make
         // the remote end read only the first memento.
         RemoteCall call = ref.newCall(this, operations, 1,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(memento);
            out.writeObject(otherMemento);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ActionNodeIdentifier result;
         try
         {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            result = (ActionNodeIdentifier) $result;
         }
         catch (java.io.IOException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         catch (java.lang.ClassNotFoundException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         finally
         {
            ref.done(call);
         }
         return result;
      }
   }

   /**
    * Slot 2 overload adding a boolean flag. The newer path boxes it as a Boolean inside the
    * argument array; the legacy path writes it as a raw boolean after the two objects.
    */
   public ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento, ActionNodeMemento otherMemento, boolean flag)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         // Primitives cannot sit in an Object array, so flag is wrapped in a Boolean; the remote
         // side unwraps it before the call.
         Object obj = ref.invoke(this, $method_acceptActionNodeMemento_2, new Object[]{memento, otherMemento, new Boolean(flag)}, 4543938794497181309L);
         return (ActionNodeIdentifier) obj;
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 2,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(memento);
            out.writeObject(otherMemento);
            // writeBoolean writes one byte without class data, so the remote end must read it with
            // readBoolean at this position, after the two mementos.
            out.writeBoolean(flag);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ActionNodeIdentifier result;
         try
         {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            result = (ActionNodeIdentifier) $result;
         }
         catch (java.io.IOException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         catch (java.lang.ClassNotFoundException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         finally
         {
            ref.done(call);
         }
         return result;
      }
   }

   /**
    * Void method on slot 3 that sends one ActionTreeModuleInfo. Nothing comes back, so the legacy
    * path has no unmarshalling step and calls done directly after invoke.
    */
   public void acceptActionTreeModuleInfo(ActionTreeModuleInfo info)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         // invoke still returns an Object for void methods; it is ignored because the reply
         // carries no value.
         ref.invoke(this, $method_acceptActionTreeModuleInfo_3, new Object[]{info}, 3352337257682477325L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 3,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            // The info object is serialized together with everything it references, so the whole
            // graph must be serializable or writeObject throws NotSerializableException, reported
            // as MarshalException.
            out.writeObject(info);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * Void method on slot 4 that sends a single ImpactPath; as with other void calls, the legacy
    * path ends with invoke and done and reads nothing.
    */
   public void acceptImpactPath(ImpactPath path)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         // A null path is sent as a null element in the argument array; this stub does no null
         // check, so the remote method decides what null means.
         ref.invoke(this, $method_acceptImpactPath_4, new Object[]{path}, -4273995185794188203L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 4,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(path);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * Sends a Message on slot 5 and returns the Message in the reply. Serializable arguments travel
    * by copy, so any change the remote end makes to the message shows only in the returned object,
    * not in the argument the caller still holds.
    */
   public Message acceptMessage(Message message)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         Object obj = ref.invoke(this, $method_acceptMessage_5, new Object[]{message}, 5767653003879052047L);
         return (Message) obj;
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 5,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(message);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         Message result;
         try
         {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            // Cast inside the try, so a reply that is not a Message raises ClassCastException,
            // which is not caught here but still passes through the finally that releases the
            // call.
            result = (Message) $result;
         }
         catch (java.io.IOException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         catch (java.lang.ClassNotFoundException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         finally
         {
            ref.done(call);
         }
         return result;
      }
   }

   /**
    * Sends one OrgNodeMemento on slot 6 and returns the OrgNodeIdentifier read back from the
    * reply.
    */
   public OrgNodeIdentifier acceptOrgNodeMemento(OrgNodeMemento memento)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         Object obj = ref.invoke(this, $method_acceptOrgNodeMemento_6, new Object[]{memento}, 5557283289304704829L);
         return (OrgNodeIdentifier) obj;
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 6,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            // A single writeObject covers the memento and all objects reachable from it; shared
            // references inside it are written once and restored as shared.
            out.writeObject(memento);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         OrgNodeIdentifier result;
         try
         {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            result = (OrgNodeIdentifier) $result;
         }
         catch (java.io.IOException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         catch (java.lang.ClassNotFoundException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         finally
         {
            ref.done(call);
         }
         return result;
      }
   }

   /**
    * Batch form on slot 7: the OrgNodeMemento array goes out as one serialized object and an
    * OrgNodeIdentifier array comes back. A null array is written as null and an empty array as a
    * zero-length array; no per-element loop is needed.
    */
   public OrgNodeIdentifier[] acceptOrgNodeMementos(OrgNodeMemento[] mementos)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         // The array is placed as one element of the argument array, so the remote method receives
         // it as its single parameter rather than as several.
         Object obj = ref.invoke(this, $method_acceptOrgNodeMementos_7, new Object[]{mementos}, 220663733538587960L);
         return (OrgNodeIdentifier[]) obj;
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 7,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(mementos);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         OrgNodeIdentifier[] result;
         try
         {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            // The array comes back as one object; its element count is whatever the remote end
            // returned, with no check here against the number of mementos sent.
            result = (OrgNodeIdentifier[]) $result;
         }
         catch (java.io.IOException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         catch (java.lang.ClassNotFoundException e)
         {
            throw new UnmarshalException("error unmarshalling return", e);
         }
         finally
         {
            ref.done(call);
         }
         return result;
      }
   }

   /**
    * Void method on slot 8 sending one TypeMemento; the legacy path reads nothing back.
    */
   public void acceptTypeMemento(TypeMemento memento)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_acceptTypeMemento_8, new Object[]{memento}, 5020475619803847165L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 8,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(memento);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * Void method on slot 9 sending one PrefsUser; the reply carries no value and nothing is read.
    */
   public void acceptUser(PrefsUser user)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_acceptUser_9, new Object[]{user}, 1475875333819498590L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 9,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            // The user object is serialized by value, so the remote end works on its own copy and
            // later changes to this instance are not seen there.
            out.writeObject(user);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * Void method on slot 10 that sends one String; a null name is written as a null reference and
    * reaches the remote method as null.
    */
   public void addAction(String name)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_addAction_10, new Object[]{name}, 948331396814273409L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 10,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(name);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * Void method on slot 11 sending one String; it differs from addAction only in the slot and
    * hash that pick the remote method.
    */
   public void addImage(String name)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_addImage_11, new Object[]{name}, 9076914502815598665L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 11,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(name);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * One-String addService on slot 12; the three-argument overload follows on slot 13 with its own
    * hash.
    */
   public void addService(String name)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_addService_12, new Object[]{name}, -1386036657346931696L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 12,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(name);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * Three-argument addService on slot 13: two Strings written as objects, then the flag as a raw
    * boolean, matching operations[13] "void addService(java.lang.String, java.lang.String,
    * boolean)".
    */
   public void addService(String name, String otherName, boolean flag)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         // The Boolean box is needed only in this path; the legacy path below writes the primitive
         // directly.
         ref.invoke(this, $method_addService_13, new Object[]{name, otherName, new Boolean(flag)}, 5552544764529912764L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 13,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(name);
            out.writeObject(otherName);
            out.writeBoolean(flag);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * Sends a SubscriptionInfo and an ORBSubscriber on slot 14. If the subscriber is an exported
    * remote object, RMI marshalling sends its stub so the server can call back into it; otherwise
    * it is serialized by value. The throws clause lists only RemoteException, hence the catch
    * chain below.
    */
   public void addSubscriber(SubscriptionInfo info, ORBSubscriber subscriber)
      throws RemoteException
   {
      // The outer try exists only to narrow the checked exceptions of both paths to what this
      // method declares.
      try
      {
         if (useNewInvoke)
         {
            ref.invoke(this, $method_addSubscriber_14, new Object[]{info, subscriber}, 7553483477634520898L);
         }
         else
         {
            RemoteCall call = ref.newCall(this, operations, 14,  - 3536583867761834087L);
            try
            {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(info);
               out.writeObject(subscriber);
            }
            catch (java.io.IOException e)
            {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
         }
      }
      catch (RuntimeException e)
      {
         // Caught first so unchecked exceptions pass through unwrapped instead of reaching the
         // Exception clause below.
         throw e;
      }
      catch (RemoteException e)
      {
         // MarshalException and UnmarshalException are RemoteException subclasses, so marshalling
         // failures leave through here unchanged.
         throw e;
      }
      catch (java.lang.Exception e)
      {
         // Any other checked exception is not declared for this method, so it is wrapped; the
         // caller gets an UnexpectedException whose cause is the original.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends an ORBSubscriber and a String on slot 15 and returns nothing. It declares RespException
    * as well as RemoteException, so one extra catch clause lets RespException through unwrapped.
    */
   public void addUpdateSubscriber(ORBSubscriber subscriber, String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            // ref.invoke declares Exception, which is why this call needs the surrounding try even
            // though no value is returned.
            ref.invoke(this, $method_addUpdateSubscriber_15, new Object[]{subscriber, name}, -2922660740859965030L);
         }
         else
         {
            RemoteCall call = ref.newCall(this, operations, 15,  - 3536583867761834087L);
            try
            {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(subscriber);
               out.writeObject(name);
            }
            catch (java.io.IOException e)
            {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
         }
      }
      catch (RuntimeException e)
      {
         throw e;
      }
      catch (RemoteException e)
      {
         throw e;
      }
      catch (RespException e)
      {
         // RespException is declared, so it is rethrown as itself; since this clause compiles
         // after the RemoteException one, RespException is not a subtype of RemoteException.
         throw e;
      }
      catch (java.lang.Exception e)
      {
         // Reached only for checked exceptions that are neither RemoteException nor RespException.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Void method on slot 16 sending one String; with Exception in its throws clause it needs no
    * wrapping.
    */
   public void addUserDefinedAction(String name)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_addUserDefinedAction_16, new Object[]{name}, 7501890122920285078L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 16,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(name);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

   /**
    * Resolves a class by fully qualified name with Class.forName and turns ClassNotFoundException
    * into NoClassDefFoundError, an Error, so callers need no checked-exception handling; only the
    * message text carries over.
    */
   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Sends an int cursor id on slot 17 and returns nothing. The id is sent as given, with no range
    * check here, so zero or a negative value reaches the remote method unchanged.
    */
   public void cleanupCursor(int cursorId)
      throws RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            // The newer path boxes the id in an Integer; the legacy path below writes four bytes
            // with writeInt.
            ref.invoke(this, $method_cleanupCursor_17, new Object[]{new Integer(cursorId)}, 189305151499442573L);
         }
         else
         {
            RemoteCall call = ref.newCall(this, operations, 17,  - 3536583867761834087L);
            try
            {
               ObjectOutput out = call.getOutputStream();
               // writeInt sends the raw value with no type tag, so the remote end must read an int
               // at this position.
               out.writeInt(cursorId);
            }
            catch (java.io.IOException e)
            {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
         }
      }
      catch (RuntimeException e)
      {
         throw e;
      }
      catch (RemoteException e)
      {
         throw e;
      }
      catch (java.lang.Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks on slot 18 with one String and returns a boolean. The newer path gets a boxed Boolean
    * back; the legacy path reads a raw boolean.
    */
   public boolean configFileExistsForActionTreeModule(String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            Object obj = ref.invoke(this, $method_configFileExistsForActionTreeModule_18, new Object[]{name}, -4194910873093075958L);
            // Unboxing a null reply would throw NullPointerException, which the RuntimeException
            // clause below passes on unwrapped.
            return ((Boolean) obj).booleanValue();
         }
         else
         {
            RemoteCall call = ref.newCall(this, operations, 18,  - 3536583867761834087L);
            try
            {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            }
            catch (java.io.IOException e)
            {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean result;
            try
            {
               ObjectInput in = call.getInputStream();
               // readBoolean reads a primitive and loads no classes, so this read has no
               // ClassNotFoundException catch, unlike object returns.
               result = in.readBoolean();
            }
            catch (java.io.IOException e)
            {
               throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
               // done runs in finally after readBoolean, so an EOFException from a short reply
               // still releases the call before becoming UnmarshalException.
               ref.done(call);
            }
            return result;
         }
      }
      catch (RuntimeException e)
      {
         throw e;
      }
      catch (RemoteException e)
      {
         throw e;
      }
      catch (RespException e)
      {
         throw e;
      }
      catch (java.lang.Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as the previous method on slot 19 with its own hash: one String out, one boolean
    * back, RespException and RemoteException passed through, other checked exceptions wrapped.
    */
   public boolean configFileExistsForActions(String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            Object obj = ref.invoke(this, $method_configFileExistsForActions_19, new Object[]{name}, -5409453355484500830L);
            // The Boolean reply is unboxed here; the legacy path returns the primitive it read.
            return ((Boolean) obj).booleanValue();
         }
         else
         {
            RemoteCall call = ref.newCall(this, operations, 19,  - 3536583867761834087L);
            try
            {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            }
            catch (java.io.IOException e)
            {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean result;
            try
            {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            }
            catch (java.io.IOException e)
            {
               throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
               ref.done(call);
            }
            return result;
         }
      }
      catch (RuntimeException e)
      {
         throw e;
      }
      catch (RemoteException e)
      {
         throw e;
      }
      catch (RespException e)
      {
         throw e;
      }
      catch (java.lang.Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Slot 20 variant of the boolean query taking one String; the slot and hash are the only things
    * that distinguish it from the three neighbouring methods.
    */
   public boolean configFileExistsForService(String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            // Method hash for slot 20; like every hash here it is tied to one signature and cannot
            // be reused for another method.
            Object obj = ref.invoke(this, $method_configFileExistsForService_20, new Object[]{name}, 6682933912274552382L);
            return ((Boolean) obj).booleanValue();
         }
         else
         {
            RemoteCall call = ref.newCall(this, operations, 20,  - 3536583867761834087L);
            try
            {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            }
            catch (java.io.IOException e)
            {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean result;
            try
            {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            }
            catch (java.io.IOException e)
            {
               throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
               ref.done(call);
            }
            return result;
         }
      }
      catch (RuntimeException e)
      {
         throw e;
      }
      catch (RemoteException e)
      {
         throw e;
      }
      catch (RespException e)
      {
         throw e;
      }
      catch (java.lang.Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Slot 21 variant of the boolean query; the last of four methods with identical marshalling and
    * exception handling.
    */
   public boolean configFileExistsForType(String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            Object obj = ref.invoke(this, $method_configFileExistsForType_21, new Object[]{name}, 6064350765751188262L);
            return ((Boolean) obj).booleanValue();
         }
         else
         {
            RemoteCall call = ref.newCall(this, operations, 21,  - 3536583867761834087L);
            try
            {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            }
            catch (java.io.IOException e)
            {
               throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean result;
            try
            {
               ObjectInput in = call.getInputStream();
               // A raw boolean is read only because operations[21] declares a boolean return; an
               // object return would need readObject and a cast.
               result = in.readBoolean();
            }
            catch (java.io.IOException e)
            {
               throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
               ref.done(call);
            }
            return result;
         }
      }
      catch (RuntimeException e)
      {
         throw e;
      }
      catch (RemoteException e)
      {
         throw e;
      }
      catch (RespException e)
      {
         throw e;
      }
      catch (java.lang.Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Void method on slot 22 that sends one OrgNodeIdentifier and reads nothing back.
    */
   public void destroyOrgNode(OrgNodeIdentifier identifier)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_destroyOrgNode_22, new Object[]{identifier}, -3313617734767583661L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 22,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(identifier);
         }
         catch (java.io.IOException e)
         {
            throw new MarshalException("error marshalling arguments", e);
         }
         ref.invoke(call);
         ref.done(call);
      }
   }

    /**
     * Generic call on slot 23: sends an operation name and a Hashtable of arguments and returns
     * the reply as a plain Object with no cast, so the caller must know the result type for each
     * name. Hashtable serialization writes every key and value, so each must be serializable or
     * the call fails as MarshalException.
     */
    public Object doOperation(String methodName, Hashtable args)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    // The reply is returned as is; a null from the remote end comes back as null.
	    Object $result = ref.invoke(this, $method_doOperation_23, new Object[] {
		    methodName, args
		}, 8685730438131751389L);

	    return $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 23,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(methodName);
		// The whole table goes in one writeObject; a null table is sent as null, an empty one as
		// an empty Hashtable.
		$out.writeObject(args);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    Object $result;

	    try {
		ObjectInput $in = call.getInputStream();

		// No cast follows, so only IOException and ClassNotFoundException can fail this read.
		$result = $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends one String on slot 24 and returns nothing. Its throws clause allows only
     * RemoteException, so the catch chain wraps any other checked exception from either path.
     */
    public void dropDead(String arg) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// No value is expected back; a normal return from invoke means the remote method completed
		// without throwing.
		ref.invoke(this, $method_dropDead_24, new Object[] { arg },
			   -674688225188031958L);
	    } else {
		RemoteCall call = ref.newCall(this,
					      operations, 24,
					      -3536583867761834087L);

		try {
		    ObjectOutput $out = call.getOutputStream();

		    $out.writeObject(arg);
		} catch (java.io.IOException $e) {
		    throw new MarshalException("error marshalling arguments",
					       $e);
		}

		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Slot 25 overload: sends an OrgNodeIdentifier and a String and returns the String reply.
     * Overloads are resolved at compile time by the static type of the first argument, so a call
     * with a literal null first argument is ambiguous between this and the VarList form and does
     * not compile.
     */
    public String evalExpression(OrgNodeIdentifier arg1, String arg2)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_evalExpression_25,
					new Object[] { arg1, arg2 },
					-7882683366808810036L);

	    // A reply of another type raises ClassCastException here, outside any try.
	    return (String) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 25,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg1);
		$out.writeObject(arg2);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String $result;

	    try {
		ObjectInput $in = call.getInputStream();

		// Cast inside the try; a ClassCastException is not caught by the two clauses but the
		// finally still releases the call.
		$result = (String) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Slot 26 overload with a VarList first argument; marshalling and reply handling match the
     * OrgNodeIdentifier form, and only the slot, hash and first argument type differ.
     */
    public String evalExpression(VarList arg1, String arg2)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_evalExpression_26,
					new Object[] { arg1, arg2 },
					-1015613304208872011L);

	    return (String) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 26,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		// The VarList is serialized by value, so the remote end evaluates against its own copy.
		$out.writeObject(arg1);
		$out.writeObject(arg2);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends one String on slot 27 and returns a String[][]. A two-dimensional array is one
     * serialized object whose rows may differ in length, and rows can be null; nothing here checks
     * the shape.
     */
    public String[][] getActionArgParams(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionArgParams_27,
					new Object[] { arg },
					1988778548568874619L);

	    return (String[][]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 27,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String[][] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		// A single readObject restores the outer array and every row together.
		$result = (String[][]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends one String on slot 28 and returns the String reply; a null reply is returned as null.
     */
    public String getActionDescription(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionDescription_28,
					new Object[] { arg },
					2884694163455215852L);

	    return (String) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 28,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends one String on slot 29 and returns a String; marshalling matches getActionDescription,
     * only slot and hash differ.
     */
    public String getActionModuleImageName(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionModuleImageName_29,
					new Object[] { arg },
					-1681225133894695615L);

	    return (String) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 29,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * No-argument call on slot 30 returning a Hashtable. The newer path passes null instead of an
     * argument array, and the legacy path never opens the output stream, going straight to invoke.
     */
    public Hashtable getActionNameToImageMap() throws Exception, RemoteException {
	if (useNewInvoke) {
	    // null is an accepted argument array for a method without parameters.
	    Object $result = ref.invoke(this, $method_getActionNameToImageMap_30,
					null, 7592020397018125157L);

	    return (Hashtable) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 30,
					  -3536583867761834087L);

	    ref.invoke(call);

	    Hashtable $result;

	    try {
		ObjectInput $in = call.getInputStream();

		// The map is rebuilt locally as a new Hashtable; changes to it do not reach the remote
		// end.
		$result = (Hashtable) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends one String on slot 31 and returns an ActionNodeIdentifier.
     */
    public ActionNodeIdentifier getActionNodeIdentifier(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionNodeIdentifier_31,
					new Object[] { arg },
					-784078541417125039L);

	    return (ActionNodeIdentifier) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 31,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionNodeIdentifier $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionNodeIdentifier) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * One-argument form on slot 32: a String out, an ActionNodeMemento back.
     */
    public ActionNodeMemento getActionNodeMemento(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionNodeMemento_32,
					new Object[] { arg },
					-8022437376885468968L);

	    return (ActionNodeMemento) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 32,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionNodeMemento $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionNodeMemento) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Slot 33 form that adds a Hashtable after the String; both are written as objects in that
     * order.
     */
    public ActionNodeMemento getActionNodeMemento(String arg1, Hashtable arg2)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this,
					$method_getActionNodeMemento_33,
					new Object[] { arg1, arg2 },
					4498068898764439981L);

	    return (ActionNodeMemento) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 33,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg1);
		// A null Hashtable is sent as null; its entries, when present, must be serializable or the
		// write fails as MarshalException.
		$out.writeObject(arg2);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionNodeMemento $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionNodeMemento) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends a String array on slot 34 and returns an ActionNodeMemento array; both arrays travel
     * as single serialized objects.
     */
    public ActionNodeMemento[] getActionNodeMementosWithAnyAttributes(String[] arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this,
					$method_getActionNodeMementosWithAnyAttributes_34,
					new Object[] { arg },
					-6110791369329003609L);

	    return (ActionNodeMemento[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 34,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		// The String array is one object on the stream, so a null array and a zero-length array
		// are distinct values at the other end.
		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionNodeMemento[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionNodeMemento[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * No-argument call on slot 35 returning a String array; the legacy path skips the output
     * stream.
     */
    public String[] getActionNodeNames() throws Exception, RemoteException {
	if (useNewInvoke) {
	    // null stands for the empty argument list in the newer protocol.
	    Object $result = ref.invoke(this, $method_getActionNodeNames_35, null,
					-8047355727851775814L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 35,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends a String array on slot 36 and returns a String array.
     */
    public String[] getActionNodeNamesWithAttributes(String[] arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionNodeNamesWithAttributes_36,
					new Object[] { arg },
					-7205401716392860312L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 36,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends one String on slot 37 and returns a String[][], marshalled like getActionArgParams on
     * slot 27 but with its own hash.
     */
    public String[][] getActionReturnParams(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionReturnParams_37,
					new Object[] { arg },
					-1475975505304872262L);

	    return (String[][]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 37,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    String[][] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[][]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends one String on slot 38 and returns the ActionTreeModuleInfo reply, the reverse
     * direction of acceptActionTreeModuleInfo on slot 3.
     */
    public ActionTreeModuleInfo getActionTreeModuleInfo(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionTreeModuleInfo_38,
					new Object[] { arg },
					-576464702996260976L);

	    return (ActionTreeModuleInfo) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 38,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionTreeModuleInfo $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (ActionTreeModuleInfo) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends one String on slot 39 and returns an ActionTreeStateMemento array.
     */
    public ActionTreeStateMemento[] getActionTreeStateMementos(String arg)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getActionTreeStateMementos_39,
					new Object[] { arg },
					-8259972383029959275L);

	    return (ActionTreeStateMemento[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 39,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    ActionTreeStateMemento[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		// If the element class is not loadable here, readObject throws ClassNotFoundException,
		// reported as UnmarshalException.
		$result = (ActionTreeStateMemento[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * Sends two Strings on slot 40 and returns an OrgNodeIdentifier array; the first argument is
     * written first.
     */
    public OrgNodeIdentifier[] getAllOrgNodesOfType(String arg1, String arg2)
	throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAllOrgNodesOfType_40,
					new Object[] { arg1, arg2 },
					2861899101798839816L);

	    return (OrgNodeIdentifier[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 40,
					  -3536583867761834087L);

	    try {
		ObjectOutput $out = call.getOutputStream();

		$out.writeObject(arg1);
		$out.writeObject(arg2);
	    } catch (java.io.IOException $e) {
		throw new MarshalException("error marshalling arguments", $e);
	    }

	    ref.invoke(call);

	    OrgNodeIdentifier[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (OrgNodeIdentifier[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * No-argument call on slot 41 returning a String array.
     */
    public String[] getAvailableActionNames() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAvailableActionNames_41,
					null, 962612386135956033L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 41,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * No-argument call on slot 42 returning a String array; same pattern as slot 41 with a
     * different hash.
     */
    public String[] getAvailableActionTreeModuleNames() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAvailableActionTreeModuleNames_42,
					null, 7819935661785631327L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 42,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * No-argument call on slot 43 returning a String array.
     */
    public String[] getAvailableEventBrokers() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAvailableEventBrokers_43,
					null, 7712816948923012834L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 43,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

    /**
     * No-argument call on slot 44 returning a String array.
     */
    public String[] getAvailableImpactPathNames() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getAvailableImpactPathNames_44,
					null, -275574125507742412L);

	    return (String[]) $result;
	} else {
	    RemoteCall call = ref.newCall(this, operations, 44,
					  -3536583867761834087L);

	    ref.invoke(call);

	    String[] $result;

	    try {
		ObjectInput $in = call.getInputStream();

		$result = (String[]) $in.readObject();
	    } catch (java.io.IOException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } catch (ClassNotFoundException $e) {
		throw new UnmarshalException("error unmarshalling return", $e);
	    } finally {
		ref.done(call);
	    }

	    return $result;
	}
    }

	/**
	 * Sends two Strings on slot 45 and returns a String array. Returning from inside the try is
	 * safe here: the finally runs done before control leaves the method.
	 */
	public String[] getAvailableLinkTypeNames(String param1, String param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			// The arguments are gathered in a named array first; the effect is the same as an
			// inline array literal.
			Object objs[] = { param1, param2 };
			Object objresult = ref.invoke(this, $method_getAvailableLinkTypeNames_45, objs, -2323261056363676578L);
			return (String[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 45, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				// The cast runs before the finally, so a wrong reply type still releases the call
				// before ClassCastException escapes.
				return (String[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * No-argument call on slot 46 returning a String array; no output stream is opened on the
	 * legacy path.
	 */
	public String[] getAvailableServiceNames() throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objresult = ref.invoke(this, $method_getAvailableServiceNames_46, null, -7521017372841109037L);
			return (String[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 46, -3536583867761834087L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (String[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * No-argument call on slot 47 returning a String. Declaring only RespException and
	 * RemoteException, it wraps other checked exceptions in UnexpectedException.
	 */
	public String getBaseURLForActionTreeModules() throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objresult = ref.invoke(this, $method_getBaseURLForActionTreeModules_47, null,
						7701090204307083283L);
				// A null reply casts to null; a non-String reply raises ClassCastException, which
				// the RuntimeException clause passes on.
				return (String) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 47, -3536583867761834087L);
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					Object obj = objectinput.readObject();
					return (String) obj;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} catch (ClassNotFoundException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			// Unchecked exceptions from either path, including the cast above, leave unwrapped.
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			// RespException thrown by the remote method surfaces from invoke and is rethrown as
			// itself.
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No-argument call on slot 48 returning a String, with the same exception narrowing as slot
	 * 47.
	 */
	public String getBaseURLForActions() throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objresult = ref.invoke(this, $method_getBaseURLForActions_48, null, -2355974322233832814L);
				return (String) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 48, -3536583867761834087L);
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					Object obj = objectinput.readObject();
					return (String) obj;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} catch (ClassNotFoundException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No-argument call on slot 49 returning a String.
	 */
	public String getBaseURLForServices() throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objresult = ref.invoke(this, $method_getBaseURLForServices_49, null, 9146410063695855131L);
				return (String) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 49, -3536583867761834087L);
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					Object obj = objectinput.readObject();
					return (String) obj;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} catch (ClassNotFoundException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No-argument call on slot 50 returning a String, the last of four methods with identical
	 * handling.
	 */
	public String getBaseURLForTypeConfiguration() throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objresult = ref.invoke(this, $method_getBaseURLForTypeConfiguration_50, null,
						5427935284461650691L);
				return (String) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 50, -3536583867761834087L);
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					Object obj = objectinput.readObject();
					return (String) obj;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} catch (ClassNotFoundException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends two Strings on slot 51 and returns an int. The throws clause is Exception, so nothing
	 * is wrapped.
	 */
	public int getCursorIntoTopLevelOrgNodesOf(String param1, String param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2 };
			Object objresult = ref.invoke(this, $method_getCursorIntoTopLevelOrgNodesOf_51, objs, -8877502619702013763L);
			// The Integer reply is auto-unboxed on return; a null reply would throw
			// NullPointerException.
			return (Integer) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 51, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				// readInt reads a raw int and loads no classes, so this read catches only
				// IOException.
				int i = objectinput.readInt();
				return i;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Sends an int on slot 52 and returns an int; RespException and RemoteException pass through,
	 * other checked exceptions are wrapped.
	 */
	public int getCursorPosition(int param1) throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				// Both argument and reply are boxed in the newer path: Integer in, Integer out.
				Object objs[] = { new Integer(param1) };
				Object objresult = ref.invoke(this, $method_getCursorPosition_52, objs, -8667755461283015168L);
				return (Integer) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 52, -3536583867761834087L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					// Raw int argument; the remote end must read an int here.
					objectoutput.writeInt(param1);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					int i = objectinput.readInt();
					return i;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Same int-in, int-out shape as getCursorPosition on slot 53 with its own hash.
	 */
	public int getCursorSize(int param1) throws RespException, RemoteException {
		try {
			if (useNewInvoke) {
				Object objs[] = { new Integer(param1) };
				Object objresult = ref.invoke(this, $method_getCursorSize_53, objs, 1589624464695523403L);
				return (Integer) objresult;
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 53, -3536583867761834087L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeInt(param1);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					int i = objectinput.readInt();
					// The raw int is returned before the finally releases the call.
					return i;
				} catch (IOException ioexception) {
					throw new UnmarshalException("error unmarshalling return", ioexception);
				} finally {
					ref.done(remotecall);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (RespException kbexception) {
			throw kbexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No-argument call on slot 54 returning a Named array.
	 */
	public Named[] getGroups() throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objresult = ref.invoke(this, $method_getGroups_54, null, -4151210261195486955L);
			return (Named[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 54, -3536583867761834087L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				// Each Named element is deserialized along with the array, so every element class
				// must be loadable locally.
				return (Named[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Sends one String on slot 55 and returns an ImageIcon, which arrives as a serialized object,
	 * so the reply grows with the image.
	 */
	public ImageIcon getImage(String param1) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1 };
			Object objresult = ref.invoke(this, $method_getImage_55, objs, -6370262895110413001L);
			return (ImageIcon) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 55, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (ImageIcon) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * No-argument call on slot 56 returning a String array.
	 */
	public String[] getImageNames() throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objresult = ref.invoke(this, $method_getImageNames_56, null, -7664168021459072911L);
			return (String[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 56, -3536583867761834087L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (String[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Sends one String on slot 57 and returns an ImpactPath, the reverse direction of
	 * acceptImpactPath on slot 4.
	 */
	public ImpactPath getImpactPath(String param1) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1 };
			Object objresult = ref.invoke(this, $method_getImpactPath_57, objs, -1118623484319054906L);
			return (ImpactPath) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 57, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (ImpactPath) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Sends an OrgNodeIdentifier and a String on slot 58 and returns a String array.
	 */
	public String[] getLinkTypesOf(OrgNodeIdentifier param1, String param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2 };
			Object objresult = ref.invoke(this, $method_getLinkTypesOf_58, objs, 796398382670620260L);
			return (String[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 58, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (String[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Sends an OrgNodeIdentifier and a String on slot 59 and returns an OrgNodeIdentifier array.
	 */
	public OrgNodeIdentifier[] getLinksOf(OrgNodeIdentifier param1, String param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2 };
			Object objresult = ref.invoke(this, $method_getLinksOf_59, objs, 2280301587332576372L);
			return (OrgNodeIdentifier[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 59, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeIdentifier[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Three-argument call on slot 60: the OrgNodeIdentifier, then two Strings in parameter order;
	 * returns an OrgNodeIdentifier array.
	 */
	public OrgNodeIdentifier[] getLinksOfType(OrgNodeIdentifier param1, String param2, String param3)
			throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, param2, param3 };
			Object objresult = ref.invoke(this, $method_getLinksOfType_60, objs, -5016734177546732650L);
			return (OrgNodeIdentifier[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 60, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
				// The third write must stay last; the remote end reads the three objects strictly
				// in sequence.
				objectoutput.writeObject(param3);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeIdentifier[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Slot 61 mixes two objects and two ints. The newer path boxes the ints as Integer; the legacy
	 * path writes them raw after the objects.
	 */
	public OrgNodeIdentifier[] getLinksViaImpactPath(String param1, OrgNodeIdentifier param2, int param3, int param4)
			throws Exception, RemoteException {
		if (useNewInvoke) {
			// Array order matches the parameter order the method hash describes: String,
			// OrgNodeIdentifier, then the two Integers.
			Object objs[] = { param1, param2, new Integer(param3), new Integer(param4) };
			Object objresult = ref.invoke(this, $method_getLinksViaImpactPath_61, objs, 6944750621581017896L);
			return (OrgNodeIdentifier[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 61, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeObject(param2);
				// param3 must be written before param4; both are bare ints, so a swap would not be
				// detected on either side.
				objectoutput.writeInt(param3);
				objectoutput.writeInt(param4);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeIdentifier[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Sends an int on slot 62 and returns an Object array. Exception appears in the throws clause,
	 * so the listed RespException adds nothing to handling and no wrapping is done.
	 */
	public Object[] getNextBatchFromCursor(int param1) throws RespException, Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { new Integer(param1) };
			Object objresult = ref.invoke(this, $method_getNextBatchFromCursor_62, objs, -6081006443061135283L);
			return (Object[]) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 62, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeInt(param1);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				// The element types are not checked; each element is whatever the remote end
				// placed in the array.
				return (Object[]) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Slot 63 form: sends an OrgNodeIdentifier and a boolean and returns an OrgNodeMemento.
	 */
	public OrgNodeMemento getOrgNodeMemento(OrgNodeIdentifier param1, boolean param2) throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, new Boolean(param2) };
			Object objresult = ref.invoke(this, $method_getOrgNodeMemento_63, objs, -8239920454823855995L);
			return (OrgNodeMemento) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 63, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				// The flag follows the identifier as one raw byte.
				objectoutput.writeBoolean(param2);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeMemento) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

	/**
	 * Slot 64 form with a Hashtable after the boolean; write order is identifier, flag, table.
	 */
	public OrgNodeMemento getOrgNodeMemento(OrgNodeIdentifier param1, boolean param2, Hashtable param3)
			throws Exception, RemoteException {
		if (useNewInvoke) {
			Object objs[] = { param1, new Boolean(param2), param3 };
			Object objresult = ref.invoke(this, $method_getOrgNodeMemento_64, objs, -6960354966637544436L);
			return (OrgNodeMemento) objresult;
		} else {
			RemoteCall remotecall = ref.newCall(this, operations, 64, -3536583867761834087L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(param1);
				objectoutput.writeBoolean(param2);
				// The Hashtable is written after the primitive; the remote end must read object,
				// boolean, object in that order.
				objectoutput.writeObject(param3);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				Object obj = objectinput.readObject();
				return (OrgNodeMemento) obj;
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} finally {
				ref.done(remotecall);
			}
		}
	}

    /**
     * Batch form on slot 65: an OrgNodeIdentifier array, a boolean and a Hashtable go out, an
     * OrgNodeMemento array comes back. The reply length is not checked against the number of
     * identifiers sent.
     */
    public OrgNodeMemento[] getOrgNodeMementos(OrgNodeIdentifier[] identifiers, boolean flag, Hashtable table)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    // The three arguments ride in one array, with flag boxed as a Boolean.
	    Object result = ref.invoke(this, $method_getOrgNodeMementos_65, new Object[] {identifiers, new Boolean(flag), table}, 1934473377583270293L);
	    return ((OrgNodeMemento[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 65, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(identifiers);
		out.writeBoolean(flag);
		out.writeObject(table);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		// The cast sits inside the try, so the finally still releases the call if the reply is not
		// an OrgNodeMemento array.
		return ((OrgNodeMemento[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends one String on slot 66 and returns a String.
     */
    public String getPropsFilePathForActionTreeModule(String moduleName)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getPropsFilePathForActionTreeModule_66, new Object[] {moduleName}, 7594925666024662043L);
	    return ((String) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 66, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(moduleName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends an int then a String on slot 67 and returns an Object array. In the legacy path the
     * int goes first as a raw value.
     */
    public Object[] getResultsOfTypeOfEscalation(int type, String name)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getResultsOfTypeOfEscalation_67, new Object[] {new Integer(type), name}, 8194073579253163695L);
	    return ((Object[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 67, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		// writeInt before writeObject matches the declared parameter order (int, String) in
		// operations[67].
		out.writeInt(type);
		out.writeObject(name);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((Object[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * No-argument call on slot 68 returning a String; RespException and RemoteException pass
     * through, other checked exceptions are wrapped.
     */
    public String getResyncURL()
	throws RespException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, $method_getResyncURL_68, null, 347355352146589011L);
		return ((String) result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 68, -3536583867761834087L);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object result = in.readObject();
		    return ((String) result);
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
    } catch (RuntimeException e) {
        // The outer catches sit on a different indentation than the try, but they belong to the
        // try opened above the protocol check.
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (RespException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * No-argument call on slot 69 returning a String array.
     */
    public String[] getRootActionNodeNames()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getRootActionNodeNames_69, null, 6560244593530717158L);
	    return ((String[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 69, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends one String on slot 70 and returns the reply cast to SQLSchemaDiscovererIfc; if the
     * remote end returns an exported remote object, the reply is its stub. Only RemoteException is
     * declared, so other checked exceptions are wrapped.
     */
    public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer(String name)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, $method_getSQLSchemaDiscoverer_70, new Object[] {name}, -2294584439746368366L);
		// A reply that does not implement SQLSchemaDiscovererIfc raises ClassCastException, passed
		// on unwrapped by the RuntimeException clause.
		return ((SQLSchemaDiscovererIfc) result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 70, -3536583867761834087L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(name);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object result = in.readObject();
		    return ((SQLSchemaDiscovererIfc) result);
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        // Wraps, for example, a ClassNotFoundException-free checked exception from the remote
        // method that this signature cannot declare.
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * No-argument call on slot 71 returning a String.
     */
    public String getServerName()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getServerName_71, null, -8860807504110107708L);
	    return ((String) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 71, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * No-argument call on slot 72 returning a String; same shape as getServerName with its own
     * hash.
     */
    public String getServerVersion()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getServerVersion_72, null, 1528335367806587545L);
	    return ((String) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 72, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * No-argument call on slot 73 returning a String array.
     */
    public String[] getServiceClassList()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getServiceClassList_73, null, -7534291482755942549L);
	    return ((String[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 73, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends a String and a boolean on slot 74 and returns a ServiceMemento.
     */
    public ServiceMemento getServiceMemento(String serviceName, boolean flag)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getServiceMemento_74, new Object[] {serviceName, new Boolean(flag)}, -1968851110637833788L);
	    return ((ServiceMemento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 74, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(serviceName);
		// The flag is written after the name as one raw byte.
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((ServiceMemento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends one String on slot 75 and returns an int; the newer path unboxes with intValue, so a
     * null reply throws NullPointerException.
     */
    public int getSizeOfType(String typeName)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getSizeOfType_75, new Object[] {typeName}, -1403037786480488741L);
	    return ((Integer) result).intValue();
	} else {
	    RemoteCall call = ref.newCall(this, operations, 75, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(typeName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// Raw int read; no class loading, so no ClassNotFoundException catch.
		int result = in.readInt();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * No-argument call on slot 76 returning the reply cast to Memento; a subclass instance in the
     * reply keeps its runtime class.
     */
    public Memento getStateMemento()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getStateMemento_76, null, 7801091842948739985L);
	    return ((Memento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 76, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((Memento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends one String on slot 77 and returns an OrgNodeIdentifier array.
     */
    public OrgNodeIdentifier[] getTopLevelActionNodes(String name)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTopLevelActionNodes_77, new Object[] {name}, -3594879798752429890L);
	    return ((OrgNodeIdentifier[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 77, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(name);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((OrgNodeIdentifier[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends two Strings on slot 78 and returns an OrgNodeIdentifier array; compare slot 51, which
     * takes the same arguments but returns an int.
     */
    public OrgNodeIdentifier[] getTopLevelOrgNodesOf(String name, String qualifier)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTopLevelOrgNodesOf_78, new Object[] {name, qualifier}, -7935091834303256153L);
	    return ((OrgNodeIdentifier[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 78, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(name);
		out.writeObject(qualifier);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((OrgNodeIdentifier[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * No-argument overload on slot 79 returning a TypeIdentifier array.
     */
    public TypeIdentifier[] getTypeIdentifiers()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeIdentifiers_79, null, 6617466314131592862L);
	    return ((TypeIdentifier[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 79, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeIdentifier[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Boolean overload on slot 80 returning a TypeIdentifier array; the flag is the only argument.
     */
    public TypeIdentifier[] getTypeIdentifiers(boolean flag)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeIdentifiers_80, new Object[] {new Boolean(flag)}, 4708456189963554575L);
	    return ((TypeIdentifier[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 80, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		// A lone raw boolean is the entire argument payload.
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeIdentifier[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends one boolean on slot 81 and returns a TypeListMemento.
     */
    public TypeListMemento getTypeListMemento(boolean flag)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeListMemento_81, new Object[] {new Boolean(flag)}, -3288874142801352575L);
	    return ((TypeListMemento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 81, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeListMemento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * No-argument call on slot 82 returning a String array.
     */
    public String[] getTypeListNames()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeListNames_82, null, 5327517042082129715L);
	    return ((String[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 82, -3536583867761834087L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((String[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * One-argument overload on slot 83: a type name out, a TypeMemento back.
     */
    public TypeMemento getTypeMemento(String typeName)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeMemento_83, new Object[] {typeName}, 2314291904281324561L);
	    return ((TypeMemento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 83, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(typeName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeMemento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Slot 84 overload adding a boolean after the name; write order is name, then flag.
     */
    public TypeMemento getTypeMemento(String typeName, boolean flag)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getTypeMemento_84, new Object[] {typeName, new Boolean(flag)}, -7244853935007576802L);
	    return ((TypeMemento) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 84, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(typeName);
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((TypeMemento) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Sends a Named on slot 85 and returns an AuthUserIfc array; elements that are exported remote
     * objects arrive as stubs, the rest as deserialized copies.
     */
    public AuthUserIfc[] getUsers(Named named)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_getUsers_85, new Object[] {named}, 2035540541297026412L);
	    return ((AuthUserIfc[]) result);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 85, -3536583867761834087L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(named);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object result = in.readObject();
		return ((AuthUserIfc[]) result);
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
    }

    /**
     * Void, no-argument call on slot 86: the legacy path only opens the call, invokes it and
     * releases it, with no stream access.
     */
    public void invalidateServicesCache()
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    ref.invoke(this, $method_invalidateServicesCache_86, null, -3365263769437618226L);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 86, -3536583867761834087L);
	    ref.invoke(call);
	    ref.done(call);
	}
    }

    /**
     * Sends one String on slot 87 and returns a boolean; the newer path unboxes the Boolean reply,
     * the legacy path reads a raw boolean.
     */
    public boolean isEditableService(java.lang.String serviceName) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isEditableService_87, new java.lang.Object[] { serviceName },
                                        -8364775608029886695L);

            return ((Boolean) $result).booleanValue();
        } else {
            // newCall takes a RemoteObject; the cast widens, since RemoteStub extends
            // RemoteObject, and cannot fail.
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 87,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(serviceName);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);

            boolean $result;

            try {
                java.io.ObjectInput in = call.getInputStream();

                $result = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } finally {
                ref.done(call);
            }

            return $result;
        }
    }

    /**
     * Single-value form on slot 88: sends a TimeRange and an OrgNodeIdentifier and returns one
     * boolean.
     */
    public boolean isInRange(com.velvedex.response.timerange.TimeRange timeRange,
                             com.velvedex.response.common.OrgNodeIdentifier orgNode) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isInRange_88, new java.lang.Object[] { timeRange, orgNode },
                                        4268026085723939834L);

            return ((Boolean) $result).booleanValue();
        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 88,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(timeRange);
                out.writeObject(orgNode);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);

            boolean $result;

            try {
                java.io.ObjectInput in = call.getInputStream();

                // The boolean reply is a primitive read, so only IOException is caught.
                $result = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } finally {
                ref.done(call);
            }

            return $result;
        }
    }

    /**
     * Batch form on slot 89: sends a TimeRange array and an OrgNodeIdentifier array and returns a
     * boolean array. The two input lengths are not compared here.
     */
    public boolean[] isInRange(com.velvedex.response.timerange.TimeRange[] timeRange,
                               com.velvedex.response.common.OrgNodeIdentifier[] orgNode) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isInRange_89, new java.lang.Object[] { timeRange, orgNode },
                                        3493439673013725277L);

            // boolean[] is an object, so the newer path casts it directly instead of unboxing.
            return ((boolean[]) $result);
        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 89,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(timeRange);
                out.writeObject(orgNode);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);

            boolean[] $result;

            try {
                java.io.ObjectInput in = call.getInputStream();

                // Unlike the single-value form, the array reply needs readObject, which adds the
                // ClassNotFoundException clause.
                $result = (boolean[]) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } finally {
                ref.done(call);
            }

            return $result;
        }
    }

    /**
     * Sends one String on slot 90 and returns a boolean, marshalled like isEditableService on slot
     * 87.
     */
    public boolean isMultipleService(java.lang.String serviceName) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isMultipleService_90, new java.lang.Object[] { serviceName },
                                        -5775372845351423727L);

            return ((Boolean) $result).booleanValue();
        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 90,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(serviceName);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);

            boolean $result;

            try {
                java.io.ObjectInput in = call.getInputStream();

                $result = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } finally {
                ref.done(call);
            }

            return $result;
        }
    }

    /**
     * No-argument call on slot 91 returning a boolean. Only RemoteException is declared, so the
     * whole body sits in a try that wraps other checked exceptions.
     */
    public boolean isPrimary() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_isPrimary_91, null, -2454227725875368469L);

                // A null reply makes this unboxing throw NullPointerException, which the
                // RuntimeException clause rethrows.
                return ((Boolean) $result).booleanValue();
            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 91,
                                                              -3536583867761834087L);
                ref.invoke(call);

                boolean $result;

                try {
                    java.io.ObjectInput in = call.getInputStream();

                    $result = in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }

                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one String on slot 92 and returns a boolean.
     */
    public boolean isTypeExisted(java.lang.String typeName) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isTypeExisted_92, new java.lang.Object[] { typeName },
                                        -2076976233607292758L);

            return ((Boolean) $result).booleanValue();
        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 92,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(typeName);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);

            boolean $result;

            try {
                java.io.ObjectInput in = call.getInputStream();

                $result = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } finally {
                ref.done(call);
            }

            return $result;
        }
    }

    /**
     * Void, no-argument call on slot 93 that declares only RemoteException; the call returns when
     * the remote method does, so any waiting happens inside that remote call.
     */
    public void justWait() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The caller's thread blocks inside invoke until the reply arrives or the
                // transport fails.
                ref.invoke(this, $method_justWait_93, null, -9061431962070787373L);

            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 93,
                                                              -3536583867761834087L);

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void call on slot 94 sending one PrefsUser, the same argument type as acceptUser on slot 9.
     */
    public void logout(com.velvedex.response.dblayer.PrefsUser user) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_logout_94, new java.lang.Object[] { user }, 4606802264175871484L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 94,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(user);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Void, no-argument round trip on slot 95; a normal return means the remote end accepted and
     * completed the call, and a transport failure surfaces as a RemoteException.
     */
    public void ping() throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_ping_95, null, 5866401369815527589L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 95,
                                                          -3536583867761834087L);

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Void call on slot 96 sending one EventBrokerIfc; if that object is exported for RMI, its
     * stub is sent so the server can call back into it, otherwise it is serialized.
     */
    public void registerEventReceiver(com.velvedex.response.broker.EventBrokerIfc eventReceiver) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_registerEventReceiver_96, new java.lang.Object[] { eventReceiver },
                       -4884438614271007824L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 96,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(eventReceiver);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Void call on slot 97 sending one MessageProcessorIfc, marshalled like registerEventReceiver.
     */
    public void registerMessageProcessor(MessageProcessorIfc processor) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_registerMessageProcessor_97, new java.lang.Object[] { processor },
                       8873290194360873605L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 97,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(processor);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Sends a String and an OrgNodeViewerSubscriberIfc on slot 98 and returns a boolean. Only
     * RemoteException is declared, so other checked exceptions are wrapped.
     */
    public boolean registerOrgNodeViewerSubscriber(java.lang.String clientName,
                                                   com.velvedex.response.client.OrgNodeViewerSubscriberIfc client) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_registerOrgNodeViewerSubscriber_98,
                                            new java.lang.Object[] { clientName, client }, 4657595184017387554L);

                return ((Boolean) $result).booleanValue();
            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 98,
                                                              -3536583867761834087L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

                    out.writeObject(clientName);
                    out.writeObject(client);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);

                boolean $result;

                try {
                    java.io.ObjectInput in = call.getInputStream();

                    // The boolean reply is read raw before done releases the call in the finally.
                    $result = in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }

                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void call on slot 99 sending one String.
     */
    public void removeAction(java.lang.String actionName) throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_removeAction_99, new java.lang.Object[] { actionName }, -6089584574849945856L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 99,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(actionName);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Void call on slot 100 sending one String; only its slot and hash separate it from
     * removeAction.
     */
    public void removeActionNode(java.lang.String actionNode) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_removeActionNode_100, new java.lang.Object[] { actionNode }, -1682895720725578435L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 100,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(actionNode);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Void call on slot 101 sending a String array as a single object; a null array and a
     * zero-length array arrive as different values.
     */
    public void removeActionTreeStates(java.lang.String[] ownerKeys) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_removeActionTreeStates_101, new java.lang.Object[] { ownerKeys },
                       4037076745496315741L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 101,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(ownerKeys);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Void call on slot 102 sending one String.
     */
    public void removeAllOrgNodesOfType(java.lang.String orgNodeType) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_removeAllOrgNodesOfType_102, new java.lang.Object[] { orgNodeType },
                       -530935949535852618L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 102,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(orgNodeType);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Void call on slot 103 sending one String; compare addService on slot 12, which takes the
     * same single argument.
     */
    public void removeService(java.lang.String serviceName) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_removeService_103, new java.lang.Object[] { serviceName }, 4398536748328363341L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 103,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(serviceName);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Slot 104 overload: sends one ORBSubscriber and returns a boolean. RespException and
     * RemoteException pass through; other checked exceptions are wrapped.
     */
    public boolean removeSubscriber(
        com.velvedex.response.common.ORBSubscriber subscriber) throws com.velvedex.response.common.RespException,
        java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_removeSubscriber_104, new java.lang.Object[] { subscriber },
                                            7664872765348678211L);

                return ((Boolean) $result).booleanValue();
            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 104,
                                                              -3536583867761834087L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

                    // The subscriber is marshalled the same way as in addSubscriber, so an
                    // exported object is sent as its stub.
                    out.writeObject(subscriber);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);

                boolean $result;

                try {
                    java.io.ObjectInput in = call.getInputStream();

                    $result = in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }

                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.velvedex.response.common.RespException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Slot 105 overload: sends a SubscriptionInfo and an ORBSubscriber, in that order, and returns
     * a boolean; the argument order mirrors addSubscriber on slot 14.
     */
    public boolean removeSubscriber(com.velvedex.response.common.SubscriptionInfo subscriptionInfo,
                                    com.velvedex.response.common.ORBSubscriber subscriber) throws com.velvedex.response.common.RespException,
        java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_removeSubscriber_105,
                                            new java.lang.Object[] { subscriptionInfo, subscriber },
                                            4339249821221821476L);

                return ((Boolean) $result).booleanValue();
            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 105,
                                                              -3536583867761834087L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

                    out.writeObject(subscriptionInfo);
                    out.writeObject(subscriber);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);

                boolean $result;

                try {
                    java.io.ObjectInput in = call.getInputStream();

                    // Primitive reply read; only IOException is caught before the finally releases
                    // the call.
                    $result = in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }

                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.velvedex.response.common.RespException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void call on slot 106 sending an ORBSubscriber and a String, mirroring addUpdateSubscriber
     * on slot 15, with the same RespException pass-through.
     */
    public void removeUpdateSubscriber(com.velvedex.response.common.ORBSubscriber subscriber,
                                       java.lang.String orgNodeKey) throws com.velvedex.response.common.RespException,
        java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeUpdateSubscriber_106, new java.lang.Object[] { subscriber, orgNodeKey },
                           2938897689767866942L);

            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 106,
                                                              -3536583867761834087L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

                    out.writeObject(subscriber);
                    out.writeObject(orgNodeKey);
                } catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.velvedex.response.common.RespException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void call on slot 107 sending a FacadeIfc and a RunningServicesMemento. If the facade
     * argument is an exported remote object, or a stub like this one, the remote end receives a
     * stub for it and can call it back.
     */
    public void resyncFromAndBecomePrimary(com.velvedex.response.server.FacadeIfc primaryServer,
                                           RunningServicesMemento runningServicesMemento) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_resyncFromAndBecomePrimary_107, new java.lang.Object[] { primaryServer,
                       runningServicesMemento }, -985818114020665797L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 107,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                // The facade goes first and the memento second, matching operations[107]; the
                // remote end reads them in that order.
                out.writeObject(primaryServer);
                out.writeObject(runningServicesMemento);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Void call on slot 108 sending one String.
     */
    public void revertToPrimary(java.lang.String activePrimaryServer) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_revertToPrimary_108, new java.lang.Object[] { activePrimaryServer },
                       -5750237315088695709L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 108,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(activePrimaryServer);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Sends three objects and a boolean on slot 109 and returns a VarList. The newer path boxes
     * the flag as a Boolean in the fourth array position; the legacy path writes the three
     * objects, then the raw boolean.
     */
    public com.velvedex.response.dblayer.VarList sendEventToClient(java.lang.String subscriptionKey,
                                                                    com.velvedex.response.trigger.EventContainer event,
                                                                    java.lang.String eventName,
                                                                    boolean isUpdatePrefs) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_sendEventToClient_109,
                                        new java.lang.Object[] { subscriptionKey, event, eventName,
                                        new java.lang.Boolean(isUpdatePrefs) }, 2309143753986274293L);

            return (com.velvedex.response.dblayer.VarList) $result;
        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 109,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(subscriptionKey);
                out.writeObject(event);
                out.writeObject(eventName);
                // The boolean must stay last; moving it earlier would shift every read on the
                // remote side.
                out.writeBoolean(isUpdatePrefs);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);

            com.velvedex.response.dblayer.VarList $result;

            try {
                java.io.ObjectInput in = call.getInputStream();

                // A null reply casts to null; a non-VarList reply raises ClassCastException after
                // the finally releases the call.
                $result = (com.velvedex.response.dblayer.VarList) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } finally {
                ref.done(call);
            }

            return $result;
        }
    }

    /**
     * Void, no-argument call on slot 110, the last entry in operations. Only RemoteException is
     * declared, so other checked exceptions from invoke are wrapped in UnexpectedException.
     */
    public void unregisterOrgNodeViewerSubscriber() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_unregisterOrgNodeViewerSubscriber_110, null, -6135938208956147110L);

            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 110,
                                                              -3536583867761834087L);

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            // The wrapped exception keeps the original as its cause, so callers can still inspect
            // what the remote end threw.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
