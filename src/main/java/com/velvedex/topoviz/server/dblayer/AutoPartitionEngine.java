package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.topoviz.bean.AutoPartitionBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * The AutoPartitionEngine is responsible for initialising auto-partition
 * definitions from an XML file and executing partitions listed in the
 * definitions.
 */
public class AutoPartitionEngine {

    // Filename containing auto-partition definitions
    private static final String AUTO_PARTITION_XML = "/autoPartition.xml";

    // Element names
    private static final String ROOT_ELEMENT = "topovizAutoPartitionConfig";
    /**
     * Element names are joined into Digester match patterns in loadDefinitions, so renaming one
     * changes which XML elements are recognised.
     */
    private static final String CUSTOM_AUTO_PARTITION = "customAutoPartition";
    private static final String EXCLUDE = "exclude";
    private static final String AUTO_PARTITIONS = "autoPartitions";
    private static final String AUTO_PARTITION = "autoPartition";
    private static final String CONTAINER = "container";
    private static final String SIMPLE_PARTITION = "simplePartition";
    private static final String DISTINCT_PARTITION = "distinctPartition";

    // Singleton instance
    private static AutoPartitionEngine s_Instance = new AutoPartitionEngine();

    // Hashtable containing auto-partition definitions. A hashtable
    // is used to provide fast access and also to provide gracefulness
    // for no duplicate names.
    private Hashtable m_Definitions = null;

    // Vector containing fields to exclude from field list
    private Vector m_Excludes = new Vector();

    /**
     * Private constructor
     */
    private AutoPartitionEngine() {
        // Created before loading so that a failed load still leaves an empty, non-null table and
        // the list methods return empty lists instead of failing.
        m_Definitions = new Hashtable();
        try {
            loadDefinitions();
        }
        catch (Exception ex) {
            // Load failures are only logged; the engine still constructs, possibly holding
            // whatever definitions were parsed before the error.
            System.err.println(
                "ERROR: Unable to load auto-partition definitions");
            ex.printStackTrace();
        }
    }

    /**
     * Return instance
     * @return Singleton instance
     */
    public static AutoPartitionEngine getInstance() {
        return s_Instance;
    }

    /**
     * Return a filtered field list based on the domain and table specified
     * @param domain Domain to get field list for
     * @param table Table to get field list for
     * @return List of fields (label/description and value/field pairs)
     */
    public ListBean getFilteredFieldList(String domain, String table) {
        ListBean list = new ListBean();

        // Retrieve list from database
        Vector fieldList = NetViewDAO.getFieldList(domain, table);

        // Build up filtered list from original list (for performance we
        // could change the ListBean class to take a Vector instead)
        for (Iterator iter = fieldList.iterator(); iter.hasNext(); ) {

            // Get original list item
            LabelValueBean lvb = (LabelValueBean)iter.next();
            // Stays true unless the field's label matches an exclude entry exactly, compared
            // case-sensitively.
            boolean b = true;

            // Obtain entry from custom excludes
            for (Iterator iter2 = m_Excludes.iterator(); iter2.hasNext(); ) {
                // Matches against the label, not the value, so excludes in the XML must name the
                // displayed label.
                if (((String)iter2.next()).equals(lvb.getLabel())) {
                    // Entry found - skip entry
                    b = false;
                    break;
                }
            }

            // Add filtered entry to list
            if (b) {
                list.add(lvb);
            }
        }

        return list;
    }

    /**
     * Returns an available auto-partition list
     * @return List of auto-partitions (label/description, value/name)
     */
    public ListBean getAutoPartitionList() {
        ListBean list = new ListBean();

        //
        // Build auto-partition list from auto-partition definitions
        //
        for (Iterator iter = m_Definitions.values().iterator(); iter.hasNext(); ) {
            // Hashtable order is unspecified, so the returned list order may differ between runs.
            AutoPartition auto = (AutoPartition)iter.next();
            list.add(new LabelValueBean(auto.getName(), auto.getName()));
        }

        return list;
    }

    /**
     * Returns a list of auto-partitions supported for the given domain
     * @param domain Domain to get supported auto-partitions for
     * @return List of auto-partitions
     */
    public ListBean getSupportedAutoPartitionList(String domain) {
        ListBean list = new ListBean();

        //
        // Build auto-partition list from auto-partition definitions
        //
        for (Iterator iter = m_Definitions.values().iterator(); iter.hasNext(); ) {
            AutoPartition auto = (AutoPartition)iter.next();

            // Only add auto-partition to list if supported
            if (auto.isSupported(domain)) {
                // isSupported may query the database for every definition, so this call costs one
                // lookup per configured auto-partition.
                list.add(new LabelValueBean(auto.getName(), auto.getName()));
            }
        }

        return list;
    }

