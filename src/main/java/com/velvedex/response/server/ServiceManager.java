/*
 * Keeps a registry of pluggable services: init looks up the "Service" type and reads the numbered
 * entries in services.props into a name-to-class map and a class-to-primary-name map. Services are
 * created by reflection through a single String constructor and tracked by name in
 * runningServices, each wrapped in a ServiceInfo. That ServiceInfo holds a bounded message ring,
 * an optional log file writer and an optional publisher for log subscribers. Adding or removing a
 * service first changes the in-memory maps through Facade.applyUpdate with an updater object, then
 * rewrites services.props. Per-service settings live in a "<lowercase name>.props" file, and the
 * maps stay empty until init runs.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.LogFileWriter;
import com.velvedex.common.util.Ring;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.memento.ServiceMemento;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

/**
 * All state is static and shared by every caller; the public constructor creates an instance that
 * carries no state of its own.
 */
public class ServiceManager implements DebugIfc
{
    /**
     * Set by init and handed to every service that instantiateService creates, so it is null
     * before init runs.
     */
    private static Type serviceType;
    /**
     * Service name to ServiceInfo; it holds every service that has been created or has logged,
     * whether or not it is currently running.
     */
    private static Hashtable runningServices = new Hashtable();
    /**
     * Cache of mementos by service name, filled by getServiceMemento and emptied by
     * invalidateServicesCache or, per name, by RemoveServiceDataUpdater.
     */
    private static Hashtable serviceMementos = new Hashtable();
    private static final int LOG_SIZE = 200;
    private static final String SERVICES_PROPS = "services.props";
    static final String SERVICES_PREFIX = "services";
    private static final String NAME_FIELD_LABEL = "name";
    private static final String CLASS_FIELD_LABEL = "class";
    private static final String ISPRIMARY_FIELD_LABEL = "isprimary";
    /**
     * Class name to the name of its primary instance; setPrimaryInstanceNameForService only fills
     * an empty slot, so the first primary seen for a class is kept.
     */
    private static Hashtable serviceClassToPrimaryInstanceMap = new Hashtable();
    /**
     * Service name to class name; getAvailableServiceNames and getServiceClassList are built from
     * this map.
     */
    private static Hashtable serviceNameToServiceClassNameMap = new Hashtable();
    /**
     * Read once when the class loads, with true as the default; when false, logMessage skips the
     * ring.
     */
    private static boolean storeMessagesInRing = ConfigRepository.getBooleanProperty("server.props", "servicemanager.storelogs", true);
    /**
     * Read once when the class loads, with true as the default; when false, messages are not sent
     * to log subscribers.
     */
    private static boolean publishLogs = ConfigRepository.getBooleanProperty("server.props", "servicemanager.publishlogs", true);

    public ServiceManager()
    {
    }

    /**
     * Must run before services are created, because it sets serviceType and fills both lookup
     * maps.
     */
    public static void init()
        throws Exception
    {
        // Fails with RespException if the type list has no entry named "Service", which leaves the
        // maps unloaded.
        serviceType = ObjectRetriever.getTypeList().getType("Service");
        if(serviceType == null)
            throw new RespException("Failed to initialize Service Type in ServiceManager, the type does not exist.");
        loadServicesPropertiesFromFile();
    }

    /**
     * Reads entries 1 through services.numservices, for example keys "services.2.class",
     * "services.2.name" and "services.2.isprimary". An entry missing its class or name is skipped,
     * and an absent isprimary counts as true.
     */
    private static void loadServicesPropertiesFromFile()
    {
        // getNumServices reads the property again on every pass of the loop.
        for(int i = 1; i <= getNumServices(); i++)
        {
            String className = ConfigRepository.getProperty("services.props", (new StringBuffer()).append("services.").append(i).append(".").append("class").toString(), null);
            String serviceName = ConfigRepository.getProperty("services.props", (new StringBuffer()).append("services.").append(i).append(".").append("name").toString(), null);
            boolean isPrimary = ConfigRepository.getBooleanProperty("services.props", (new StringBuffer()).append("services.").append(i).append(".").append("isprimary").toString(), true);
            if(className != null && serviceName != null)
            {
                serviceNameToServiceClassNameMap.put(serviceName, className);
                setPrimaryInstanceNameForService(className, serviceName, isPrimary);
            }
        }

    }

