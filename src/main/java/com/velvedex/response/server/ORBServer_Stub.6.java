package com.velvedex.response.server;

public final class ORBServer_Stub extends java.rmi.server.RemoteStub implements com.velvedex.response.server.FacadeIfc, java.rmi.Remote {

    // Methods from com.velvedex.response.server.FacadeIfc

    public boolean isEditableService(java.lang.String serviceName) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isEditableService_87, new java.lang.Object[] { serviceName },
                                        -8364775608029886695L);

            return ((Boolean) $result).booleanValue();
        } else {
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

    public boolean isInRange(com.velvedex.response.timerange.TimeRange timeRange,
                             com.velvedex.response.common.OrgNodeIdentifier orgNode) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isInRange_88, new java.lang.Object[] { timeRange, orgNode },
                                        284924219041014698L);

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

                $result = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
            } finally {
                ref.done(call);
            }

            return $result;
        }
    }

    public boolean[] isInRange(com.velvedex.response.timerange.TimeRange[] timeRange,
                               com.velvedex.response.common.OrgNodeIdentifier[] orgNode) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isInRange_89, new java.lang.Object[] { timeRange, orgNode },
                                        -6402947672700009716L);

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

    public boolean isPrimary() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_isPrimary_91, null, -2454227725875368469L);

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

    public void justWait() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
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

    public void logout(com.velvedex.response.dblayer.PrefsUser user) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_logout_94, new java.lang.Object[] { user }, 922462005517295500L);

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

    public void registerEventReceiver(com.velvedex.response.broker.EventBrokerIfc eventReceiver) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_registerEventReceiver_96, new java.lang.Object[] { eventReceiver },
                       -2822023020536140340L);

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

    public void registerMessageProcessor(MessageProcessorIfc processor) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_registerMessageProcessor_97, new java.lang.Object[] { processor },
                       4239921358923549459L);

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

    public boolean registerOrgNodeViewerSubscriber(java.lang.String clientName,
                                                   com.velvedex.response.client.OrgNodeViewerSubscriberIfc client) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_registerOrgNodeViewerSubscriber_98,
                                            new java.lang.Object[] { clientName, client }, 8981602722684964539L);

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

    public boolean removeSubscriber(
        com.velvedex.response.common.ORBSubscriber subscriber) throws com.velvedex.response.common.RespException,
        java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_removeSubscriber_104, new java.lang.Object[] { subscriber },
                                            1344852211704240195L);

                return ((Boolean) $result).booleanValue();
            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 104,
                                                              -3536583867761834087L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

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

    public boolean removeSubscriber(com.velvedex.response.common.SubscriptionInfo subscriptionInfo,
                                    com.velvedex.response.common.ORBSubscriber subscriber) throws com.velvedex.response.common.RespException,
        java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_removeSubscriber_105,
                                            new java.lang.Object[] { subscriptionInfo, subscriber },
                                            -2652367740833453242L);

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

    public void removeUpdateSubscriber(com.velvedex.response.common.ORBSubscriber subscriber,
                                       java.lang.String orgNodeKey) throws com.velvedex.response.common.RespException,
        java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeUpdateSubscriber_106, new java.lang.Object[] { subscriber, orgNodeKey },
                           1100803476795993629L);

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

    public void resyncFromAndBecomePrimary(com.velvedex.response.server.FacadeIfc primaryServer,
                                           RunningServicesMemento runningServicesMemento) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_resyncFromAndBecomePrimary_107, new java.lang.Object[] { primaryServer,
                       runningServicesMemento }, -4878792876159795497L);

        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 107,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(primaryServer);
                out.writeObject(runningServicesMemento);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);
            ref.done(call);
        }
    }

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

    public com.velvedex.response.dblayer.VarList sendEventToClient(java.lang.String subscriptionKey,
                                                                    com.velvedex.response.trigger.EventContainer event,
                                                                    java.lang.String eventName,
                                                                    boolean isUpdatePrefs) throws Exception,
        java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_sendEventToClient_109,
                                        new java.lang.Object[] { subscriptionKey, event, eventName,
                                        new java.lang.Boolean(isUpdatePrefs) }, 3640070223510080069L);

            return (com.velvedex.response.dblayer.VarList) $result;
        } else {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 109,
                                                          -3536583867761834087L);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeObject(subscriptionKey);
                out.writeObject(event);
                out.writeObject(eventName);
                out.writeBoolean(isUpdatePrefs);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", ex);
            }

            ref.invoke(call);

            com.velvedex.response.dblayer.VarList $result;

            try {
                java.io.ObjectInput in = call.getInputStream();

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
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // Static fields

    private static boolean useNewInvoke;

    private static java.lang.reflect.Method $method_isEditableService_87;

    private static java.lang.reflect.Method $method_isInRange_88;

    private static java.lang.reflect.Method $method_isInRange_89;

    private static java.lang.reflect.Method $method_isMultipleService_90;

    private static java.lang.reflect.Method $method_isPrimary_91;

    private static java.lang.reflect.Method $method_isTypeExisted_92;

    private static java.lang.reflect.Method $method_justWait_93;

    private static java.lang.reflect.Method $method_logout_94;

    private static java.lang.reflect.Method $method_ping_95;

    private static java.lang.reflect.Method $method_registerEventReceiver_96;

    private static java.lang.reflect.Method $method_registerMessageProcessor_97;

    private static java.lang.reflect.Method $method_registerOrgNodeViewerSubscriber_98;

    private static java.lang.reflect.Method $method_removeAction_99;

    private static java.lang.reflect.Method $method_removeActionNode_100;

    private static java.lang.reflect.Method $method_removeActionTreeStates_101;

    private static java.lang.reflect.Method $method_removeAllOrgNodesOfType_102;

    private static java.lang.reflect.Method $method_removeService_103;

    private static java.lang.reflect.Method $method_removeSubscriber_104;

    private static java.lang.reflect.Method $method_removeSubscriber_105;

    private static java.lang.reflect.Method $method_removeUpdateSubscriber_106;

    private static java.lang.reflect.Method $method_resyncFromAndBecomePrimary_107;

    private static java.lang.reflect.Method $method_revertToPrimary_108;

    private static java.lang.reflect.Method $method_sendEventToClient_109;

    private static java.lang.reflect.Method $method_unregisterOrgNodeViewerSubscriber_110;

}