    /**
     * Returns a preview list of auto-partition views that will be generated for
     * the specified auto-partition selections
     * @param bean Bean containing auto-partition selections
     * @return Vector of preview entries (type is String)
     */
    public Vector getPreview(AutoPartitionBean bean) {
        Vector vec = new Vector();

        // Retrieve auto-partition types
        String[] types = bean.getSelectedPartitionTypes();

        // A null selection yields an empty preview; the parent is not listed either.
        if (types != null) {
            // Add parent if marked to be created (parent mode 0)
            if (bean.getParentMode() == AutoPartitionBean.PARENT_NEW) {
                vec.add(bean.getCreate());
            }

            // Loop through each auto-partition
            for (int i = 0; i < types.length; i++) {

                // Obtain auto-partition object from type
                AutoPartition auto = (AutoPartition)m_Definitions.get(types[i]);

                // Sanity check
                if (auto != null) {
                    // Obtain preview list for auto-partition
                    vec.addAll(auto.getPreview(bean.getDomain()));
                }
                else {
                    System.err.println(
                        "WARNING: Undefined auto-partition selected - " +
                        types[i]);
                }
            }
        }

        return vec;
    }

    /**
     * Executes the specified auto-partition
     * @param bean Bean containing details of auto-partition to execute
     */
    public boolean execute(AutoPartitionBean bean) {
        // Becomes false if any selected partition fails; later partitions still run, so a false
        // result can follow partial creation.
        boolean b = true;

        try {
            // Retrieve auto-partition types
            String[] types = bean.getSelectedPartitionTypes();

            if (types != null) {
                // Obtain parent view id
                int parent = AutoPartitionDAO.processParent(bean);

                // Loop through each auto-partition
                for (int i = 0; i < types.length; i++) {

                    // Obtain auto-partition object from type
                    AutoPartition auto =
                        (AutoPartition)m_Definitions.get(types[i]);

                    // Sanity check
                    if (auto != null) {
                        // Execute auto-partition
                        if (!auto.execute(
                            bean.getDomain(), parent, bean.getAccessLevel(),
                            bean.getAccessId()))
                        {
                            b = false;
                        }
                    }
                    else {
                        // Unknown names are skipped without affecting the return value.
                        System.err.println(
                            "WARNING: Undefined auto-partition selected - " +
                            types[i]);
                    }
                }
            }
        }
        catch (Exception ex) {
            System.err.println("ERROR: Unable to execute auto-partition");
            ex.printStackTrace();
            b = false;
        }

        return b;
    }

    /**
     * Loads auto-partition definitions from an XML configuration file
     */
    private void loadDefinitions() throws Exception {
        FileInputStream fis = null;
        BufferedReader br = null;

        try {
            // Create a configuration file input stream
            fis =
                new FileInputStream(
                    PrecisionConfigStore.getInstance().getConfigurationHome() +
                    AUTO_PARTITION_XML);

            // Create our reader
            br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

            //
            // Build up definitions from XML
            //
            Digester digester = new Digester();
            // The engine sits at the bottom of the Digester stack so the factories run against an
            // object stack rooted in this instance.
            digester.push(this);
            digester.setValidating(false);

            // Custom auto-partition exclusions
            digester.addFactoryCreate(ROOT_ELEMENT + "/" + CUSTOM_AUTO_PARTITION + "/" +
                                      EXCLUDE, new ExcludeCreationFactory());

            // Regular auto-partition definitions
            digester.addFactoryCreate(ROOT_ELEMENT + "/" + AUTO_PARTITIONS + "/" +
                                      AUTO_PARTITION,
                                      new AutoPartitionCreationFactory());
            // Wildcard patterns let containers, simple and distinct partitions nest to any depth
            // under an autoPartition.
            digester.addFactoryCreate("*/" + AUTO_PARTITION + "/" +
                                      CONTAINER,
                                      new ContainerCreationFactory());
            digester.addFactoryCreate("*/" + CONTAINER + "/" +
                                      CONTAINER,
                                      new ContainerCreationFactory());
            digester.addFactoryCreate("*/" + CONTAINER + "/" +
                                      SIMPLE_PARTITION,
                                      new SimplePartitionCreationFactory());
            digester.addFactoryCreate("*/" + AUTO_PARTITION + "/" +
                                      SIMPLE_PARTITION,
                                      new SimplePartitionCreationFactory());
            digester.addFactoryCreate("*/" + CONTAINER + "/" +
                                      DISTINCT_PARTITION,
                                      new DistinctPartitionCreationFactory());
            digester.addFactoryCreate("*/" + AUTO_PARTITION + "/" +
                                      DISTINCT_PARTITION,
                                      new DistinctPartitionCreationFactory());

            digester.parse(br);
        }
        catch (Exception ex) {
            // Rethrown so the constructor reports the failure; the finally block still closes the
            // reader.
            throw ex;
        }
        finally {
            // Cleanup
            if (br != null) {
                // Closing the reader also closes the wrapped FileInputStream, so fis needs no
                // separate close.
                br.close();  br = null;
            }
            fis = null;
        }
    }