    public static void doAutoStartup()
        throws Exception
    {
        // Services that must start first are started in a separate pass before the rest
        Enumeration e = enumerateAutoStartupServices();
        // Holds the most recently started start-up-first service, so the second pass can skip it.
        String firstServiceName = null;
        do
        {
            if(!e.hasMoreElements())
                break;
            String name = (String)e.nextElement();
            // With activate true, a service not yet known is created here through startService.
            Service svc = getServiceByName(name, true);
            if(svc.startUpFirst())
            {
                firstServiceName = name;
                svc.startRunning();
            }
        } while(true);
        // The first enumeration is used up, so a fresh one is taken for the second pass.
        e = enumerateAutoStartupServices();
        do
        {
            if(!e.hasMoreElements())
                break;
            String name = (String)e.nextElement();
            // Each failure is logged and the loop goes on, so one bad service does not stop the
            // rest; an exception in the first pass propagates instead and aborts start-up.
            try
            {
                if(!name.equals(firstServiceName))
                {
                    Service service = getServiceByName(name, true);
                    service.startRunning();
                }
            }
            catch(Exception e1)
            {
                Debug.log((new StringBuffer()).append("ServiceManager could not start: ").append(name).toString());
                e1.printStackTrace();
            }
        } while(true);
    }

    /**
     * For example, "Mailer" becomes "mailer.props", which ConfigRepository then resolves to an
     * absolute path.
     */
    public static String getPropsFilePathForService(String serviceName)
    {
        String name = serviceName.toLowerCase();
        String serviceFile = (new StringBuffer()).append(name).append(".props").toString();
        return ConfigRepository.getAbsolutePropertyFilename(serviceFile);
    }

    public static String getServiceClassName(String serviceName)
    {
        return (String)serviceNameToServiceClassNameMap.get(serviceName);
    }

    /**
     * Reads "<name>.autostartup" from "<name>.props", both lowercased, with false as the default.
     */
    public static boolean isAutoStartup(String serviceName)
    {
        String name = serviceName.toLowerCase();
        return ConfigRepository.getBooleanProperty((new StringBuffer()).append(name).append(".props").toString(), (new StringBuffer()).append(name).append(".autostartup").toString(), false);
    }

    public static void setAutoStartup(String serviceName, boolean autoStartup)
    {
        String name = serviceName.toLowerCase();
        ConfigRepository.setProperty((new StringBuffer()).append(name).append(".props").toString(), (new StringBuffer()).append(name).append(".autostartup").toString(), autoStartup);
    }

    public static boolean getLogToFile(String serviceName)
    {
        String name = serviceName.toLowerCase();
        return ConfigRepository.getBooleanProperty((new StringBuffer()).append(name).append(".props").toString(), (new StringBuffer()).append(name).append(".logtofile").toString(), false);
    }

    /**
     * The setting is stored first; the log writer is then opened or closed only if the service
     * already has a ServiceInfo, and otherwise the change takes effect when one is created.
     */
    public static void setLogToFile(String serviceName, boolean logToFile)
    {
        String name = serviceName.toLowerCase();
        ConfigRepository.setProperty((new StringBuffer()).append(name).append(".props").toString(), (new StringBuffer()).append(name).append(".logtofile").toString(), logToFile);
        if(logToFile)
            startLoggingToFile(serviceName);
        else
            stopLoggingToFile(serviceName);
    }

    /**
     * Level 0 is the default when "<name>.loglevel" is absent, so by default logMessage(int, ...)
     * passes only types at or below 0.
     */
    public static int getLogLevel(String serviceName)
    {
        String name = serviceName.toLowerCase();
        return ConfigRepository.getIntegerProperty((new StringBuffer()).append(name).append(".props").toString(), (new StringBuffer()).append(name).append(".loglevel").toString(), 0);
    }

    public static void setLogLevel(String serviceName, int level)
    {
        String name = serviceName.toLowerCase();
        ConfigRepository.setProperty((new StringBuffer()).append(name).append(".props").toString(), (new StringBuffer()).append(name).append(".loglevel").toString(), level);
    }

    /**
     * Keeps the registered names whose props file marks them for auto-startup, in the map's
     * enumeration order.
     */
    private static Enumeration enumerateAutoStartupServices()
        throws Exception
    {
        String serviceNames[] = getAvailableServiceNames();
        Vector services = new Vector();
        for(int i = 0; i < serviceNames.length; i++)
            if(isAutoStartup(serviceNames[i]))
                services.addElement(serviceNames[i]);

        return services.elements();
    }

    /**
     * Per-service bookkeeping: the Service itself, its recent messages, and the optional file and
     * subscriber sinks for its log.
     */
    private static class ServiceInfo
    {

        /**
         * Hashing and equality delegate to the wrapped service, so two ServiceInfo objects for the
         * same service compare equal.
         */
        public int hashCode()
        {
            return service.hashCode();
        }

