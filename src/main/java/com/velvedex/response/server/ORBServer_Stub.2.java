package com.velvedex.response.server;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.PrefsUser;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.OrgNodeMemento;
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
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ORBServer_Stub
   extends RemoteStub
   implements FacadeIfc, Remote
{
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

   public ORBServer_Stub()
   {
   }

   public ORBServer_Stub(RemoteRef ref)
   {
      super(ref);
   }

   public ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         Object obj = ref.invoke(this, $method_acceptActionNodeMemento_0, new Object[]{memento}, -8166193056882123256L);
         return (ActionNodeIdentifier) obj;
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 0,  - 3536583867761834087L);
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

   public ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento, ActionNodeMemento otherMemento)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         Object obj = ref.invoke(this, $method_acceptActionNodeMemento_1, new Object[]{memento, otherMemento}, -7885303753048887425L);
         return (ActionNodeIdentifier) obj;
      }
      else
      {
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

   public ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento, ActionNodeMemento otherMemento, boolean flag)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         Object obj = ref.invoke(this, $method_acceptActionNodeMemento_2, new Object[]{memento, otherMemento, new Boolean(flag)}, 4168360247112039809L);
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

   public void acceptActionTreeModuleInfo(ActionTreeModuleInfo info)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_acceptActionTreeModuleInfo_3, new Object[]{info}, -5837541950996429839L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 3,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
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

   public void acceptImpactPath(ImpactPath path)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_acceptImpactPath_4, new Object[]{path}, -6378633745171524552L);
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

   public Message acceptMessage(Message message)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         Object obj = ref.invoke(this, $method_acceptMessage_5, new Object[]{message}, 6874482082963225859L);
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

   public OrgNodeIdentifier acceptOrgNodeMemento(OrgNodeMemento memento)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         Object obj = ref.invoke(this, $method_acceptOrgNodeMemento_6, new Object[]{memento}, -687843003979039803L);
         return (OrgNodeIdentifier) obj;
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 6,  - 3536583867761834087L);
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

   public OrgNodeIdentifier[] acceptOrgNodeMementos(OrgNodeMemento[] mementos)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         Object obj = ref.invoke(this, $method_acceptOrgNodeMementos_7, new Object[]{mementos}, -532866585382984992L);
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

   public void acceptTypeMemento(TypeMemento memento)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_acceptTypeMemento_8, new Object[]{memento}, -7748100447778073171L);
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

   public void acceptUser(PrefsUser user)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_acceptUser_9, new Object[]{user}, -3197045783583169397L);
      }
      else
      {
         RemoteCall call = ref.newCall(this, operations, 9,  - 3536583867761834087L);
         try
         {
            ObjectOutput out = call.getOutputStream();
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

   public void addService(String name, String otherName, boolean flag)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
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

   public void addSubscriber(SubscriptionInfo info, ORBSubscriber subscriber)
      throws RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            ref.invoke(this, $method_addSubscriber_14, new Object[]{info, subscriber}, 8699103091478642541L);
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

   public void addUpdateSubscriber(ORBSubscriber subscriber, String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            ref.invoke(this, $method_addUpdateSubscriber_15, new Object[]{subscriber, name}, 4560716643563011053L);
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
         throw e;
      }
      catch (java.lang.Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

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

   public void cleanupCursor(int cursorId)
      throws RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            ref.invoke(this, $method_cleanupCursor_17, new Object[]{new Integer(cursorId)}, 189305151499442573L);
         }
         else
         {
            RemoteCall call = ref.newCall(this, operations, 17,  - 3536583867761834087L);
            try
            {
               ObjectOutput out = call.getOutputStream();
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

   public boolean configFileExistsForActionTreeModule(String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            Object obj = ref.invoke(this, $method_configFileExistsForActionTreeModule_18, new Object[]{name}, -4194910873093075958L);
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

   public boolean configFileExistsForActions(String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
            Object obj = ref.invoke(this, $method_configFileExistsForActions_19, new Object[]{name}, -5409453355484500830L);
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

   public boolean configFileExistsForService(String name)
      throws RespException, RemoteException
   {
      try
      {
         if (useNewInvoke)
         {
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

   public void destroyOrgNode(OrgNodeIdentifier identifier)
      throws java.lang.Exception, RemoteException
   {
      if (useNewInvoke)
      {
         ref.invoke(this, $method_destroyOrgNode_22, new Object[]{identifier}, -5634952487542445786L);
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
}