    /**
     * Creates excludes to exclude fields from auto-partitioning
     */
    class ExcludeCreationFactory implements ObjectCreationFactory {

        private Digester m_Digester = null;

        public Digester getDigester() {
            return m_Digester;
        }

        public void setDigester(Digester d) {
            m_Digester = d;
        }

        public Object createObject(Attributes attributes) throws Exception {
            String field = attributes.getValue("field");

            // A missing field attribute adds nothing, so it excludes no label in
            // getFilteredFieldList.
            if (field != null) {
                m_Excludes.add(field);
            }

            return field;
        }
    }

    /**
     * Creates auto-partitions to be used by the AutoPartitionEngine
     */
    class AutoPartitionCreationFactory implements ObjectCreationFactory {

        private Digester m_Digester = null;

        public Digester getDigester() {
            return m_Digester;
        }

        public void setDigester(Digester d) {
            m_Digester = d;
        }

        public Object createObject(Attributes attributes) throws Exception {
            String name = attributes.getValue("name");
            AutoPartition obj = new AutoPartition(name);

            // A later definition with the same name replaces the earlier one; a missing name
            // attribute makes put throw because Hashtable rejects null keys.
            m_Definitions.put(name, obj);

            return obj;
        }
    }

    /**
     * Creates compound containers to be used by AutoPartitionCommon objects
     */
    class ContainerCreationFactory implements ObjectCreationFactory {

        private Digester m_Digester = null;

        public Digester getDigester() {
            return m_Digester;
        }

        public void setDigester(Digester d) {
            m_Digester = d;
        }

        public Object createObject(Attributes attributes) throws Exception {
            String name = attributes.getValue("name");

            // Obtain AutoPartition, AutoPartitionContainer from stack
            AutoPartitionContainer parent =
                (AutoPartitionContainer)m_Digester.peek();

            AutoPartitionContainer obj = new AutoPartitionContainer(name);

            // Add object to AutoPartition/AutoPartitionContainer's children
            parent.addChild(obj);

            return obj;
        }
    }

    /**
     * Creates simple partitions to be used by AutoPartitionCommon objects
     */
    class SimplePartitionCreationFactory implements ObjectCreationFactory {

        private Digester m_Digester = null;

        public Digester getDigester() {
            return m_Digester;
        }

        public void setDigester(Digester d) {
            m_Digester = d;
        }

        public Object createObject(Attributes attributes) throws Exception {
            String name = attributes.getValue("name");
            String type = attributes.getValue("type");
            String table = attributes.getValue("table");
            String filter = attributes.getValue("filter");
            // Boolean.valueOf is true only for "true" ignoring case; a missing attribute gives
            // false.
            boolean end = Boolean.valueOf(
                attributes.getValue("includeEndNodes")).booleanValue();

            // Obtain AutoPartition/AutoPartitionContainer from stack
            AutoPartitionContainer parent =
                (AutoPartitionContainer)m_Digester.peek();

            AutoPartitionSimple obj =
                new AutoPartitionSimple(name, type, table, filter, end);

            // Add object to AutoPartition/AutoPartitionContainer's children
            parent.addChild(obj);

            return obj;
        }
    }

    /**
     * Creates distinct partitions to be used by AutoPartitionCommon objects
     */
    class DistinctPartitionCreationFactory implements ObjectCreationFactory {

        private Digester m_Digester = null;

        public Digester getDigester() {
            return m_Digester;
        }

        public void setDigester(Digester d) {
            m_Digester = d;
        }

        public Object createObject(Attributes attributes) throws Exception {
            String name = attributes.getValue("name");
            String type = attributes.getValue("type");
            String table = attributes.getValue("table");
            String field = attributes.getValue("field");
            String filter = attributes.getValue("filter");
            // Same parsing as for simple partitions: anything other than "true" means end nodes
            // are excluded.
            boolean end = Boolean.valueOf(
                attributes.getValue("includeEndNodes")).booleanValue();

            // Obtain AutoPartition/AutoPartitionContainer from stack
            AutoPartitionContainer parent =
                (AutoPartitionContainer)m_Digester.peek();

            AutoPartitionCommon obj =
                new AutoPartitionDistinct(name, type, table,
                                          field, filter, end);

            // Add object to AutoPartition/AutoPartitionContainer's children
            parent.addChild(obj);

            return obj;
        }
    }

}