        public boolean equals(Object o)
        {
            return ((ServiceInfo)o).getService().equals(getService());
        }

        private Ring getMessageRing()
        {
            return messages;
        }

        private Service service;
        private Ring messages;
        private ORBPublisher logPublisher;
        private SubscriptionInfo sinfo;
        private PrintWriter logWriter;

        /**
         * The ring holds up to 200 messages. If the log file cannot be opened, the error is only
         * logged, so the service is still tracked without a file. sinfo uses the service name for
         * both of its arguments.
         */
        private ServiceInfo(Service service)
        {
            messages = new Ring(200);
            logPublisher = null;
            this.service = service;
            try
            {
                if(ServiceManager.getLogToFile(service.getName()))
                    startLogWriter();
            }
            catch(Exception e)
            {
                Debug.log((new StringBuffer()).append("Could not open log file for writing: ").append(e.getMessage()).toString());
                Debug.printStackTrace(e);
            }
            sinfo = new SubscriptionInfo(service.getName(), service.getName());
        }

        private Service getService()
        {
            return service;
        }

        /**
         * Writes each message to up to three sinks: the ring, the log file, and any subscribers.
         */
        private void logMessage(String message)
        {
            // The ring is locked because getLastMessage and getMessages read it under the same
            // lock from other callers.
            if(ServiceManager.storeMessagesInRing)
                synchronized(messages)
                {
                    messages.add(message);
                }
            if(logWriter != null)
            {
                logWriter.println(message);
                // Flushing after every line keeps the file current if the process stops abruptly.
                logWriter.flush();
            }
            // Nothing is published until addLogSubscriber has created the publisher.
            if(ServiceManager.publishLogs && logPublisher != null)
                logPublisher.notifySubscribers(sinfo, message);
        }

        private String getLastMessage()
        {
            synchronized(messages)
            {
                Object lastMsgObj = messages.back();
                // Appending to "" turns the object into text; a null back() result becomes the
                // string "null".
                return (new StringBuffer()).append("").append(lastMsgObj).toString();
            }
        }

        /**
         * Copies the ring into a new array while holding the lock, so callers get a snapshot that
         * later messages do not change.
         */
        private String[] getMessages()
        {
            String returnValue[] = null;
            synchronized(messages)
            {
                returnValue = new String[messages.size()];
                int index = 0;
                String msg;
                for(Enumeration e = messages.elements(); e.hasMoreElements(); returnValue[index++] = msg)
                    msg = (String)e.nextElement();

            }
            return returnValue;
        }

        /**
         * Any open writer is closed first, so a restart does not leave the old file open. The name
         * is log directory plus server name plus "_" plus the lowercased service name plus ".log",
         * for example "<dir><server>_mailer.log".
         */
        private void startLogWriter()
            throws RespException
        {
            if(logWriter != null)
                stopLogWriter();
            try
            {
                String logFileLocation = Util.getLogDirectory();
                String logFilePrefix = (new StringBuffer()).append(logFileLocation).append(Util.getServerName()).toString();
                String serviceName = service.getName().toLowerCase();
                String logFileName = (new StringBuffer()).append("").append(logFilePrefix).append("_").append(serviceName).append(".log").toString();
                // The size limit comes from "<name>.maxlogsizebytes", with 5000000 bytes as the
                // default.
                int maxLogSize = ConfigRepository.getIntegerProperty((new StringBuffer()).append(serviceName).append(".props").toString(), (new StringBuffer()).append(serviceName).append(".maxlogsizebytes").toString(), 5000000);
                logWriter = new LogFileWriter(logFileName, maxLogSize);
            }
            catch(IOException e)
            {
                Debug.printStackTrace(e);
                // The IOException is wrapped so callers see the service name along with the
                // original error text.
                throw new RespException((new StringBuffer()).append("ServiceManager could not initialize log file for ").append(service.getName()).append(".  Actual ").append("error: ").append(e.toString()).toString());
            }
        }

        private void stopLogWriter()
        {
            if(logWriter != null)
                logWriter.close();
            // Clearing the field lets resumeService see that the file is closed and reopen it.
            logWriter = null;
        }

        /**
         * The publisher is created lazily on the first subscriber.
         */
        private void addLogSubscriber(ORBSubscriber subscriber)
        {
            if(logPublisher == null)
                logPublisher = new ORBPublisher();
            logPublisher.addSubscriber(sinfo, subscriber);
        }

        /**
         * Nothing to remove when no subscriber was ever added.
         */
        private void removeLogSubscriber(ORBSubscriber subscriber)
        {
            if(logPublisher == null)
                return;
            else
                logPublisher.removeSubscriber(subscriber);
            return;
        }
    }


