/*
 * Seeds and converts server configuration from the command line. It registers default or named
 * actions, images, impact paths, link types and services, installs CORBA data-source mediators and
 * imports action trees. It can also turn an existing internal-stored or SQL type into a
 * comma-separated flat file with a matching SQL type definition. main starts logging from
 * server.props, then maps the argument count onto a constructor, and every constructor funnels
 * into the eight-argument form, which runs the branch named by the command code. With a lone
 * command the init path binds the whole default set instead. Both paths initialise ObjectRetriever
 * first and call initUsers last, and both converters use flatFileDataDir for the data file they
 * write and the JDBC URL they record.
 */
package com.velvedex.response.dbbuild;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.auth.BogusUser;
import com.velvedex.response.client.ActionNodeMementoRoot;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.SQLOrgNodeBagCustomizationEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.FileBasedImageRepository;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VGSHashtable;
import com.velvedex.response.common.VarGettableEnumeration;
import com.velvedex.response.corbadsa.CorbaDSABag;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.DynamicLinkInfoSet;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.InternalOrgNode;
import com.velvedex.response.dblayer.InternalOrgNodeBagCustomization;
import com.velvedex.response.dblayer.LinkType;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.SQLOrgNode;
import com.velvedex.response.dblayer.SQLOrgNodeBagCustomization;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Instances carry no per-object state, only static constants, and each constructor does its work
 * at once, so creating the object is the whole operation.
 */
public class BindConfig implements DebugIfc {
    /** The filename from which to read the properties. */
    private static final String serverProps = "server.props";
    /**
     * Key looked up in server.props by flatFileDataDir; when set, its value names the directory
     * the converters write their data files into.
     */
    public static final String FLAT_FILE_DATA_DIR_SPEC_PROPERTY = "flatfiledata.directory";
    public static final String ACTION_TYPENAME = "Action";
    public static final String SERVICE_TYPENAME = "Service";
    public static final String TYPES_TYPENAME = "Types";
    // These types should never show up in type lists.
    public static final String[] NONVIEWABLE_TYPES = { ACTION_TYPENAME, SERVICE_TYPENAME, TYPES_TYPENAME };
    // These types should never be editable.
    public static final String[] NONEDITABLE_TYPES = { "Schedule", "Filter", "DataTypeStats",
            ACTION_TYPENAME, "Hibernation", SERVICE_TYPENAME, "LinkType", TYPES_TYPENAME };
    /**
     * These types should never be deletable; the list holds every non-editable name plus Rota, Doc
     * and Severity.
     */
    public static final String[] NONDELETEABLE_TYPES = { "Rota", "Schedule", "Doc",
            "Filter", "DataTypeStats", ACTION_TYPENAME, "Hibernation",
            SERVICE_TYPENAME, "LinkType", TYPES_TYPENAME, "Severity"
        };

    /**
     * Chains to the seven-argument form with flag set to false; arg1 to arg4 keep their positions.
     */
    public BindConfig(String command, String dbName, String arg1, String arg2, String arg3, String arg4) throws Exception {
        this(command, dbName, arg1, false, arg2, arg3, arg4);
    }

    /**
     * Supplies an empty string as arg5, the last positional value, which only the DN command
     * reads.
     */
    public BindConfig(String command, String dbName, String arg1, boolean flag, String arg2, String arg3, String arg4) throws Exception {
        this(command, dbName, arg1, flag, arg2, arg3, arg4, "");
    }

    /**
     * Common body for every command form. The command is matched case-insensitively against each
     * code in turn, and the codes are all distinct, so at most one branch runs; an unknown code
     * runs none and only reaches the trailing initUsers. What the arguments mean depends on the
     * command: for DN, arg1 to arg5 are the type prefix, name-service host, port, context and
     * object name. Any exception from a branch is rethrown as a RespException whose text includes
     * the original exception's toString.
     */
    public BindConfig(String command, String dbName, String arg1, boolean flag, String arg2, String arg3, String arg4, String arg5) throws Exception {
        // The retriever must be initialised before the repository and type list are fetched and
        // before any bind step uses them.
        ObjectRetriever.init();

        try {
            // "U" runs initUsers here, and the same method runs again after the try block, because
            // that later call happens for every command.
            if (command.toUpperCase().equals("U")) {
                initUsers();
            }

            // Fetched for every command, but only the P branch uses it.
            ConfigRepository configrepository = ObjectRetriever.getConfigRepository();

            if (command.toUpperCase().equals("A")) {
                bindActions(arg1);
            }

            if (command.toUpperCase().equals("I")) {
                bindImages(arg1);
            }

            if (command.toUpperCase().equals("P")) {
                // When reached from main, P always carries a path name, because a lone command
                // goes to init instead; bindImpactPaths only writes paths when that name is null.
                bindImpactPaths(configrepository, arg1);
            }

            if (command.toUpperCase().equals("S")) {
                bindServices(arg1);
            }

            if (command.toUpperCase().equals("SINSTANCE")) {
                // new Boolean(arg3) is true only when arg3 equals "true" ignoring case; any other
                // text, or null, gives false, and the instance is bound as non-primary.
                bindServices(arg1, arg2, new Boolean(arg3).booleanValue());
            }

            if (command.toUpperCase().equals("L")) {
                bindLinkTypes(arg1);
            }

            if (command.toUpperCase().equals("AT")) {
                bindActionTree(arg1);
            }

            if (command.toUpperCase().equals("DD")) {
                bindDSAMediatorDirect(arg1, arg2);
            }

            if (command.toUpperCase().equals("DN")) {
                bindDSAMediatorCorbaNS(arg1, arg2, arg3, arg4, arg5);
            }

            if (command.toUpperCase().equals("DI")) {
                bindDSAMediatorCorbaIOR(arg1, arg2);
            }

            if (command.toUpperCase().equals("FLATTEN")) {
                // The converted type gets the fixed user name and password strings shown here;
                // dbName and arg3 to arg5 are not passed on.
                convertInternalStoredTypeToFlatFileSQLType(arg1, arg2, "anyuser", "anypassword");
            }

            if (command.toUpperCase().equals("SQL2SQLFF")) {
                convertSQLTypeToFlatFileSQLType(arg1, arg2, "anyuser", "anypassword");
            }
        } catch (Exception exception) {
            // Concatenating the exception keeps its class name in the message, whereas init keeps
            // only getMessage.
            throw new RespException("Could not Bind Config: " + exception);
        }

        try {
            // Runs after the chosen command for every code, including "U" and unknown codes, and
            // its failure is reported apart from bind failures.
            initUsers();
        } catch (Exception exception) {
            throw new RespException("Could not Bind Users: " + exception);
        }
    }

