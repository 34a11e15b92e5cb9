/*
 * Lets the user pick a database table and define query rows that match the table's columns against
 * event fields, as the fourth step of the event enrichment wizard. The constructor reads the
 * results of steps 2 and 3 from the shared wizard data and builds the table and query panels. It
 * then restores any earlier state of this step, which is stored under "step4Info". Choosing or
 * typing a table runs schema discovery through the step 3 discoverer; this updates the shared
 * SQLOrgNodeBagCustomization and resets the query rows to the first one. On leaving, read() turns
 * the rows into a filter expression and stores this instance back into the wizard data.
 */
package com.velvedex.response.client.wizard;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.RadioBox;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.datasource.TableInfo;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.client.SQLOrgNodeBagCustomizationEditor;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.RespWizardException;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.dblayer.SQLOrgNodeBagCustomization;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Holds both the widgets and the user's selections, because a later visit and later steps read
 * this instance back from the wizard data under "step4Info".
 */
class EventEnrichWizardStep4 extends AbstractEventHandleWizardStep {

    NCGroupBox dbTableBox;
    NCGroupBox filterBox;

    LinePanel panel;
    NCPanel dbTableLp;
    NCPanel queryLp;
    NCPanel moreLp;
    NCPanel filterLp;
    NCPanel labelLp;
    NCPanel bgPanel;

    NCLabelArea externalLb;
    NCLabelArea operatorLb;
    NCLabelArea eventLb;

    JScrollPane queryFilterJSP;

    NCTextField tableNameTF;

    RadioBox matchKey;

    Command newCmd;
    Command deleteCmd;
    Command discoverCmd;

    NCChoice showDbC;
    NCChoice showSchemaC;
    NCChoice tableC;
    NCChoice addFieldC;
    NCChoice addEventC;
    NCChoice queryMarkC;
    NCChoice newEventC;
    NCChoice newFieldC;
    NCChoice newMarkC;

    /**
     * A flat list of pairs, each a Vector of [choice items, selected item]; getFilter appends
     * three of them per query row and rebuildFilterLp reads them back in the same order.
     */
    Vector filterVector;
    TableInfo newTable;

    /**
     * Stays empty until a table has been chosen and discovered; read() refuses to go on while it
     * is empty.
     */
    String newTableName = "";
    /**
     * TableManager sets catalog in catalog mode and schema in schema mode; the other one stays
     * null, and both are passed to getTables.
     */
    String catalog;
    String schema;

    SQLOrgNodeBagCustomizationEditor.DatabaseChoice currentDatabaseChoice;

    SQLOrgNodeBagCustomization current;
    SQLSchemaDiscovererIfc sqlSchemaDiscover;

    /**
     * Filled by read() through getFilter and handed to later steps by getFilterExpr.
     */
    String filterExpr;

    boolean supportTableDis;
    boolean supportsSchemaDis;
    boolean supportsCatalogDis;
    /**
     * getFilter clears it when "Match Any Row" is chosen, and setCurrentObject uses it to restore
     * that radio choice on a later visit.
     */
    boolean matchAllRow = true;

    /**
     * Event field names from step 2; the integer list feeds the rows for integer columns and also
     * decides how getFilter quotes a value.
     */
    String[] eventIntFields;
    String[] eventFields;


    /**
     * Needs step 2 and step 3 data in the wizard. The discovery flags must be set before
     * buildPanel, which picks the table widgets from them, and the panels must exist before
     * setCurrentObject fills them.
     */
    public EventEnrichWizardStep4() {

        EventEnrichWizardStep2 step2P = (EventEnrichWizardStep2) getWizardData().getData("step2Info");
        currentDatabaseChoice = step2P.getDbChoice();

        eventIntFields = step2P.getEventIntFields();
        eventFields = step2P.getEventFields();

        supportTableDis = currentDatabaseChoice.supportsTableDiscovery();
        supportsSchemaDis = currentDatabaseChoice.supportsSchemaDiscovery();
        supportsCatalogDis = currentDatabaseChoice.supportsCatalogDiscovery();

        buildPanel();

        setCurrentObject();
    }