    /**
     * Returns the tracked service if there is one. Otherwise it creates and registers one when
     * activate is true, or returns null.
     */
    public static Service getServiceByName(String name, boolean activate)
        throws Exception
    {
        ServiceInfo info = (ServiceInfo)runningServices.get(name);
        Service returnValue = null;
        if(info == null)
        {
            if(activate)
                returnValue = startService(name);
        } else
        {
            returnValue = info.getService();
        }
        return returnValue;
    }

    /**
     * Goes through the primary instance only; if the class has no primary, the null name reaches
     * Hashtable.get, which throws NullPointerException.
     */
    public static Service getServiceByClass(String className, boolean activate)
        throws Exception
    {
        String serviceName = getPrimaryInstanceNameForService(className);
        return getServiceByName(serviceName, activate);
    }

    /**
     * Does nothing for a service that has no ServiceInfo yet. A failure is also written to the
     * service's own log, so it shows in the ring and to subscribers.
     */
    private static void startLoggingToFile(String serviceName)
    {
        ServiceInfo info = (ServiceInfo)runningServices.get(serviceName);
        if(info == null)
            return;
        try
        {
            info.startLogWriter();
        }
        catch(Exception e)
        {
            Debug.log((new StringBuffer()).append("Error: Could not start logging to file for service: ").append(serviceName).toString());
            Debug.printStackTrace(e);
            logMessage(serviceName, "Could not start logging to file.  Please check disk space and permissions.");
        }
    }

    private static void stopLoggingToFile(String serviceName)
    {
        ServiceInfo info = (ServiceInfo)runningServices.get(serviceName);
        if(info == null)
        {
            return;
        } else
        {
            info.stopLogWriter();
            return;
        }
    }

    /**
     * A cached memento is returned as-is. The ring is read before getServiceByName, so a service
     * created by this call passes a null ring into its memento.
     */
    public static ServiceMemento getServiceMemento(String serviceName, boolean activate)
        throws Exception
    {
        ServiceMemento memento = (ServiceMemento)serviceMementos.get(serviceName);
        if(memento != null)
            return memento;
        ServiceInfo info = (ServiceInfo)runningServices.get(serviceName);
        Ring lastMessages = null;
        if(info != null)
            lastMessages = info.getMessageRing();
        Service service = getServiceByName(serviceName, activate);
        if(service == null)
        {
            return null;
        } else
        {
            ServiceMemento returnValue = service.getServiceMemento(lastMessages);
            serviceMementos.put(serviceName, returnValue);
            return returnValue;
        }
    }

    /**
     * Both maps are emptied, so later lookups create fresh Service and ServiceInfo objects; the
     * name and class maps are left intact.
     */
    public static void invalidateServicesCache()
        throws Exception
    {
        Debug.println("ServiceManager: invalidatingServicesCache()");
        serviceMementos.clear();
        runningServices.clear();
    }

    /**
     * Returns the live ring rather than a copy, or null if the service has no ServiceInfo.
     */
    public static Ring getLog(String serviceName)
    {
        ServiceInfo info = (ServiceInfo)runningServices.get(serviceName);
        Ring returnValue = null;
        if(info != null)
            returnValue = info.getMessageRing();
        return returnValue;
    }

    /**
     * Order follows the Hashtable's enumeration, which is unspecified.
     */
    public static String[] getAvailableServiceNames()
        throws Exception
    {
        Enumeration e = serviceNameToServiceClassNameMap.keys();
        // The array is sized from the map, not from the configured count, so it holds exactly the
        // registered names.
        String nameArray[] = new String[serviceNameToServiceClassNameMap.size()];
        int i = 0;
        while(e.hasMoreElements()) 
            nameArray[i++] = (String)e.nextElement();
        return nameArray;
    }

    /**
     * Matches on the class name suffix. getServiceClassName is non-null here, since the names come
     * from the same map.
     */
    public static String[] getAvailableEventBrokers()
        throws Exception
    {
        String allServices[] = getAvailableServiceNames();
        String theBrokers[] = new String[0];
        for(int k = 0; k < allServices.length; k++)
            if(getServiceClassName(allServices[k]).endsWith("EventBroker"))
                theBrokers = Util.appendToStringArray(theBrokers, allServices[k]);

        return theBrokers;
    }