    /**
     * Forwards with arg4 null; the six-argument form then supplies flag false and an empty arg5.
     */
    public BindConfig(String command, String dbName, String arg1, String arg2, String arg3) throws Exception {
        this(command, dbName, arg1, arg2, arg3, null);
    }

    /**
     * Used for two-value commands such as DD and DI; arg3 and arg4 arrive as null.
     */
    public BindConfig(String command, String dbName, String arg1, String arg2) throws Exception {
        this(command, dbName, arg1, arg2, null, null);
    }

    /**
     * Used for one-value commands such as A, I, S, L and AT; the missing values reach the common
     * constructor as null, and arg5 as an empty string.
     */
    public BindConfig(String command, String dbName, String arg1) throws Exception {
        this(command, dbName, arg1, null, null, null);
    }

    /**
     * Does nothing, so a caller using it must call init or a bind method itself.
     */
    public BindConfig() {

    }

    /**
     * No command dispatch happens here: init binds the full default set whatever arg holds.
     */
    public BindConfig(String arg) throws Exception {
        init(arg);
    }

    /**
     * Binds the default actions, impact paths, link types, images and services.
     */
    public void init(String arg) throws RespException {
        // Each bind step has its own try, so a failing step prints its stack trace and the next
        // still runs; only a failure in ObjectRetriever.init or the ConfigRepository constructor
        // reaches the outer catch. The steps run in the order actions, impact paths, link types,
        // images, services, and each gets null to select its default set.
        try {
            ObjectRetriever.init();
            // A fresh repository is built here, whereas the constructor path takes the one from
            // ObjectRetriever.getConfigRepository.
            ConfigRepository configrepository = new ConfigRepository();

            try {
                bindActions(null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                bindImpactPaths(configrepository, null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                bindLinkTypes(null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                bindImages(null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                bindServices(null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            throw new RespException("Could not Bind Config: " + exception.getMessage());
        }

        try {
            initUsers();
        } catch (Exception exception) {
            throw new RespException("Could not Bind Users: " + exception.getMessage());
        }
    }

    void initUsers() throws Exception {
    }

    /**
     * Direct mode passes only the type prefix and the mediator class; the five remaining
     * positional slots, for name-service host, port, context, object name and IOR file, are empty
     * strings.
     */
    void bindDSAMediatorDirect(String typePrefix, String mediatorClass) throws Exception {
        CorbaDSABag.installCorbaMediator(typePrefix, mediatorClass, "", "", "", "", "");
    }

    /**
     * Name-service mode leaves the mediator class and IOR file slots empty and fills the four
     * middle positions with the lookup values.
     */
    void bindDSAMediatorCorbaNS(String typePrefix, String nameServiceHost, String nameServicePort, String nsContext, String nsObjectName) throws Exception {
        CorbaDSABag.installCorbaMediator(typePrefix, "", nameServiceHost, nameServicePort, nsContext, nsObjectName, "");
    }

    /**
     * IOR mode leaves every slot empty except the type prefix and the last slot, which holds the
     * IOR file.
     */
    void bindDSAMediatorCorbaIOR(String typePrefix, String iorFile) throws Exception {
        CorbaDSABag.installCorbaMediator(typePrefix, "", "", "", "", "", iorFile);
    }

    /**
     * Adds the given image, or the default images when it is null.
     */
    void bindImages(String imageName) throws Exception {
        // A named image is added on its own. Otherwise the default list below is added one file at
        // a time with no per-file catch, so the first addImage that throws stops the rest, unlike
        // the default actions.
        if (imageName != null) {
            FileBasedImageRepository.addImage(imageName);
        } else {
            FileBasedImageRepository.addImage("Error.gif");
            FileBasedImageRepository.addImage("Exclamation.gif");
            FileBasedImageRepository.addImage("Information.gif");
            FileBasedImageRepository.addImage("Question.gif");
            FileBasedImageRepository.addImage("alarm_clock0c.gif");
            FileBasedImageRepository.addImage("alarm_clock0e.gif");
            FileBasedImageRepository.addImage("ar1bl_br.gif");
            FileBasedImageRepository.addImage("ar1bl_tl.gif");
            FileBasedImageRepository.addImage("bg_ball.gif");
            FileBasedImageRepository.addImage("bl_diam.gif");
            FileBasedImageRepository.addImage("bluecube.gif");
            FileBasedImageRepository.addImage("blueorb.gif");
            FileBasedImageRepository.addImage("book05.gif");
            FileBasedImageRepository.addImage("branch.gif");
            FileBasedImageRepository.addImage("cal0c.gif");
            FileBasedImageRepository.addImage("celeb.gif");
            FileBasedImageRepository.addImage("chain.gif");
            FileBasedImageRepository.addImage("clipbrd.gif");
            FileBasedImageRepository.addImage("clock.gif");
            FileBasedImageRepository.addImage("clock2d.gif");
            FileBasedImageRepository.addImage("cog1b.gif");
            FileBasedImageRepository.addImage("comput0c.gif");
            FileBasedImageRepository.addImage("devil.gif");
            FileBasedImageRepository.addImage("down.gif");
            FileBasedImageRepository.addImage("file.gif");
            FileBasedImageRepository.addImage("find.gif");
            FileBasedImageRepository.addImage("fire.gif");
            FileBasedImageRepository.addImage("folder06.gif");
            FileBasedImageRepository.addImage("formtool.gif");
            FileBasedImageRepository.addImage("galaxy.gif");
            FileBasedImageRepository.addImage("get.gif");
            FileBasedImageRepository.addImage("graph07.gif");
            FileBasedImageRepository.addImage("greenorb.gif");
            FileBasedImageRepository.addImage("gun.gif");
            FileBasedImageRepository.addImage("hammer1b.gif");
            FileBasedImageRepository.addImage("handfon.gif");
            FileBasedImageRepository.addImage("hex.gif");
            FileBasedImageRepository.addImage("inet02.gif");
            FileBasedImageRepository.addImage("journal.gif");
            FileBasedImageRepository.addImage("key1c.gif");
            FileBasedImageRepository.addImage("ladder0b.gif");
            FileBasedImageRepository.addImage("links1.gif");
            FileBasedImageRepository.addImage("meter.gif");
            FileBasedImageRepository.addImage("velvedex-small.gif");
            FileBasedImageRepository.addImage("modm01.gif");
            FileBasedImageRepository.addImage("moon.gif");
            FileBasedImageRepository.addImage("muse_small.gif");
            FileBasedImageRepository.addImage("netcool.gif");
            FileBasedImageRepository.addImage("network1.gif");
            FileBasedImageRepository.addImage("orancube.gif");
            FileBasedImageRepository.addImage("padlock0a.gif");
            FileBasedImageRepository.addImage("pc01.gif");
            FileBasedImageRepository.addImage("pc03.gif");
            FileBasedImageRepository.addImage("pc04.gif");
            FileBasedImageRepository.addImage("pinkorb.gif");
            FileBasedImageRepository.addImage("planet.gif");
            FileBasedImageRepository.addImage("purcube.gif");
            FileBasedImageRepository.addImage("rapfil1.gif");
            FileBasedImageRepository.addImage("redboxhammer.gif");
            FileBasedImageRepository.addImage("redcube.gif");
            FileBasedImageRepository.addImage("redgreenorb.gif");
            FileBasedImageRepository.addImage("right.gif");
            FileBasedImageRepository.addImage("set.gif");
            FileBasedImageRepository.addImage("skull.gif");
            FileBasedImageRepository.addImage("spy.gif");
            FileBasedImageRepository.addImage("star.gif");
            FileBasedImageRepository.addImage("sym_comp.gif");
            FileBasedImageRepository.addImage("telnet.gif");
            FileBasedImageRepository.addImage("text_blue.gif");
            FileBasedImageRepository.addImage("toolbox0b.gif");
            FileBasedImageRepository.addImage("tools1e.gif");
            FileBasedImageRepository.addImage("trash2.gif");
            FileBasedImageRepository.addImage("trash3.gif");
            FileBasedImageRepository.addImage("universe.gif");
            FileBasedImageRepository.addImage("up.gif");
            FileBasedImageRepository.addImage("yelcube.gif");
            FileBasedImageRepository.addImage("zap3.gif");
            FileBasedImageRepository.addImage("zap2.gif");
        }
    }

    /**
     * Adds the given action, or the default actions when it is null.
     */
    void bindActions(String actionName) throws Exception {
        // With a name, a failure propagates to the caller. In the default branch each add has its
        // own catch, so a failing action is printed and the rest are still attempted. GetMetric
        // appears twice in the list; whatever addAction does with the repeated name, any exception
        // it throws is only printed.
        if (actionName != null) {
            ActionManager.addAction(actionName);
        } else {
            try {
                ActionManager.addAction("DoNothing");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("Activate");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("ActivateHibernation");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("JRExecAction");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("FindEscalationsByActionKey");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("FindFilters");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("GetMetric");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("GetRotaMember");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("Hibernate");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("LookupLinks");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("LookupByKey");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("RemoveHibernation");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("ReturnEvent");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("ReturnOrgNodes");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("SendEmail");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("AddNewOrgNode");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("DeleteOrgNode");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("LookupByFilter");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("GetMetric");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            try {
                ActionManager.addAction("BatchUpdate");
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the default impact paths when the path name is null.
     */
    void bindImpactPaths(ConfigRepository configrepository, String pathName) throws Exception {
        // A non-null path name adds nothing; only the null branch writes paths. Each path is built
        // from the type given to its constructor plus required types appended in call order, and
        // is stored through configrepository.addImpactPath.
        if (pathName == null) {
            ImpactPath impactpath = new ImpactPath("Sample Impact Path");
            impactpath.setName("SampleImpactPath");
            impactpath.addRequiredType("BusinessDept");
            impactpath.addRequiredType("Location");
            configrepository.addImpactPath(impactpath);
            ImpactPath addressOfInterfacePath = new ImpactPath("Network Interface");
            addressOfInterfacePath.setName("GetAddressOfInterface");
            addressOfInterfacePath.addRequiredType("Network Address");
            configrepository.addImpactPath(addressOfInterfacePath);
            ImpactPath deviceOfInterfacePath = new ImpactPath("Network Interface");
            deviceOfInterfacePath.setName("GetDeviceOfInterface");
            deviceOfInterfacePath.addRequiredType("Network Device");
            configrepository.addImpactPath(deviceOfInterfacePath);
            // The required types go out through interface, address and subnet and then back
            // through address and interface to a device, mirroring around Network/Subnet;
            // reordering these calls changes the path.
            ImpactPath oneHopDevicesPath = new ImpactPath("Network Device");
            oneHopDevicesPath.setName("GetOneHopDevices");
            oneHopDevicesPath.addRequiredType("Network Interface");
            oneHopDevicesPath.addRequiredType("Network Address");
            oneHopDevicesPath.addRequiredType("Network/Subnet");
            oneHopDevicesPath.addRequiredType("Network Address");
            oneHopDevicesPath.addRequiredType("Network Interface");
            oneHopDevicesPath.addRequiredType("Network Device");
            configrepository.addImpactPath(oneHopDevicesPath);
            // Same mirrored walk as the device path, but it starts and ends at an interface and
            // has no device steps.
            ImpactPath oneHopInterfacesPath = new ImpactPath("Network Interface");
            oneHopInterfacesPath.setName("GetOneHopInterfaces");
            oneHopInterfacesPath.addRequiredType("Network Address");
            oneHopInterfacesPath.addRequiredType("Network/Subnet");
            oneHopInterfacesPath.addRequiredType("Network Address");
            oneHopInterfacesPath.addRequiredType("Network Interface");
            configrepository.addImpactPath(oneHopInterfacesPath);
        }
    }

    /**
     * Collects the arguments for one Type through setters and creates the Type only when doit
     * runs; getType returns null until then. Unset fields stay empty strings and isHidden stays
     * false.
     */
    static class TransBlockBt extends TransBlock {
        Type t = null;
        String typename = "";
        String classname = "";
        String summaryname = "";
        String iconname = "";
        boolean isHidden = false;

        public Type getType() {
            return t;
        }

        public void setTypeName(String st) {
            typename = st;
        }

        public void setClassName(String st) {
            classname = st;
        }

        public void setSummaryName(String st) {
            summaryname = st;
        }

        public void setIconName(String st) {
            iconname = st;
        }

        public void setHidden(boolean hidden) {
            isHidden = hidden;
        }

        /**
         * The hidden flag is applied before the type is added to the shared type list, so it is
         * already set once the type is listed.
         */
        public void doit() throws Exception {
            t = new Type(typename, classname, summaryname, iconname);
            t.setHidden(isHidden);
            ObjectRetriever.getTypeList().add(t);
        }
    }

    /**
     * Dumps every node of an internal-stored type into a comma-separated file named sqlTypeName in
     * the flat-file directory, then defines a SQL type over that file. It returns early with no
     * new type when the type is unknown, the first node is not an InternalOrgNode, the old type
     * has no customization or user parameters, or the type has no nodes. The layout puts a leading
     * Key column with each node's key before the user parameters, and the new type uses that
     * column as both its key and its display field.
     */
    public void convertInternalStoredTypeToFlatFileSQLType(String typeName, String sqlTypeName, String user, String password) throws Exception {
        Type type = ObjectRetriever.getTypeList().getType(typeName);
        InternalOrgNodeBagCustomization oldTypeCustomization = null;
        SQLOrgNodeBagCustomization sqlTypeCustomization = null;
        DynamicLinkInfoSet linkInfoSet = null;
        String[] uparamnames = null;
        String[] uparamdnames = null;
        int[] uparamtypes = null;
        String[] uparamdescrs = null;

        // Checked before the data file is opened, so an unknown type name leaves the file system
        // untouched.
        if (type == null) {
            return;
        }

        //
        // open a file for this type in the data directory
        //
        File typeDataFile = new File(flatFileDataDir() + sqlTypeName);
        // FileOutputStream without the append flag truncates any existing file of that name, so
        // running a conversion again replaces earlier data.
        FileOutputStream typeDataFileFOS = new FileOutputStream(typeDataFile);
        PrintWriter typeDataFilePW = new PrintWriter(typeDataFileFOS);

        //
        // Retrieve all orgnodes for the old type
        //
        OrgNodeIdentifier[] oids = (new Facade(new BogusUser("BindConfig internal-to-SQLFlatFile type converter"))).getAllOrgNodesOfType(typeName, null);

        //
        // 'dump' all org nodes onto the file
        //
        for (int i = 0; i < oids.length; i++) {
            // The identifier resolves to the node object whose class and values are read below.
            OrgNode ion = oids[i].getOrgNode();

            // Type checks, header writing and the parameter arrays are set up only on the first
            // node, so every later node is assumed to share the first node's class and parameters.
            // With no nodes at all the arrays stay null and no SQL type is set up.
            if (i == 0) {
                //
                // - check this is an internal orgnode
                //
                if (!(ion instanceof InternalOrgNode)) {
                    return;
                }

                //
                // specific bag thing for the old type that gives out
                //   - its userparams
                //   - its linkinfos
                //
                oldTypeCustomization = (InternalOrgNodeBagCustomization) type.getTypeCustomization();

                if (oldTypeCustomization == null) {
                    return;
                }

                //
                // keep a copy of the old type's userparams
                // and of its linkinfos
                //
                UserParameters copyOfUserParams = oldTypeCustomization.getUserParameters().getCopy();
                linkInfoSet = oldTypeCustomization.getLinkInfos().getCopy();

                //
                // rename the attributes of the old type
                //
                File oldTypeAttriFile = new File(ConfigRepository.getAbsoluteTypeAttributesFilename(TypeCustomization.configFileNameFor(typeName)));

                //
                // only rename the attribute file when the new type reuses the old type's name
                //
                if (sqlTypeName.equals(typeName) && oldTypeAttriFile.exists()) {
                    // When old and new type share a name, the old attributes file is moved aside
                    // with INTERNALSTORED appended, keeping it apart from the attributes the new
                    // type writes under that name.
                    oldTypeAttriFile.renameTo(new File(ConfigRepository.getAbsoluteTypeAttributesFilename(TypeCustomization.configFileNameFor(typeName + "INTERNALSTORED"))));
                }

                //
                // write the header line: the key column first, then the field names
                //
                typeDataFilePW.print("Key");

                // The key column and its comma are printed before the user-parameter check, so the
                // key always precedes the field names in the header.
                typeDataFilePW.print(",");

                if (copyOfUserParams == null) {
                    return;
                }

                uparamnames = copyOfUserParams.getUserParameterNames();
                uparamtypes = copyOfUserParams.getUserParameterTypes();
                uparamdnames = copyOfUserParams.getUserParameterDisplayNames();
                uparamdescrs = copyOfUserParams.getUserParameterDescriptions();

                //
                //---- write out the field names; columns of types 2, 6, 7, 8 and 9 get a '#' prefix
                //
                for (int j = 0; j < uparamnames.length; j++) {
                    String umangledname = uparamnames[j];

                    // For example, parameters name (a string) and count (INTEGER_TYPE) give the
                    // header line Key,name,#count.
                    if ((uparamtypes[j] == UserParameters.INTEGER_TYPE)
                        || (uparamtypes[j] == UserParameters.LONG_TYPE)
                        || (uparamtypes[j] == UserParameters.FLOAT_TYPE)
                        || (uparamtypes[j] == UserParameters.DOUBLE_TYPE)
                        || (uparamtypes[j] == UserParameters.DATE_TYPE)) {
                        umangledname = "#" + umangledname;
                    }

                    typeDataFilePW.print(umangledname);

                    if (j != uparamnames.length - 1) {
                        typeDataFilePW.print(",");
                    }
                }

                typeDataFilePW.println();
            }

            //
            //-- write out the field values
            //
            typeDataFilePW.print("'");
            // The key is single-quoted with embedded quotes doubled, so the key O'Neil becomes
            // 'O''Neil'.
            typeDataFilePW.print(ion.getKey().replace("'", "''"));
            typeDataFilePW.print("'");

            typeDataFilePW.print(",");

            // The column list used here was taken from the first node, and every row is written
            // with it.
            for (int j = 0; j < uparamnames.length; j++) {
                String uname = uparamnames[j];
                Object uval = ((InternalOrgNode) ion).getUserParameterValue(uname);

                //
                // values of the '#'-prefixed types are written without quotes
                //
                boolean quoteThisOut = false;

                // The same five types that get a '#' in the header are written bare here, which
                // keeps header marks and quoting consistent per column.
                if ((uparamtypes[j] == UserParameters.INTEGER_TYPE)
                    || (uparamtypes[j] == UserParameters.LONG_TYPE)
                    || (uparamtypes[j] == UserParameters.FLOAT_TYPE)
                    || (uparamtypes[j] == UserParameters.DOUBLE_TYPE)
                    || (uparamtypes[j] == UserParameters.DATE_TYPE)) {
                    quoteThisOut = false;
                } else {
                    quoteThisOut = true;
                }

                // For key k1, name x and count 5 the row reads 'k1','x',5. A null value becomes a
                // single space, which keeps the column count.
                if (uval != null) {
                    if (quoteThisOut) {
                        typeDataFilePW.print("'");
                    }

                    uval.toString();
                    typeDataFilePW.print(quoteThisOut ? uval.toString().replace("'", "''") : uval.toString());

                    if (quoteThisOut) {
                        typeDataFilePW.print("'");
                    }
                } else {
                    typeDataFilePW.print(" ");
                }

                if (j != uparamnames.length - 1) {
                    typeDataFilePW.print(",");
                }
            }

            //
            //-- check for unconverted static links
            //
            SizedEnumerationIfc linksEnum = ((InternalOrgNode) ion).enumerateStaticLinks(null);
            // Static links are not written to the file; each one is only logged for manual
            // migration.
            logStaticLinks(ion, linksEnum, sqlTypeName);

            typeDataFilePW.println();
        }

        typeDataFilePW.close();

        // Still null when the type had no nodes, because the arrays are only set in the first-node
        // block; no SQL type is defined in that case.
        if (uparamnames == null) {
            return;
        }

        //
        // - populate the SQL type with the configuration of the old type,
        //   with the key as an extra first field
        //
        sqlTypeCustomization = new SQLOrgNodeBagCustomization();
        sqlTypeCustomization.initializeTypeAttributeManager(sqlTypeName, false, false);

        UserParameters sqlUserParams = new UserParameters();

        // Each array is one longer than the old parameter list so slot 0 can hold the Key column
        // written first in every row; two old parameters give arrays of length 3, with the old
        // entries shifted to slots 1 and 2.
        String[] snames = new String[uparamnames.length + 1];
        int[] stypes = new int[uparamnames.length + 1];
        String[] sdnames = new String[uparamnames.length + 1];
        String[] sdescrs = new String[uparamnames.length + 1];

        //
        //-- force the key to come first as the first parameter
        //
        snames[0] = new String("Key");
        // Key gets type 0, which is not one of the '#' types, matching the quoted key values in
        // the data file.
        stypes[0] = 0;
        sdnames[0] = new String("Key");
        sdescrs[0] = new String("Key");

        for (int i = 0; i < uparamnames.length; i++) {
            snames[i + 1] = new String(uparamnames[i]);
            stypes[i + 1] = uparamtypes[i];
            sdnames[i + 1] = new String(uparamdnames[i]);
            sdescrs[i + 1] = new String(uparamdescrs[i]);
        }

        sqlUserParams.setUserParameterNames(snames);
        sqlUserParams.setUserParameterTypes(stypes);
        sqlUserParams.setUserParameterDisplayNames(sdnames);
        sqlUserParams.setUserParameterDescriptions(sdescrs);

        sqlTypeCustomization.setUserParameters(sqlUserParams);
        sqlTypeCustomization.setLinkInfos(linkInfoSet);
        sqlTypeCustomization.setDbPassword(password);
        sqlTypeCustomization.setDbUsername(user);
        // The driver name and SQL handler class both come from the editor's SimpleText choice, so
        // the new type reads the file through that JDBC driver.
        sqlTypeCustomization.setJDBCDriver(new SQLOrgNodeBagCustomizationEditor.SimpleTextChoice().getDriverName());
        sqlTypeCustomization.setSQLHandlerClassName(new SQLOrgNodeBagCustomizationEditor.SimpleTextChoice().getSQLHandler().getClass().getName());
        sqlTypeCustomization.setUseSemicolon(false);
        sqlTypeCustomization.setEnabled(true);
        sqlTypeCustomization.setTableName(sqlTypeName);

        // The URL list holds one string built from the absolute path of the directory the data
        // file was written to, and setTableName above names that file.
        sqlTypeCustomization.setJDBCURLS(new String[] { "jdbc:SimpleText:" + (new File(flatFileDataDir())).getAbsolutePath() + "\",\"" + "|jdbc:SimpleText" });

        //
        //-- make it use the separate new fields as the key
        //
        sqlTypeCustomization.setKeyFields(new String[] { "Key" });
        sqlTypeCustomization.setDisplayNameField("Key");
        // The configuration is written through the attribute manager that
        // initializeTypeAttributeManager set up, so that call must come first.
        new UserParametersWithDefaults(sqlUserParams).writeOutToConfigFile(sqlTypeCustomization.getAttributeManager());

        // The retriever is initialised again after the new configuration is written and before the
        // type is added to its type list.
        ObjectRetriever.init();

        //
        //-- put it on the typelist
        //
        ObjectRetriever.getTypeList()
                .add(new Type(sqlTypeName, "com.velvedex.response.dblayer.SQLOrgNode", "com.velvedex.response.dblayer.TypeSummary", "pinkorb.gif"));
    }

    /**
     * Logs the static links of a node; they are not converted and must be
     * migrated by hand to the destination type.
     */
    private void logStaticLinks(OrgNode from_ion, SizedEnumerationIfc linksEnum, String destination_type) {
        // Each element is consumed once. A link that is not an OrgNode gets a shorter message,
        // because only an OrgNode exposes a type and a name.
        while (linksEnum.hasMoreElements()) {
            Object obj = linksEnum.nextElement();

            if (!(obj instanceof OrgNode)) {
                Debug.log("Static link from " + from_ion.getName() + " to OrgNode of unknown type not converted.");

                continue;
            }

            OrgNode onn = (OrgNode) obj;

            Debug.log("Warning: Static link from " + from_ion.getTypeName() + " " + from_ion.getName() + " to " + onn.getTypeName() + " " + onn.getName() + " must be manually " + "migrated to " + destination_type + " " + from_ion.getName());
        }
    }

    /**
     * Same dump as the internal-stored converter, but for a SQL type. No Key column is added,
     * values come from getAttribute, and the new type reuses the old user parameters and copies
     * the key fields, display field and cache settings from the old customization. It has the same
     * early returns and moves the old attributes file aside with SQL appended.
     */
    public void convertSQLTypeToFlatFileSQLType(String odbcTypeName, String sqlTypeName, String user, String password) throws Exception {
        Type sqlType = ObjectRetriever.getTypeList().getType(odbcTypeName);

        SQLOrgNodeBagCustomization sqlTypeCustomization = null;
        UserParameters userParams = null;
        DynamicLinkInfoSet linkInfoSet = null;
        String[] uparamnames = null;
        int[] uparamtypes = null;

        if (sqlType == null) {
            return;
        }

        //
        // open a file for this type in the data directory
        //
        File typeDataFile = new File(flatFileDataDir() + sqlTypeName);
        FileOutputStream typeDataFileFOS = new FileOutputStream(typeDataFile);
        PrintWriter typeDataFilePW = new PrintWriter(typeDataFileFOS);

        //
        // Retrieve all orgnodes for the old type
        //
        OrgNodeIdentifier[] oids = (new Facade(new BogusUser("BindConfig internal-to-SQLFlatFile type converter"))).getAllOrgNodesOfType(odbcTypeName, null);

        //
        // 'dump' all org nodes onto the file
        //
        for (int i = 0; i < oids.length; i++) {
            OrgNode ion = oids[i].getOrgNode();

            // First-node setup as in the other converter; later rows reuse the column list taken
            // here.
            if (i == 0) {
                //
                // - check this is an SQLOrgNode
                //
                if (!(ion instanceof SQLOrgNode)) {
                    return;
                }

                //
                // specific bag thing for the old type
                //   - its userparams
                //   - its linkinfos
                //
                sqlTypeCustomization = (SQLOrgNodeBagCustomization) sqlType.getTypeCustomization();

                if (sqlTypeCustomization == null) {
                    return;
                }

                //
                // keep a copy of the old type's userparams
                // and of its linkinfos
                //
                userParams = sqlTypeCustomization.getUserParameters().getCopy();
                linkInfoSet = sqlTypeCustomization.getLinkInfos().getCopy();

                //
                // rename the attributes of the old type
                //
                File oldTypeAttriFile = new File(ConfigRepository.getAbsoluteTypeAttributesFilename(TypeCustomization.configFileNameFor(odbcTypeName)));

                //
                // only rename the attribute file when the new type reuses the old type's name
                //
                if (sqlTypeName.equals(odbcTypeName) && oldTypeAttriFile.exists()) {
                    oldTypeAttriFile.renameTo(new File(ConfigRepository.getAbsoluteTypeAttributesFilename(TypeCustomization.configFileNameFor(odbcTypeName + "SQL"))));
                }

                if (userParams == null) {
                    return;
                }

                uparamnames = userParams.getUserParameterNames();
                uparamtypes = userParams.getUserParameterTypes();
                userParams.getUserParameterDisplayNames();
                userParams.getUserParameterDescriptions();

                //
                //---- write out the field names; columns of types 2, 6, 7, 8 and 9 get a '#' prefix
                //
                for (int j = 0; j < uparamnames.length; j++) {
                    String umangledname = uparamnames[j];

                    if ((uparamtypes[j] == UserParameters.INTEGER_TYPE)
                        || (uparamtypes[j] == UserParameters.LONG_TYPE)
                        || (uparamtypes[j] == UserParameters.FLOAT_TYPE)
                        || (uparamtypes[j] == UserParameters.DOUBLE_TYPE)
                        || (uparamtypes[j] == UserParameters.DATE_TYPE)) {
                        umangledname = "#" + umangledname;
                    }

                    typeDataFilePW.print(umangledname);

                    if (j != uparamnames.length - 1) {
                        typeDataFilePW.print(",");
                    }
                }

                typeDataFilePW.println();
            }

            //
            //-- write out the field values
            //
            for (int j = 0; j < uparamnames.length; j++) {
                String uname = uparamnames[j];
                // Values are read by attribute name from the SQL node; without a key column the
                // header and rows hold only the user parameters, so name and count give
                // name,#count and 'x',5.
                Object uval = ((SQLOrgNode) ion).getAttribute(uname);

                //
                // values of the '#'-prefixed types are written without quotes
                //
                boolean quoteThisOut = false;

                if ((uparamtypes[j] == UserParameters.INTEGER_TYPE)
                    || (uparamtypes[j] == UserParameters.LONG_TYPE)
                    || (uparamtypes[j] == UserParameters.FLOAT_TYPE)
                    || (uparamtypes[j] == UserParameters.DOUBLE_TYPE)
                    || (uparamtypes[j] == UserParameters.DATE_TYPE)) {
                    quoteThisOut = false;
                } else {
                    quoteThisOut = true;
                }

                if (uval != null) {
                    if (quoteThisOut) {
                        typeDataFilePW.print("'");
                    }

                    uval.toString();
                    typeDataFilePW.print(quoteThisOut ? uval.toString().replace("'", "''") : uval.toString());

                    if (quoteThisOut) {
                        typeDataFilePW.print("'");
                    }
                } else {
                    typeDataFilePW.print(" ");
                }

                if (j != uparamnames.length - 1) {
                    typeDataFilePW.print(",");
                }
            }

            typeDataFilePW.println();
        }

        typeDataFilePW.close();

        // userParams is only set after sqlTypeCustomization was found to be non-null, so once this
        // check passes the old customization used below is present.
        if (userParams == null) {
            return;
        }

        //
        // - populate the flat file type with the configuration of the old type
        //
        SQLOrgNodeBagCustomization flatFileTypeCustomization = new SQLOrgNodeBagCustomization();
        flatFileTypeCustomization.initializeTypeAttributeManager(sqlTypeName, false, false);

        flatFileTypeCustomization.setUserParameters(userParams);
        flatFileTypeCustomization.setLinkInfos(linkInfoSet);
        flatFileTypeCustomization.setDbPassword(password);
        flatFileTypeCustomization.setDbUsername(user);
        flatFileTypeCustomization.setJDBCDriver(new SQLOrgNodeBagCustomizationEditor.SimpleTextChoice().getDriverName());
        flatFileTypeCustomization.setSQLHandlerClassName(new SQLOrgNodeBagCustomizationEditor.SimpleTextChoice().getSQLHandler().getClass().getName());
        flatFileTypeCustomization.setUseSemicolon(false);
        flatFileTypeCustomization.setEnabled(true);
        flatFileTypeCustomization.setTableName(sqlTypeName);

        flatFileTypeCustomization.setJDBCURLS(new String[] { "jdbc:SimpleText:" + (new File(flatFileDataDir())).getAbsolutePath() + "\",\"" + "|jdbc:SimpleText" });

        // Key fields and display field come straight from the old type, since this file has no
        // separate Key column.
        flatFileTypeCustomization.setKeyFields(sqlTypeCustomization.getKeyFields());
        flatFileTypeCustomization.setDisplayNameField(sqlTypeCustomization.getDisplayNameField());
        flatFileTypeCustomization.setCacheInvalidation(sqlTypeCustomization.getCacheInvalidation());
        flatFileTypeCustomization.setCountCacheInvalidation(sqlTypeCustomization.getCountCacheInvalidation());
        flatFileTypeCustomization.setCacheSize(sqlTypeCustomization.getCacheSize());
        // Written through the new customization's attribute manager, which
        // initializeTypeAttributeManager prepared above.
        userParams.writeOutToConfigFile(flatFileTypeCustomization.getAttributeManager());

        ObjectRetriever.init();

        //
        //-- put it on the typelist
        //
        ObjectRetriever.getTypeList()
                .add(new Type(sqlTypeName, "com.velvedex.response.dblayer.SQLOrgNode", "com.velvedex.response.dblayer.TypeSummary", "pinkorb.gif"));
    }

    /**
     * Builds the directory path the converters put in front of file names. The default chain is
     * base.directory (else "."), then the product's props-directory property (else the base plus
     * etc), then the flatfiledata.directory value from server.props. With nothing set on a
     * Unix-like system the base is "./" and the result is "./etc/".
     */
    public static String flatFileDataDir() {
        String bdir = java.lang.System.getProperty("base.directory", ".") + File.separator;
        String nameOfDirProp = Util.getProductName() + ".props.directory";
        String dirSpec = System.getProperty(nameOfDirProp, bdir + "etc") + File.separator;

        String dataDir = ConfigRepository.getProperty(BindConfig.serverProps, FLAT_FILE_DATA_DIR_SPEC_PROPERTY, dirSpec);

        // A configured value differs from the default and gets a separator appended, so /data/ff
        // becomes /data/ff/ and flatFileDataDir() + name points inside it; the default already
        // ends in a separator.
        if (!dataDir.equals(dirSpec)) {
            dataDir = dataDir + File.separator;
        }

        return dataDir;
    }

    /**
     * Runs one expression through VMEParser against its own VarList and keeps either a node
     * identifier or the result text. A VarGettableEnumeration result yields the ORGNODEID of its
     * NEXT entry, a LinkType yields the external reference of its node identifier, and anything
     * else becomes returnString.
     */
    private static class TransBlockCmdLine extends TransBlock {
        private Object result = null;

        private String inputString = "";

        private String returnString = "";

        private String orgNodeId = "";

        private VarList vl = new VarList("Test");

        public void setInputString(String s) {
            inputString = s;
        }

        public String getOrgNodeIdentifier() {
            return orgNodeId;
        }

        public String getReturnString() {
            return returnString;
        }

        public void doit() throws Exception {
            result = VMEParser.parseExpression(inputString, vl);

            // result might be a vargettableenum, or a relation...
            if (result instanceof VarGettableEnumeration) {
                // if we got a vargettableenumeration, then take care of the structure.
                VGSHashtable vht = (VGSHashtable) ((VarGettableEnumeration) result).getVar("NEXT");

                // NEXT is cast to VGSHashtable, and ORGNODEID is read only when present; otherwise
                // orgNodeId keeps its empty default.
                if (vht.containsKey("ORGNODEID")) {
                    Object obj = vht.getVar("ORGNODEID");

                    // Concatenating with "" turns the value into its string form, and a null value
                    // gives the text null.
                    orgNodeId = obj + "";
                }
            } else if (result instanceof LinkType) {
                orgNodeId = ((LinkType) result).getOrgNodeIdentifier().getExternalReference();
            } else {
                // A null result gives returnString the text null.
                returnString = result + "";
            }
        }
    }

    /**
     * Adds the default link type when the argument is null.
     */
    void bindLinkTypes(String linkType) throws Exception {
        // Only a null argument does anything: it inserts the OperatorAction link type pointing at
        // the Action type by calling TransBlockCmdLine.doit directly. A non-null argument binds
        // nothing.
        TransBlockCmdLine transblockcmdline = new TransBlockCmdLine();

        if (linkType == null) {
            transblockcmdline.setInputString("INSERT INTO LinkType VALUES (NAME = 'OperatorAction', TOTYPE='Action')");

            transblockcmdline.doit();
        }
    }

    /**
     * Checks that a type's configuration loads for the given org node class. It instantiates the
     * class, asks it for its customization class, loads two customizations from the same type name
     * and has one accept the other as a memento. Exceptions other than ClassNotFoundException
     * propagate to the caller.
     */
    public static void verifyTypeConfigFileSyntax(String typename, String orgnodeclassstring) throws Exception {
        Class c = null;
        OrgNode ion = null;
        TypeCustomization tc = null;
        TypeCustomization tc2 = null;

        try {
            c = Class.forName(orgnodeclassstring);

            // The node class needs an accessible no-argument constructor for newInstance to
            // succeed.
            ion = (OrgNode) c.newInstance();

            c = Class.forName(ion.getTypeCustomizationClassName());

            tc = (TypeCustomization) c.newInstance();
            tc2 = (TypeCustomization) c.newInstance();
        } catch ( ClassNotFoundException e) {
            Debug.log("BindConfig error: class " + orgnodeclassstring + " not found: " + e.getMessage());
        }

        // Both customizations read the same typename attributes; acceptMemento then exercises a
        // copy between them.
        tc.initializeTypeAttributeManager(typename, false, false);
        tc2.initializeTypeAttributeManager(typename, false, false);

        tc2.acceptMemento(tc);
    }

    /**
     * Binds the given service class, or the default services when it is null.
     */
    void bindServices(String serviceClass) throws Exception {
        // Delegates with no instance name, so a named class is bound through the plain addService
        // call.
        bindServices(serviceClass, null, true);
    }

    /**
     * Binds a service, under the given instance name if one is set; with a
     * null class, binds the default services.
     */
    void bindServices(String serviceClass, String instanceName, boolean isPrimaryInstance) throws Exception {
        // A non-empty instance name binds a named instance with the primary flag, while null or
        // empty falls back to the plain form; either way the default services below are skipped.
        if (serviceClass != null) {
            if ((instanceName != null) && !instanceName.equals("")) {
                ServiceManager.addService(serviceClass, instanceName, isPrimaryInstance);
            } else {
                ServiceManager.addService(serviceClass);
            }

            return;
        }

        // Each default service is added in its own try, so a failure is logged and the remaining
        // services are still attempted.
        try {
            ServiceManager.addService("com.velvedex.response.broker.EventBroker");
        } catch ( Exception ex) {
            Debug.log("EventBroker bindService error");
            Debug.printStackTrace(ex);
        }

        try {
            ServiceManager.addService("com.velvedex.response.email.EmailReader");
        } catch ( Exception ex) {
            Debug.log("EmailReader bindService error");
            Debug.printStackTrace(ex);
        }

        try {
            ServiceManager.addService("com.velvedex.response.email.EmailSenderService");
        } catch ( Exception ex) {
            Debug.log("EmailSenderService bindService error");
            Debug.printStackTrace(ex);
        }

        // Start the connections services if we need to.
        boolean bStartNetcon = Boolean.valueOf(ConfigRepository.getServerProperties().getProperty("connections")).booleanValue();

        // Boolean.valueOf gives true only for "true" ignoring case; a missing connections property
        // reads as null and gives false, which skips MibIIDiscoveryService.
        if (bStartNetcon) {
            try {
                ServiceManager.addService("com.velvedex.connections.service.MibIIDiscoveryService");
            } catch ( Exception ex) {
                Debug.log("MibIIDiscovery bindService error");
                Debug.printStackTrace(ex);
            }
        }

        try {
            ServiceManager.addService("com.velvedex.response.server.EscalationRooster");
        } catch ( Exception ex) {
            Debug.log("EscalationRooster bindService error");
            Debug.printStackTrace(ex);
        }

        try {
            ServiceManager.addService("com.velvedex.response.service.ActionTreeRooster");
        } catch ( Exception ex) {
            Debug.log("ActionTreeRooster bindService error");
            Debug.printStackTrace(ex);
        }

        try {
            ServiceManager.addService("com.velvedex.response.service.CmdLineService");
        } catch ( Exception ex) {
            Debug.log("CmdLineService bindService error");
            Debug.printStackTrace(ex);
        }

        try {
            ServiceManager.addService("com.velvedex.response.service.ActionTreeLogger");
        } catch ( Exception ex) {
            Debug.log("ActionTreeLogger bindService error");
            Debug.printStackTrace(ex);
        }

        try {
            ServiceManager.addService("com.velvedex.response.service.ExecuteQueueService");
        } catch ( Exception ex) {
            Debug.log("ExecuteQueueService bindService error");
            Debug.printStackTrace(ex);
        }
    }

    /**
     * Reads an action tree from an .ant file and binds it.
     *
     * @param fn
     * @throws Exception
     */
    void bindActionTree(String fn) throws Exception {
        // The ORB client is initialised before the tree is imported from the file and handed to
        // it.
        ORBClient.init();
        ORBClient.acceptActionNodeMemento(ActionNodeMementoRoot.importActionTreeFromFile(fn));
    }

    /**
     * Arguments are the command code followed by its values, and a lone command runs init to bind
     * every default. The process exits with 1 after the usage text and with 0 after a bind; a
     * RespException from a constructor leaves main before the exit call.
     */
    public static void main(String[] args) throws Exception {
        // Initialize the debug facility so that it can be used by bind methods.
        String sLogFileName = ConfigRepository.getProperty(BindConfig.serverProps, "server.logfile", null);
        // A log file name takes precedence, sending logging to that file capped at
        // server.maxlogsizebytes, 5000000 by default. Without one, console logging starts only
        // when server.logging is true; otherwise Debug is not started.
        boolean fLoggingEnabled = ConfigRepository.getBooleanProperty(BindConfig.serverProps, "server.logging", false);

        if (sLogFileName == null) {
            if (fLoggingEnabled) {
                Debug.start();
                System.out.println("Logging to console");
            }
        } else {
            Debug.start(sLogFileName, ConfigRepository.getIntegerProperty(BindConfig.serverProps, "server.maxlogsizebytes", 5000000));
            System.out.println("Logging to file: " + sLogFileName);
        }

        // The command codes listed in the usage text match the branches of the common constructor.
        if (args.length < 1) {
            System.out.println("please use one of these command lines:");
            System.out.println("format for action:       nci_bind {servername} A {new action name} {action description}");
            System.out.println("format for image:        nci_bind {servername} I {new image filename}");
            System.out.println("format for service:      nci_bind {servername} S {new service class}");
            System.out.println(
                    "format for arbitrarily-named service instance:      nci_bind {servername} SINSTANCE {new service class} {new service instance name} {whether primary instance}");
            System.out.println("format for action tree:  nci_bind {servername} AT {actiontreefile.ant}");

            System.out.println("format for DSA Mediator: nci_bind {servername} DD {type prefix} {mediator class}");
            System.out.println("format for DSA Mediator: nci_bind {servername} DN {type prefix} {nameservice host} {nameservice port} {ns context} {ns object name}");
            System.out.println("format for DSA Mediator: nci_bind {servername} DI {type prefix} {ior file}");

            System.out.println(
                    "format for SQL-accessible-flat-file-type-from-internal-stored-type generator: nci_bind {servername} FLATTEN {name of internal stored type} {name for new flat file type}");

            System.out.println(
                    "format for SQL-accessible-flat-file-type-from-SQL-type generator: nci_bind {servername} SQL2SQLFF {name of existing SQL type} {name for new flat file type}");

            System.exit(1);
        }

        // Arguments are passed in order from args[1]; six arguments (DN) reach the five-value form.
        if (args.length == 6) {
            // With six arguments, args[1] to args[5] fill arg1 to arg5, which DN needs for its
            // prefix, host, port, context and object name.
            new BindConfig(args[0], "dummydb", args[1], true, args[2], args[3], args[4], args[5]);
        } else if (args.length == 5) {
            // Five or fewer values go through the forms that set arg5 to an empty string and the
            // missing ones to null.
            new BindConfig(args[0], "dummydb", args[1], args[2], args[3], args[4]);
        } else if (args.length == 4) {
            new BindConfig(args[0], "dummydb", args[1], args[2], args[3]);
        } else if (args.length == 3) {
            new BindConfig(args[0], "dummydb", args[1], args[2]);
        } else if (args.length == 2) {
            new BindConfig(args[0], "dummydb", args[1]);
        } else {
            // args.length is 1 here, since zero arguments exit above; init binds the full default
            // set.
            new BindConfig(args[0]);
        }

        System.exit(0);
    }
}
