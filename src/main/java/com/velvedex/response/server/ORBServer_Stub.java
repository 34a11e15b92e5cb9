package com.velvedex.response.server;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

public final class ORBServer_Stub extends RemoteStub implements FacadeIfc, Remote {
    private static final long serialVersionUID = 2L;

    private static final Operation[] operations = {new Operation("com.velvedex.response.common.ActionNodeIdentifier acceptActionNodeMemento(com.velvedex.response.memento.ActionNodeMemento)"), new Operation("com.velvedex.response.common.ActionNodeIdentifier acceptActionNodeMemento(com.velvedex.response.memento.ActionNodeMemento, com.velvedex.response.memento.ActionNodeMemento)"), new Operation("com.velvedex.response.common.ActionNodeIdentifier acceptActionNodeMemento(com.velvedex.response.memento.ActionNodeMemento, com.velvedex.response.memento.ActionNodeMemento, boolean)"), new Operation("void acceptActionTreeModuleInfo(com.velvedex.response.action.ActionTreeModuleInfo)"), new Operation("void acceptImpactPath(com.velvedex.response.dblayer.ImpactPath)"), new Operation("com.velvedex.response.common.Message acceptMessage(com.velvedex.response.common.Message)"), new Operation("com.velvedex.response.common.OrgNodeIdentifier acceptOrgNodeMemento(com.velvedex.response.memento.OrgNodeMemento)"), new Operation("com.velvedex.response.common.OrgNodeIdentifier acceptOrgNodeMementos(com.velvedex.response.memento.OrgNodeMemento[])[]"), new Operation("void acceptTypeMemento(com.velvedex.response.memento.TypeMemento)"), new Operation("void acceptUser(com.velvedex.response.dblayer.PrefsUser)"), new Operation("void addAction(java.lang.String)"), new Operation("void addImage(java.lang.String)"), new Operation("void addService(java.lang.String)"), new Operation("void addService(java.lang.String, java.lang.String, boolean)"), new Operation("void addSubscriber(com.velvedex.response.common.SubscriptionInfo, com.velvedex.response.common.ORBSubscriber)"), new Operation("void addUpdateSubscriber(com.velvedex.response.common.ORBSubscriber, java.lang.String)"), new Operation("void addUserDefinedAction(java.lang.String)"), new Operation("void cleanupCursor(int)"), new Operation("boolean configFileExistsForActionTreeModule(java.lang.String)"), new Operation("boolean configFileExistsForActions(java.lang.String)"), new Operation("boolean configFileExistsForService(java.lang.String)"), new Operation("boolean configFileExistsForType(java.lang.String)"), new Operation("void destroyOrgNode(com.velvedex.response.common.OrgNodeIdentifier)"), new Operation("java.lang.Object doOperation(java.lang.String, java.util.Hashtable)"), new Operation("void dropDead(java.lang.String)"), new Operation("java.lang.String evalExpression(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)"), new Operation("java.lang.String evalExpression(com.velvedex.response.dblayer.VarList, java.lang.String)"), new Operation("java.lang.String getActionArgParams(java.lang.String)[][]"), new Operation("java.lang.String getActionDescription(java.lang.String)"), new Operation("java.lang.String getActionModuleImageName(java.lang.String)"), new Operation("java.util.Hashtable getActionNameToImageMap()"), new Operation("com.velvedex.response.common.ActionNodeIdentifier getActionNodeIdentifier(java.lang.String)"), new Operation("com.velvedex.response.memento.ActionNodeMemento getActionNodeMemento(java.lang.String)"), new Operation("com.velvedex.response.memento.ActionNodeMemento getActionNodeMemento(java.lang.String, java.util.Hashtable)"), new Operation("com.velvedex.response.memento.ActionNodeMemento getActionNodeMementosWithAnyAttributes(java.lang.String[])[]"), new Operation("java.lang.String getActionNodeNames()[]"), new Operation("java.lang.String getActionNodeNamesWithAttributes(java.lang.String[])[]"), new Operation("java.lang.String getActionReturnParams(java.lang.String)[][]"), new Operation("com.velvedex.response.action.ActionTreeModuleInfo getActionTreeModuleInfo(java.lang.String)"), new Operation("com.velvedex.response.memento.ActionTreeStateMemento getActionTreeStateMementos(java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getAllOrgNodesOfType(java.lang.String, java.lang.String)[]"), new Operation("java.lang.String getAvailableActionNames()[]"), new Operation("java.lang.String getAvailableActionTreeModuleNames()[]"), new Operation("java.lang.String getAvailableEventBrokers()[]"), new Operation("java.lang.String getAvailableImpactPathNames()[]"), new Operation("java.lang.String getAvailableLinkTypeNames(java.lang.String, java.lang.String)[]"), new Operation("java.lang.String getAvailableServiceNames()[]"), new Operation("java.lang.String getBaseURLForActionTreeModules()"), new Operation("java.lang.String getBaseURLForActions()"), new Operation("java.lang.String getBaseURLForServices()"), new Operation("java.lang.String getBaseURLForTypeConfiguration()"), new Operation("int getCursorIntoTopLevelOrgNodesOf(java.lang.String, java.lang.String)"), new Operation("int getCursorPosition(int)"), new Operation("int getCursorSize(int)"), new Operation("com.velvedex.common.util.Named getGroups()[]"), new Operation("javax.swing.ImageIcon getImage(java.lang.String)"), new Operation("java.lang.String getImageNames()[]"), new Operation("com.velvedex.response.dblayer.ImpactPath getImpactPath(java.lang.String)"), new Operation("java.lang.String getLinkTypesOf(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getLinksOf(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getLinksOfType(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String, java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getLinksViaImpactPath(java.lang.String, com.velvedex.response.common.OrgNodeIdentifier, int, int)[]"), new Operation("java.lang.Object getNextBatchFromCursor(int)[]"), new Operation("com.velvedex.response.memento.OrgNodeMemento getOrgNodeMemento(com.velvedex.response.common.OrgNodeIdentifier, boolean)"), new Operation("com.velvedex.response.memento.OrgNodeMemento getOrgNodeMemento(com.velvedex.response.common.OrgNodeIdentifier, boolean, java.util.Hashtable)"), new Operation("com.velvedex.response.memento.OrgNodeMemento getOrgNodeMementos(com.velvedex.response.common.OrgNodeIdentifier[], boolean, java.util.Hashtable)[]"), new Operation("java.lang.String getPropsFilePathForActionTreeModule(java.lang.String)"), new Operation("java.lang.Object getResultsOfTypeOfEscalation(int, java.lang.String)[]"), new Operation("java.lang.String getResyncURL()"), new Operation("java.lang.String getRootActionNodeNames()[]"), new Operation("com.velvedex.response.common.SQLSchemaDiscovererIfc getSQLSchemaDiscoverer(java.lang.String)"), new Operation("java.lang.String getServerName()"), new Operation("java.lang.String getServerVersion()"), new Operation("java.lang.String getServiceClassList()[]"), new Operation("com.velvedex.response.memento.ServiceMemento getServiceMemento(java.lang.String, boolean)"), new Operation("int getSizeOfType(java.lang.String)"), new Operation("com.velvedex.response.memento.Memento getStateMemento()"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getTopLevelActionNodes(java.lang.String)[]"), new Operation("com.velvedex.response.common.OrgNodeIdentifier getTopLevelOrgNodesOf(java.lang.String, java.lang.String)[]"), new Operation("com.velvedex.response.common.TypeIdentifier getTypeIdentifiers()[]"), new Operation("com.velvedex.response.common.TypeIdentifier getTypeIdentifiers(boolean)[]"), new Operation("com.velvedex.response.memento.TypeListMemento getTypeListMemento(boolean)"), new Operation("java.lang.String getTypeListNames()[]"), new Operation("com.velvedex.response.memento.TypeMemento getTypeMemento(java.lang.String)"), new Operation("com.velvedex.response.memento.TypeMemento getTypeMemento(java.lang.String, boolean)"), new Operation("com.velvedex.response.auth.AuthUserIfc getUsers(com.velvedex.common.util.Named)[]"), new Operation("void invalidateServicesCache()"), new Operation("boolean isEditableService(java.lang.String)"), new Operation("boolean isInRange(com.velvedex.response.timerange.TimeRange, com.velvedex.response.common.OrgNodeIdentifier)"), new Operation("boolean isInRange(com.velvedex.response.timerange.TimeRange[], com.velvedex.response.common.OrgNodeIdentifier[])[]"), new Operation("boolean isMultipleService(java.lang.String)"), new Operation("boolean isPrimary()"), new Operation("boolean isTypeExisted(java.lang.String)"), new Operation("void justWait()"), new Operation("void logout(com.velvedex.response.dblayer.PrefsUser)"), new Operation("void ping()"), new Operation("void registerEventReceiver(com.velvedex.response.broker.EventBrokerIfc)"), new Operation("void registerMessageProcessor(com.velvedex.response.server.MessageProcessorIfc)"), new Operation("boolean registerOrgNodeViewerSubscriber(java.lang.String, com.velvedex.response.client.OrgNodeViewerSubscriberIfc)"), new Operation("void removeAction(java.lang.String)"), new Operation("void removeActionNode(java.lang.String)"), new Operation("void removeActionTreeStates(java.lang.String[])"), new Operation("void removeAllOrgNodesOfType(java.lang.String)"), new Operation("void removeService(java.lang.String)"), new Operation("boolean removeSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("boolean removeSubscriber(com.velvedex.response.common.SubscriptionInfo, com.velvedex.response.common.ORBSubscriber)"), new Operation("void removeUpdateSubscriber(com.velvedex.response.common.ORBSubscriber, java.lang.String)"), new Operation("void resyncFromAndBecomePrimary(com.velvedex.response.server.FacadeIfc, com.velvedex.response.server.RunningServicesMemento)"), new Operation("void revertToPrimary(java.lang.String)"), new Operation("com.velvedex.response.dblayer.VarList sendEventToClient(java.lang.String, com.velvedex.response.trigger.EventContainer, java.lang.String, boolean)"), new Operation("void unregisterOrgNodeViewerSubscriber()")};
    private static final long interfaceHash = -3536583867761834087L;
    private static boolean useNewInvoke;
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
    private static Method $method_evalExpression_25;
    private static Method $method_evalExpression_26;
    private static Method $method_getActionArgParams_27;
    private static Method $method_getActionDescription_28;
    private static Method $method_getActionModuleImageName_29;
    private static Method $method_getActionNameToImageMap_30;
    private static Method $method_getActionNodeIdentifier_31;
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
    private static Method $method_getTypeIdentifiers_79;
    private static Method $method_getTypeIdentifiers_80;
    private static Method $method_getTypeListMemento_81;
    private static Method $method_getTypeListNames_82;
    private static Method $method_getTypeMemento_83;
    private static Method $method_getTypeMemento_84;
    private static Method $method_getUsers_85;
    private static Method $method_invalidateServicesCache_86;
    private static Method $method_isEditableService_87;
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

}