    /**
     * The names are captured once; each nextElement creates the service if needed, and any failure
     * surfaces as a RespError.
     */
    public static SizedEnumerationIfc enumerateServices()
        throws Exception
    {
        final String serviceNames[] = getAvailableServiceNames();
        return new SizedEnumerationIfc() {

            public int size()
            {
                return serviceNames.length;
            }

            public boolean hasMoreElements()
            {
                return index < serviceNames.length;
            }

            public Object nextElement()
            {
                try
                {
                    return getServiceByName(serviceNames[index++], true);
                }
                catch(Exception e)
                {
                    Debug.printStackTrace(e);
                    throw new RespError(e);
                }
            }

            // The cursor starts at 0 through the instance initializer below it.
            private int index;
            {
                index = 0;
            }
        }
;
    }

    /**
     * Registers the class under a name derived from its simple class name, as the primary
     * instance.
     */
    public static void addService(String serviceClass)
        throws Exception
    {
        addService(serviceClass, null);
    }

    public static void addService(String serviceClass, String serviceName)
        throws Exception
    {
        addService(serviceClass, serviceName, true);
    }

    /**
     * The instance built here serves to check that the class loads and to get a default name; it
     * is not stored in runningServices. The in-memory maps change only inside Facade.applyUpdate,
     * and services.props is written after that succeeds.
     */
    public static void addService(String serviceClass, String serviceName, boolean isPrimary)
        throws Exception
    {
        if(serviceName != null)
            instantiateService(serviceClass, serviceName);
        else
            serviceName = instantiateService(serviceClass).getName();
        AddServiceDataUpdater updater = new AddServiceDataUpdater(serviceName, serviceClass, isPrimary);
        try
        {
            Facade.applyUpdate(updater);
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
            // The failure is wrapped and rethrown before addServiceToFile, so services.props is
            // not changed.
            throw new RespException((new StringBuffer()).append("Error occured while adding new Service: ").append(serviceName).append(".  Actual error: ").append(e.getMessage()).toString());
        }
        addServiceToFile(serviceClass, serviceName, isPrimary);
    }

    /**
     * services.numservices is the only count of entries; every loop over "services.<i>" keys is
     * bounded by it.
     */
    private static void setNumServices(int numServices)
    {
        ConfigRepository.setProperty("services.props", "services.numservices", numServices);
    }

    public static int getNumServices()
    {
        return ConfigRepository.getIntegerProperty("services.props", "services.numservices", 0);
    }

    /**
     * With numservices 4, the entry is written at index 5, older same-class entries 1 to 4 lose
     * their primary flag if this one is primary, and the count becomes 5.
     */
    private static void addServiceToFile(String serviceClass, String serviceName, boolean isPrimary)
    {
        int numServices = getNumServices();
        int index = numServices + 1;
        ConfigRepository.setProperty("services.props", (new StringBuffer()).append("services.").append(index).append(".").append("class").toString(), serviceClass);
        ConfigRepository.setProperty("services.props", (new StringBuffer()).append("services.").append(index).append(".").append("name").toString(), serviceName);
        ConfigRepository.setProperty("services.props", (new StringBuffer()).append("services.").append(index).append(".").append("isprimary").toString(), isPrimary);
        // Only one entry per class may be flagged primary in the file, so older entries of the
        // same class are cleared. The entry just written is at max + 1, past the end of the
        // loop.
        if(isPrimary)
        {
            int max = getNumServices();
            for(int i = 1; i <= max; i++)
            {
                String clsName = ConfigRepository.getProperty("services.props", (new StringBuffer()).append("services.").append(i).append(".").append("class").toString(), "");
                if(clsName.equals(serviceClass))
                    ConfigRepository.setProperty("services.props", (new StringBuffer()).append("services.").append(i).append(".").append("isprimary").toString(), false);
            }

        }
        // The count is raised last, so the new entry lies past the loop bound while older flags
        // are cleared.
        setNumServices(index);
    }