    /**
     * Builds the table box and the query box. Without table discovery the user types a name and
     * presses Discover. Otherwise a catalog or schema selector, when supported, loads tables into
     * tableC through TableManager.
     */
    private void buildPanel() {
        Dimension Big_Prefer_Size = new Dimension(184, 22);
        Dimension Small_Prefer_Size = new Dimension(88, 22);

        // Step 3 supplies the shared customization that holds the JDBC settings, and also the
        // discoverer; schema discovery later writes its results back into that same object.
        final EventEnrichWizardStep3 step3P = (EventEnrichWizardStep3) getWizardData().getData("step3Info");
        current = step3P.getCurrentCustomization();

        sqlSchemaDiscover = step3P.getSchemaDiscovererIfc();

        // Database Table

        dbTableBox = new NCGroupBox("Database Table", true);

        dbTableLp = new NCPanel();
        dbTableLp.setLayout(new BoxLayout(dbTableLp, BoxLayout.X_AXIS));

        if (!supportTableDis) {
            dbTableLp.add(Box.createHorizontalStrut(5));
            dbTableLp.add(new NCLabelArea("Table Name:"));
            dbTableLp.add(Box.createHorizontalStrut(15));
            tableNameTF = new NCTextField();
            tableNameTF.setPreferredSize(new Dimension(190, 25));
            dbTableLp.add(tableNameTF);
            dbTableLp.add(Box.createHorizontalStrut(15));

            discoverCmd = new Command() {
                public boolean doit(Object client) throws Exception {

                    // The name is kept only once its schema is discovered.
                    discoverTableSchema(tableNameTF.getText());
                    newTableName = tableNameTF.getText();
                    return true;
                }

                public boolean canDoCommand() {
                    return true;
                }

                public String getText() {
                    return "Discover ";
                }

                public String getDescription() {
                    return "Discover Table Schema";
                }
            };

            dbTableLp.add(new CmdButton(discoverCmd));
            dbTableLp.add(Box.createHorizontalStrut(10));
        }
        else {
            Dimension dsize = new Dimension(150, 22);

            // Catalog discovery takes precedence over schema discovery, so only one of the two
            // selectors is ever created.
            if (supportsCatalogDis) {
                String[] dbNames = step3P.getCatalogs();

                showDbC = new NCChoice(dbNames);
                setWizardCompSize(showDbC, dsize);
                dbTableLp.add(Box.createHorizontalStrut(5));
                dbTableLp.add(new NCLabel("Database"));
                dbTableLp.add(Box.createHorizontalStrut(5));
                dbTableLp.add(showDbC);
                dbTableLp.add(Box.createHorizontalStrut(15));
                showDbC.addActionListener(new TableManager());
            }
            else if (supportsSchemaDis) {
                String[] schemaNames = step3P.getSchemas();

                showSchemaC = new NCChoice(schemaNames);
                setWizardCompSize(showSchemaC, dsize);
                dbTableLp.add(new NCLabel("Schema"));
                dbTableLp.add(Box.createHorizontalStrut(5));
                dbTableLp.add(showSchemaC);
                dbTableLp.add(Box.createHorizontalStrut(15));
                showSchemaC.addActionListener(new TableManager());
            }

            dbTableLp.add(new NCLabel("Table"));
            dbTableLp.add(Box.createHorizontalStrut(5));

            tableC = new NCChoice();
            // Each table selection rediscovers the schema. The TableInfo's string form is used as
            // the name, and on failure the name is cleared so that read() blocks until discovery
            // succeeds.
            tableC.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    NCChoice nc = (NCChoice) actionEvent.getSource();
                    newTable = (TableInfo) ((NCChoice) actionEvent.getSource()).getSelectedItem();
                    newTableName = newTable +"";

                    try {
                        discoverTableSchema(newTableName);
                    } catch (Exception e) {
                        newTableName = "";
                        Debug.printStackTrace(e);
                    }
                }
            });
            setWizardCompSize(tableC, new Dimension(210, 22));
            dbTableLp.add(tableC);
            dbTableLp.add(Box.createHorizontalStrut(8));
        }

        // structure of the database table panel

        dbTableBox.setLayout(new BoxLayout(dbTableBox, BoxLayout.Y_AXIS));
        dbTableBox.add(Box.createVerticalStrut(5));
        dbTableBox.add(dbTableLp);
        dbTableBox.add(Box.createVerticalStrut(5));

        // Database Query

        filterBox = new NCGroupBox("Database Query", true);
        filterBox.setPreferredSize(new Dimension(450, 180));
        filterBox.setLayout(new BorderLayout());

        addFieldC = new NCChoice();
        // This listener and the one added below both run on each selection in the first row's
        // field choice.
        addFieldC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                newCmd.publish();
            }
        });
        setWizardCompSize(addFieldC, Big_Prefer_Size);

        addEventC = new NCChoice();
        setWizardCompSize(addEventC, Big_Prefer_Size);
        // Refills the first row's operator and event choices to suit the column type of the chosen
        // field.
        addFieldC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

                try {
                    // An empty event field array from step 2 throws here, and that exception is
                    // reported below.
                    fillRowChoices((String) ((NCChoice) actionEvent.getSource()).getSelectedItem(), queryMarkC, addEventC);
                } catch (Exception e) {
                    Debug.printStackTrace(e);
                    Response.catchException(e);
                }
            }
        });

        queryMarkC = new NCChoice();
        setWizardCompSize(queryMarkC, Small_Prefer_Size);

        // The first query row: field, operator and event field, in the left-to-right order that
        // getFilter relies on.
        queryLp = new NCPanel();
        queryLp.setLayout(new BoxLayout(queryLp, BoxLayout.X_AXIS));
        queryLp.add(addFieldC);
        queryLp.add(queryMarkC);
        queryLp.add(addEventC);

        filterLp = new NCPanel();
        filterLp.setLayout(new BoxLayout(filterLp, BoxLayout.Y_AXIS));

        labelLp = new NCPanel();
        labelLp.setLayout(new BoxLayout(labelLp, BoxLayout.X_AXIS));
        externalLb = new NCLabelArea("External Field:", SwingConstants.LEFT);
        externalLb.setPreferredSize(Big_Prefer_Size);
        labelLp.add(externalLb);
        operatorLb = new NCLabelArea("Operator:", SwingConstants.LEFT);
        operatorLb.setPreferredSize(Small_Prefer_Size);
        labelLp.add(operatorLb);
        eventLb = new NCLabelArea("Event Field:");
        eventLb.setPreferredSize(Big_Prefer_Size);
        eventLb.setAlignment(SwingConstants.LEFT);
        labelLp.add(eventLb);

        filterLp.add(queryLp);

        queryFilterJSP = new JScrollPane();
        queryFilterJSP.setPreferredSize(new Dimension(440, 180));

        bgPanel = new NCPanel();
        bgPanel.setLayout(new BorderLayout());
        bgPanel.add(filterLp, BorderLayout.CENTER);
        // The label row sits NORTH of the rows, so it stays above them as rows are added inside
        // the scroll pane.
        bgPanel.add(labelLp, BorderLayout.NORTH);

        queryFilterJSP.setViewportView(bgPanel);

        queryFilterJSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        queryFilterJSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        filterBox.add(queryFilterJSP, BorderLayout.CENTER);

        moreLp = new NCPanel();
        moreLp.setLayout(new BoxLayout(moreLp, BoxLayout.X_AXIS));

        // Appends a query row of three choices sized like the first row. Its field choice lists
        // the columns of the last discovered schema, and it is enabled only once the first row has
        // a field selected.
        newCmd = new Command() {
            public boolean doit(Object client) throws Exception {

                NCPanel newqueryLp = new NCPanel();
                newqueryLp.setLayout(new BoxLayout(newqueryLp, BoxLayout.X_AXIS));

                newFieldC = new NCChoice();
                // getSize returns the on-screen size, so the new row matches the first row as it
                // is laid out.
                setWizardCompSize(newFieldC, addFieldC.getSize());

                newEventC = new NCChoice();
                setWizardCompSize(newEventC, addEventC.getSize());

                newMarkC = new NCChoice();
                setWizardCompSize(newMarkC, queryMarkC.getSize());

                newFieldC.setItems(current.getUserParameters().getUserParameterNames());
                // These final copies let this row's listener fill its own operator and event
                // choices, because the newMarkC and newEventC fields are overwritten each time
                // another row is added.
                final NCChoice rowMarkC = newMarkC;
                final NCChoice rowEventC = newEventC;

                newFieldC.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        deleteCmd.publish();

                        try {
                            fillRowChoices((String) ((NCChoice) actionEvent.getSource()).getSelectedItem(), rowMarkC, rowEventC);
                        } catch (Exception e) {
                            Debug.printStackTrace(e);
                        }
                    }
                });

                newqueryLp.add(newFieldC);
                newqueryLp.add(newMarkC);
                newqueryLp.add(newEventC);
                newqueryLp.validate();

                // New rows are added after the first row, and getFilter reads them in this panel
                // order.
                filterLp.add(newqueryLp);
                queryFilterJSP.validate();

                filterLp.repaint();

                return true;
            }

            public boolean canDoCommand() {
                return addFieldC != null && addFieldC.getSelectedItem() != null;
            }

            public String getText() {
                return "More Rows";
            }

            public String getDescription() {
                return "create more filter";
            }

            public Image getImage() {
                return ORBClient.getImage("more_filter_rows.gif", true);
            }
        };

        // Removes the last query row but never the first one (queryLp), which discoverTableSchema
        // puts back when it clears the panel. Returns false when only that row remains.
        deleteCmd = new Command() {
            public boolean doit(Object client) throws Exception {

                if (filterLp.getComponents().length <= 1) {
                    return false;
                }
                else {
                    filterLp.remove(filterLp.getComponents().length - 1);
                    filterLp.validate();
                    queryFilterJSP.validate();
                    filterLp.repaint();

                    return true;
                }
            }

            public boolean canDoCommand() {
                // Becomes enabled once any extra row has been created, by newCmd or
                // rebuildFilterLp; removing rows does not reset newFieldC.
                return newFieldC != null;
            }

            public String getText() {
                return "Fewer Rows";
            }

            public String getDescription() {
                return "Delete filter";
            }

            public Image getImage() {
                return ORBClient.getImage("fewer_filter_rows.gif", true);
            }
        };

        // getFilter reads the selected label to decide whether rows are joined with AND or with
        // OR.
        matchKey = new RadioBox("", new String[]{"Match All Rows", "Match Any Row"});
        matchKey.setBorder(BorderFactory.createEmptyBorder());
        matchKey.setPreferredSize(new Dimension(50, 46));

        // structure the button panel

        NCPanel btnP = new NCPanel();
        btnP.setLayout(new BoxLayout(btnP, BoxLayout.Y_AXIS));

        Dimension preferBs = new Dimension(130, 23);
        AbstractButton moreB = new CmdButton(preferBs, newCmd);
        moreB.setHorizontalTextPosition(SwingConstants.RIGHT);

        AbstractButton deleteB = new CmdButton(preferBs, deleteCmd);
        deleteB.setHorizontalTextPosition(SwingConstants.LEFT);

        btnP.add(Box.createVerticalStrut(4));
        btnP.add(moreB);
        btnP.add(Box.createVerticalStrut(2));
        btnP.add(deleteB);
        btnP.add(Box.createVerticalStrut(4));

        moreLp.add(btnP);
        moreLp.add(Box.createHorizontalStrut(100));
        moreLp.add(matchKey);

        filterBox.add(moreLp, BorderLayout.SOUTH);
    }

    public String getName() {
        return "Event Enrichment Wizard - Data Source Lookup.  Step 4 of 6";
    }

    /**
     * Each call creates a fresh step, so state passes between steps only through the wizard data.
     */
    public WizardStep getPreviousStep() {
        return new EventEnrichWizardStep3();
    }

    public WizardStep getNextStep() {
        return new EventEnrichWizardStep5();
    }


    /**
     * Builds the page on the first call and caches it in panel, so later calls return the same
     * component.
     */
    public Component getConcreteComponent() {

        if (panel == null) {
            panel = new LinePanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            NCPanel p = new NCPanel();
            p.setLayout(new FlowLayout(FlowLayout.LEFT));
            p.setPreferredSize(new Dimension(490, 30));
            p.add(new NCLabelArea("Select the table that stores the required information:"));
            panel.add(p);
            panel.add(dbTableBox);
            panel.add(Box.createVerticalStrut(5));

            p = new NCPanel();
            p.setLayout(new FlowLayout(FlowLayout.LEFT));
            p.add(new NCLabelArea("Query the database by matching the following external fields with fields in the event:"));
            panel.add(p);
            panel.add(filterBox);
        }
        return panel;
    }

    /**
     * Runs when leaving the step. It requires a discovered table, clears step 5 data if the table
     * changed, builds the filter expression and stores this instance as step4Info.
     */
    public void read() throws Exception {

        // check to see if table is discovered

        if (newTableName.equals("")) {
            throw new RespWizardException("Please select the table that stores information first");
        }
        // This is the instance stored by an earlier visit, or null on the first visit.
        EventEnrichWizardStep4 p4 = (EventEnrichWizardStep4) getWizardData().getData("step4Info");

        // Step 5 data depends on the table, so it is dropped only when the name differs from the
        // stored one; on a first visit any step 5 data is kept.
        if (p4 != null && !newTableName.equals(p4.getTableName())) {

            if (getWizardData().containsData("step5Info"))
                getWizardData().removeData("step5Info");
        }

        filterExpr = getFilter();

        getWizardData().putData("step4Info", this);
    }

    /**
     * Delegates to step 3, which holds the discoverer this step used.
     */
    public void cleanup() {
        EventEnrichWizardStep3 p3 = (EventEnrichWizardStep3) getWizardData().getData("step3Info");
        if (p3 != null) p3.cleanup();
    }

    /**
     * Uses == and so matches only the same String instances held in eventIntFields; fillRowChoices
     * fills the integer event choices from that array.
     */
    private boolean fieldisInteger(String field) {
        for (int i = 0; i < eventIntFields.length; i++) {

            if (eventIntFields[i] == field) {
                return true;
            }
        }
        return false;
    }


    // Getter methods

    private boolean isMatchAllRows() {
        return matchAllRow;
    }

    private Vector getFilterVector() {
        return filterVector;
    }

    private String getSelectedSchema() {
        return schema;
    }

    private String getSelectedDBC() {
        return catalog;
    }

    private TableInfo getSelectedTableC() {
        return newTable;
    }

    /**
     * Every row is a container of three NCChoice components, so j is 0 for the field, 1 for the
     * operator and 2 for the event field. A blank selection adds nothing to the expression or to
     * filterVector.
     */
    private String getFilter() {

        // Appended after every row, and the last copy is trimmed off at the end.
        String matchScope = " + \" AND \" + ";

        if (((String) matchKey.getSelectedItem()).equals("Match Any Row")) {
            matchScope = " + \" OR \" + ";
            matchAllRow = false;
        }

        String lastFilter = "";
        String newFilter = "";
        StringBuffer filterExpr = new StringBuffer();
        String[] comptype;
        String itemType;
        Component[] comps = filterLp.getComponents();

        for (int i = 0; i < comps.length; i++) {
            Component[] subcomps = ((Container) comps[i]).getComponents();

            for (int j = 0; j < subcomps.length; j++) {
                itemType = (String) ((NCChoice) subcomps[j]).getSelectedItem();
                comptype = ((NCChoice) subcomps[j]).getItems();

                if (itemType != null && !itemType.equals("")) {
                    if (filterVector == null) {
                        filterVector = new Vector();
                    }

                    Vector aFilterVector = new Vector();
                    aFilterVector.addElement(comptype);
                    aFilterVector.addElement(itemType);

                    filterVector.addElement(aFilterVector);

                    if (j == 0) {
                        newFilter = "\" " + itemType;
                    }
                    else if (j == 1) {
                        newFilter = itemType + " \" + ";
                    }
                    else if (j == 2) {
                        String contentType = "";

                        // Integer event fields are inserted bare; any other field is wrapped in
                        // single quotes so the value is compared as a string literal.
                        if (fieldisInteger(itemType)) {
                            contentType = "@" + itemType;
                        }
                        else {
                            contentType = "\"'\" +" + "@" + itemType + "+" + "\"'\"";
                        }

                        newFilter = contentType + matchScope;
                    }

                    filterExpr.append(newFilter);
                }
            }
        }

        // Take one row (ID, =, Node) where Node is not an integer field and Match All is set. It
        // produces the pieces: quote-space-ID, then = quote plus, then the quoted @Node followed
        // by the AND joiner. Trimming the final joiner leaves " ID= " + "'" +@Node+"'". An integer
        // field Count instead gives " ID= " + @Count.
        lastFilter = filterExpr.substring(0, filterExpr.length() - matchScope.length());

        return lastFilter;
    }

    /**
     * Restores the selections stored by an earlier visit of this step; on the first visit nothing
     * is stored and the page keeps its defaults.
     */
    private void setCurrentObject() {

        EventEnrichWizardStep4 tempStep = (EventEnrichWizardStep4) getWizardData().getData("step4Info");

        if (tempStep != null) {
            if (supportTableDis) {
                if (supportsCatalogDis) {
                    // In JComboBox, setSelectedItem fires the action listeners. Here that runs
                    // TableManager, which reloads the tables and reselects the stored table, whose
                    // listener rediscovers the schema and sets newTableName.
                    showDbC.setSelectedItem(tempStep.getSelectedDBC());
                }
                else if (supportsSchemaDis) {
                    showSchemaC.setSelectedItem(tempStep.getSelectedSchema());
                }
            }
            else {

                // A typed name is restored as already discovered, without running the Discover
                // command again.
                tableNameTF.setText(tempStep.getTableName());
                newTableName = tempStep.getTableName();
            }

            // Runs after the selections above, so the rows it restores are not reset by schema
            // discovery, which clears the query panel.
            rebuildFilterLp(tempStep.getFilterVector());
            if (!tempStep.isMatchAllRows()) matchKey.setSelectedLabel("Match Any Row");
        }
    }

    /**
     * Expects the layout that getFilter writes. Entries 0 to 2 fill the first row's field,
     * operator and event choices, and each later group of three builds one more row. The vector
     * must therefore hold at least three entries, and three per row.
     */
    private void rebuildFilterLp(Vector oldFilterVector) {

        // 0-set up addFieldC

        addFieldC.setItems((Object[]) ((Vector) oldFilterVector.elementAt(0)).elementAt(0));
        addFieldC.setSelectedItem(((Vector) oldFilterVector.elementAt(0)).elementAt(1));

        // 1-set up queryMarkC

        queryMarkC.setItems((Object[]) ((Vector) oldFilterVector.elementAt(1)).elementAt(0));
        queryMarkC.setSelectedItem(((Vector) oldFilterVector.elementAt(1)).elementAt(1));

        // 2-set up addEventC

        addEventC.setItems((Object[]) ((Vector) oldFilterVector.elementAt(2)).elementAt(0));
        addEventC.setSelectedItem(((Vector) oldFilterVector.elementAt(2)).elementAt(1));



        // For a vector of 9 entries, i takes the values 3 and 6, which adds two rows after the
        // first.
        for (int i = 3; i < oldFilterVector.size(); i = i + 3) {

            NCPanel newqueryLp = new NCPanel();
            newqueryLp.setLayout(new BoxLayout(newqueryLp, BoxLayout.X_AXIS));

            newFieldC = new NCChoice();
            newEventC = new NCChoice();
            newMarkC = new NCChoice();
            final NCChoice rowMarkC = newMarkC;
            final NCChoice rowEventC = newEventC;
            // The same row listener that newCmd attaches, bound to this row's own operator and
            // event choices.
            newFieldC.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        deleteCmd.publish();   
                        try {
                            fillRowChoices((String) ((NCChoice) actionEvent.getSource()).getSelectedItem(), rowMarkC, rowEventC);
                        } catch (Exception e) {
                            Debug.printStackTrace(e);
                        }
                    }
                });
            // Restored rows take the first row's preferred sizes, because the page may not be laid
            // out yet.
            newFieldC.setPreferredSize(addFieldC.getPreferredSize());
            
            newEventC.setPreferredSize(addEventC.getPreferredSize());
            newMarkC.setPreferredSize(queryMarkC.getPreferredSize());

            // 3,6,9..---- newFieldC

            newFieldC.setItems((Object[]) ((Vector) oldFilterVector.elementAt(i)).elementAt(0));
            newFieldC.setSelectedItem(((Vector) oldFilterVector.elementAt(i)).elementAt(1));


            // 4,7,10. ----newMarkC

            newMarkC.setItems((Object[]) ((Vector) oldFilterVector.elementAt(i + 1)).elementAt(0));
            newMarkC.setSelectedItem(((Vector) oldFilterVector.elementAt(i + 1)).elementAt(1));


            // 5,8,11---- newEventC

            newEventC.setItems((Object[]) ((Vector) oldFilterVector.elementAt(i + 2)).elementAt(0));
            newEventC.setSelectedItem(((Vector) oldFilterVector.elementAt(i + 2)).elementAt(1));

            newqueryLp.add(newFieldC);
            newqueryLp.add(newMarkC);
            newqueryLp.add(newEventC);
            filterLp.add(newqueryLp);
        }

        filterLp.validate();
        filterLp.repaint();
        queryFilterJSP.validate();
    }

    /** Fills a row's operator and event field choices from the column type of the chosen field. */
    private void fillRowChoices(String selectedField, NCChoice markC, NCChoice eventC) throws Exception {
        // Integer columns get all six comparisons; other column types get only equality and
        // inequality.
        String[] marks = new String[]{"=", "<>", ">", ">=", "<", "<="};
        String[] stringOp = new String[]{"=", "<>"};

        // Looks the type up in the parameters that discoverTableSchema stored in current.
        int type = current.getUserParameters().getUserParameterType(selectedField);

        // type 2 is an integer column
        if (type == UserParameters.INTEGER_TYPE) {
            markC.setItems(marks);
            markC.setSelectedItem(marks[0]);

            eventC.setItems(eventIntFields);
            // Assumes the event field arrays from step 2 are non-empty; indexing [0] throws otherwise.
            eventC.setSelectedItem(eventIntFields[0]);
        }
        else {
            markC.setItems(stringOp);
            markC.setSelectedItem(stringOp[0]);

            eventC.setItems(eventFields);
            eventC.setSelectedItem(eventFields[0]);
        }
    }

    /**
     * Shared by the catalog and schema selectors, only one of which exists. It records the
     * selection, lists that container's tables and fills tableC, which selects the first table and
     * so starts its discovery.
     */
    class TableManager implements ActionListener {

        public void actionPerformed(ActionEvent actionEvent) {
            JComboBox b = (NCChoice) actionEvent.getSource();

            if (supportsCatalogDis) {
                catalog = (String) b.getSelectedItem();
            }
            else if (supportsSchemaDis) {
                schema = (String) b.getSelectedItem();
            }

            try {
                TableInfo tableNames[] = sqlSchemaDiscover.getTables(
                        current.getJDBCDriver(), current.getJDBCURLS(), current.getDbUsername(),
                        current.getDbPassword(), catalog, schema, null);

                // When no tables are returned, tableC keeps its earlier items and only a message
                // is shown.
                if (tableNames != null && tableNames.length > 0) {
                    tableC.setItems(tableNames);
                    tableC.setSelectedItem(tableNames[0]);
                }
                else {
                    MsgDialog mgDialog = new MsgDialog(AwtUtils.getJFrame(tableC),
                            MsgDialog.BUTTONS_OK,
                            MsgDialog.IMAGE_NONE,
                            "No table available",
                            "No table available with current configuration");
                    mgDialog.setVisible(true);
                    if (mgDialog.getResult()) {
                        mgDialog.setVisible(false);
                    }
                }
            } catch (Exception e) {
                Debug.printStackTrace(e);

                MsgDialog mgDialog = new MsgDialog(AwtUtils.getJFrame(tableC),
                        MsgDialog.BUTTONS_OK,
                        MsgDialog.IMAGE_NONE,
                        "No table avalable",
                        "Could not query database for autodiscovery ");
                mgDialog.setVisible(true);
                if (mgDialog.getResult()) {
                    mgDialog.setVisible(false);
                }
            }

            // A table stored by an earlier visit replaces the first-table default, which restores
            // the previous choice when setCurrentObject runs.
            EventEnrichWizardStep4 tempStep = (EventEnrichWizardStep4) getWizardData().getData("step4Info");

            if (tempStep != null) {
                TableInfo tempTable = tempStep.getSelectedTableC();
                tableC.setSelectedItem(tempTable);
            }
        }
    }

    SQLOrgNodeBagCustomization getSQLCustomization() {
        return current;
    }

    /**
     * read() on a later instance compares against this to detect a table change.
     */
    String getTableName() {
        return newTableName;
    }

    String getFilterExpr() {
        return filterExpr;
    }

    /**
     * Builds the qualified name, asks the step 3 discoverer for the table's columns and, on
     * success, stores them in current and resets the query rows. If discovery returns null it
     * throws before anything in current is changed.
     */
    private void discoverTableSchema(String tablename) throws Exception {
        String schema = "";

        // In catalog mode the selected catalog is used as the name prefix. Otherwise, in schema
        // mode, the schema selection is used.
        if (supportsCatalogDis) {
            schema = (String) showDbC.getSelectedItem();
        }
        else if (supportsSchemaDis) {
            schema = (String) showSchemaC.getSelectedItem();
        }

        // For schema "sales", separator "." and table "orders", the name is sales.orders. An empty
        // or "NONE" selection drops the separator and leaves just orders. Without catalog or
        // schema discovery the typed name is used as it stands.
        String sep = currentDatabaseChoice.getCatalogSeparator();
        if (schema.length() < 1 || schema.equals("NONE")) sep = "";
        String tableName = schema + sep + tablename;

        // Informix takes only the last dot-separated part of the name
        if (currentDatabaseChoice.toString().equals("Informix")) {
            // For example, sales.orders becomes orders.
            StringTokenizer st = new StringTokenizer(tableName, ".");
            while (st.hasMoreTokens()) {
                tableName = st.nextToken();
            }
        }

        UserParameters schemaInfo = sqlSchemaDiscover.getTableSchema(
                current.getJDBCDriver(), current.getJDBCURLS(), current.getDbUsername(),
                current.getDbPassword(), tableName, "", current.getUseSemicolon(), null);

        if (schemaInfo == null) {
            throw new RespException("Could not discover schema. Some information may be incorrect or the schema may not be discoverable using schema discovery agent.");
        }

        current.setTableName(tableName);
        current.setUserParameters(new UserParametersWithDefaults(schemaInfo));
        String[] fieldNames = schemaInfo.getUserParameterNames();

        // Only the first row is kept, since extra rows list the columns of the previous table.
        filterLp.removeAll();
        filterLp.add(queryLp);

        filterLp.invalidate();
        filterLp.validate();
        filterLp.repaint();

        // The first column is selected, and then becomes the default key and display name field;
        // an empty column list throws at fieldNames[0].
        addFieldC.setItems(fieldNames);
        addFieldC.setSelectedItem(fieldNames[0]);

        String keyFields = "" + addFieldC.getSelectedItem();
        String[] keys = new String[1];
        keys[0] = keyFields;
        
        current.setKeyFields(keys);
        current.setDisplayNameField(keyFields);
    }
}