    /**
     * Refuses to remove the primary instance of a class or a running service; otherwise the maps
     * are updated through Facade and the file entry is compacted.
     */
    public static void removeService(String serviceName)
        throws Exception
    {
        // A service that was never instantiated returns null here, so its class is taken from the
        // registered names.
        Service service = getServiceByName(serviceName, false);
        String serviceClass = getServiceClassName(serviceName);
        String primaryInstance = getPrimaryInstanceNameForService(serviceClass);
        if(serviceName.equals(primaryInstance))
            throw new RespException((new StringBuffer()).append("The Service ").append(serviceName).append(" cannot be ").append("removed as it is the primary instance of ").append("this service type.").toString());
        if(service != null && service.isRunning())
            throw new RespException((new StringBuffer()).append("The Service ").append(serviceName).append(" cannot be ").append("removed as it is currently running.").toString());
        RemoveServiceDataUpdater updater = new RemoveServiceDataUpdater(serviceName);
        try
        {
            Facade.applyUpdate(updater);
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("Error occured while removing Service: ").append(serviceName).append(".  Actual error: ").append(e.getMessage()).toString());
        }
        // Reached only when the in-memory update succeeded.
        removeServiceFromFile(serviceName);
    }

    /**
     * Finds the first entry whose name matches, then fills the gap with the last entry. For
     * example, with 5 entries and a match at 2, entry 5 is copied to 2, entry 5's keys are
     * removed, and the count becomes 4. If no entry matches, the file is left unchanged.
     */
    private static void removeServiceFromFile(String serviceName)
    {
        int numServices = getNumServices();
        int foundPosition = 0;
        boolean isFound = false;
        do
        {
            // The loop stops after the last entry or as soon as a match is found, so foundPosition
            // then holds the matching index.
            if(foundPosition == numServices || isFound)
                break;
            foundPosition++;
            String checkName = ConfigRepository.getProperty("services.props", (new StringBuffer()).append("services.").append(foundPosition).append(".").append("name").toString(), "");
            if(checkName.equals(serviceName))
                isFound = true;
        } while(true);
        if(isFound)
        {
            // Move the last entry into the freed slot, then drop the last entry
            if(foundPosition != numServices)
            {
                String numServicesString = (new StringBuffer()).append("").append(numServices).toString();
                String name = ConfigRepository.getProperty("services.props", (new StringBuffer()).append("services.").append(numServicesString).append(".").append("name").toString(), "");
                ConfigRepository.setProperty("services.props", (new StringBuffer()).append("services.").append(foundPosition).append(".").append("name").toString(), name);
                String clsName = ConfigRepository.getProperty("services.props", (new StringBuffer()).append("services.").append(numServicesString).append(".").append("class").toString(), "");
                ConfigRepository.setProperty("services.props", (new StringBuffer()).append("services.").append(foundPosition).append(".").append("class").toString(), clsName);
                // isprimary is copied as the raw stored text, with "" if it was absent.
                String isPrimaryString = ConfigRepository.getProperty("services.props", (new StringBuffer()).append("services.").append(numServicesString).append(".").append("isprimary").toString(), "");
                ConfigRepository.setProperty("services.props", (new StringBuffer()).append("services.").append(foundPosition).append(".").append("isprimary").toString(), isPrimaryString);
            }
            ConfigRepository.removeProperty("services.props", (new StringBuffer()).append("services.").append(numServices).append(".").append("class").toString());
            ConfigRepository.removeProperty("services.props", (new StringBuffer()).append("services.").append(numServices).append(".").append("name").toString());
            ConfigRepository.removeProperty("services.props", (new StringBuffer()).append("services.").append(numServices).append(".").append("isprimary").toString());
            setNumServices(numServices - 1);
        }
    }

    /**
     * Does not create the primary instance; the answer comes from the already tracked Service
     * object.
     */
    public static boolean isMultipleService(String className)
        throws Exception
    {
        return getServiceByClass(className, false).isMultipleService();
    }

    /**
     * Creates the service if it is not yet tracked.
     */
    public static boolean isEditableService(String serviceName)
        throws Exception
    {
        return getServiceByName(serviceName, true).isEditableService();
    }

    /**
     * The TreeSet removes duplicate class names and sorts them, so a class with several instances
     * appears once.
     */
    public static String[] getServiceClassList()
        throws Exception
    {
        Enumeration e = serviceNameToServiceClassNameMap.elements();
        String serviceClassNameArray[] = null;
        TreeSet tree = new TreeSet();
        int i = 0;
        while(e.hasMoreElements()) 
            tree.add((String)e.nextElement());
        serviceClassNameArray = (String[])tree.toArray(new String[0]);
        return serviceClassNameArray;
    }

    private static Service instantiateService(String className)
        throws RespException
    {
        return instantiateService(className, null);
    }

    /**
     * Requires a public constructor taking one String. With a null name, the simple class name is
     * used, so "a.b.MailService" becomes "MailService". Each reflection failure is wrapped in a
     * RespException with its own message, and the new service then gets serviceType.
     */
    private static Service instantiateService(String className, String name)
        throws RespException
    {
        Service returnValue = null;
        Class c;
        try
        {
            c = Class.forName(className);
        }
        catch(Exception e)
        {
            throw new RespException((new StringBuffer()).append("ServiceManager: ").append(className).append(" could not be found.").toString());
        }
        try
        {
            if(name == null)
            {
                String fixName = className.substring(className.lastIndexOf(".") + 1);
                Constructor constructor = c.getConstructor(new Class[] {
                    Class.forName("java.lang.String")
                });
                // A String[] is an Object[], so it serves directly as the argument array for
                // newInstance.
                returnValue = (Service)constructor.newInstance(new String[] {
                    fixName
                });
            } else
            {
                Constructor constructor = c.getConstructor(new Class[] {
                    Class.forName("java.lang.String")
                });
                returnValue = (Service)constructor.newInstance(new String[] {
                    name
                });
            }
        }
        catch(InstantiationException e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("ServiceManager: ").append(className).append(" could not be instantiated: ").append(e.getMessage()).toString());
        }
        catch(IllegalAccessException e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("ServiceManager: ").append(className).append(" could not be started: ").append(e.getMessage()).toString());
        }
        catch(ClassCastException e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("ServiceManager: ").append(className).append(" is not a Response Service: ").append(e.getMessage()).toString());
        }
        catch(NoSuchMethodException e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("ServiceManager: No ").append(className).append("(String name) constructor found: ").append(e.getMessage()).toString());
        }
        catch(SecurityException e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("ServiceManager: Access to ").append(className).append(" constructor information denied: ").append(e.getMessage()).toString());
        }
        catch(ClassNotFoundException e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("ServiceManager: Could not instantiate ").append(className).append(" due to error loading ").append("String class: ").append(e.getMessage()).toString());
        }
        catch(InvocationTargetException e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("ServiceManager: Error instantiating ").append(className).append(": ").append(e.getMessage()).toString());
        }
        try
        {
            returnValue.setType(serviceType);
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
            throw new RespException((new StringBuffer()).append("ServiceManager: Could not set Service type for Service: ").append(returnValue.getName()).append(".  Actual ").append("error: ").append(e.getMessage()).toString());
        }
        return returnValue;
    }

    /**
     * An existing service is restarted through resumeService. A new one is only created and
     * registered here; startRunning is not called on it, so doAutoStartup calls that itself.
     */
    public static Service startService(String serviceName)
        throws Exception
    {
        if(resumeService(serviceName))
            return getServiceByName(serviceName, false);
        String className = getServiceClassName(serviceName);
        if(className == null)
            throw new RespException((new StringBuffer()).append("ServiceManager: ").append(serviceName).append(" could not locate registered class for ").append("service.").toString());
        // A class missing from the map is rejected above, before any reflection is tried.
        Service service = instantiateService(className, serviceName);
        runningServices.put(service.getName(), new ServiceInfo(service));
        return service;
    }

    /**
     * Returns false, with no side effects, when the service is not tracked. Otherwise it reopens
     * the log file if logging is enabled but the writer was closed by an earlier stop, then starts
     * the service.
     */
    private static boolean resumeService(String serviceName)
        throws Exception
    {
        Service service = getServiceByName(serviceName, false);
        if(service == null)
            return false;
        ServiceInfo info = (ServiceInfo)runningServices.get(serviceName);
        if(info != null && info.logWriter == null && getLogToFile(serviceName))
            startLoggingToFile(serviceName);
        service.startRunning();
        return true;
    }

    /**
     * Fails for a service that was never created; otherwise it stops the service and closes its
     * log file, keeping its ring and subscribers.
     */
    public static void stopService(String serviceName)
        throws Exception
    {
        Service service = getServiceByName(serviceName, false);
        if(service == null)
        {
            throw new RespException((new StringBuffer()).append("ServiceManager: ").append(serviceName).append(" was never running.").toString());
        } else
        {
            service.stopRunning();
            stopLogging(serviceName);
            return;
        }
    }

    /**
     * Callback used when a service stops by itself: its last message is logged before the file is
     * closed, so that message still reaches the file.
     */
    public static void serviceStopped(Service service, String message)
    {
        logMessage(service, message);
        stopLogging(service.getName());
    }

    private static void stopLogging(String serviceName)
    {
        ServiceInfo info = (ServiceInfo)runningServices.get(serviceName);
        if(info != null)
            info.stopLogWriter();
    }

    /**
     * Does nothing outside the server process. Otherwise the service is created if needed, and
     * lookup failures go to the debug log instead of being thrown.
     */
    public static void logMessage(String serviceName, String message)
    {
        if(!ORBClient.isRunningInServer())
            return;
        Service service;
        try
        {
            service = getServiceByName(serviceName, true);
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
            String errorMessage = (new StringBuffer()).append("ServiceManager: Attempt to log to service: ").append(serviceName).append(" which could not be found.  Please ensure this service ").append("has been installed.  Message: ").append(message).toString();
            Debug.log(errorMessage);
            return;
        }
        if(service == null)
        {
            String errorMessage = (new StringBuffer()).append("ServiceManager: Service ").append(serviceName).append(" attempted to log ").append("message: ").append(message).append(" before service has been started.").toString();
            Debug.log(errorMessage);
        } else
        {
            logMessage(service, message);
        }
    }

    /**
     * Creates a ServiceInfo on first use, so a service can log before it has been registered
     * through startService.
     */
    public static void logMessage(Service service, String message)
    {
        ServiceInfo info = (ServiceInfo)runningServices.get(service.getName());
        if(info == null)
        {
            info = new ServiceInfo(service);
            runningServices.put(service.getName(), info);
        }
        info.logMessage(message);
    }

    /**
     * Filters by the service's stored level; for example, with loglevel 2, types 0 to 2 are logged
     * and type 3 is dropped.
     */
    public static void logMessage(int type, String service, String message)
    {
        if(type <= getLogLevel(service))
            logMessage(service, message);
    }

    /**
     * A subscriber for a service without a ServiceInfo is silently ignored and is not kept for
     * later.
     */
    public static void addLogSubscriber(String serviceName, ORBSubscriber subscriber)
    {
        ServiceInfo info = (ServiceInfo)runningServices.get(serviceName);
        if(info == null)
        {
            return;
        } else
        {
            info.addLogSubscriber(subscriber);
            return;
        }
    }

    public static void removeLogSubscriber(String serviceName, ORBSubscriber subscriber)
    {
        ServiceInfo info = (ServiceInfo)runningServices.get(serviceName);
        if(info == null)
        {
            return;
        } else
        {
            info.removeLogSubscriber(subscriber);
            return;
        }
    }

    /**
     * The enumeration walks the live table, and size reads the current count, so a service added
     * during iteration can make the two disagree.
     */
    static SizedEnumerationIfc enumerateInstantiatedServices()
    {
        if(runningServices == null)
            return Util.getEmptyEnumeration();
        final Enumeration elements = runningServices.elements();
        return new SizedEnumerationIfc() {

            public int size()
            {
                return runningServices.size();
            }

            public boolean hasMoreElements()
            {
                return elements.hasMoreElements();
            }

            public Object nextElement()
            {
                return ((ServiceInfo)elements.nextElement()).getService();
            }

        }
;
    }

    /**
     * Null when no primary has been registered for the class.
     */
    public static String getPrimaryInstanceNameForService(String className)
    {
        return (String)serviceClassToPrimaryInstanceMap.get(className);
    }

    /**
     * Keeps the first primary seen for a class; a non-primary entry or a later primary does not
     * change it.
     */
    private static void setPrimaryInstanceNameForService(String className, String serviceName, boolean isPrimary)
    {
        if(isPrimary && serviceClassToPrimaryInstanceMap.get(className) == null)
            serviceClassToPrimaryInstanceMap.put(className, serviceName);
    }

    /**
     * Removes the name from the running, memento and class maps, then deletes the service's props
     * file.
     */
    private static class RemoveServiceDataUpdater extends DataUpdater
    {

        public void applyUpdate(DataUpdateReceiver receiver)
            throws Exception
        {
            runningServices.remove(serviceToRemove);
            serviceMementos.remove(serviceToRemove);
            ServiceManager.serviceNameToServiceClassNameMap.remove(serviceToRemove);
            propsFile.delete();
        }

        private String serviceToRemove;
        private File propsFile;

        private RemoveServiceDataUpdater(String serviceToRemove)
        {
            this.serviceToRemove = serviceToRemove;
            // The props path is resolved when the updater is built, before applyUpdate runs.
            propsFile = new File(getPropsFilePathForService(this.serviceToRemove));
        }

    }


    /**
     * Adds the name-to-class entry and records the service as primary only if its class has none
     * yet.
     */
    private static class AddServiceDataUpdater extends DataUpdater
    {

        public void applyUpdate(DataUpdateReceiver receiver)
            throws Exception
        {
            ServiceManager.serviceNameToServiceClassNameMap.put(serviceName, serviceClass);
            setPrimaryInstanceNameForService(serviceClass, serviceName, isPrimary);
        }

        private String serviceName;
        private String serviceClass;
        private boolean isPrimary;

        private AddServiceDataUpdater(String serviceName, String serviceClass, boolean isPrimary)
        {
            this.serviceName = serviceName;
            this.serviceClass = serviceClass;
            this.isPrimary = isPrimary;
        }

    }

}
