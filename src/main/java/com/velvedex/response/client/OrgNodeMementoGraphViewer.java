package com.velvedex.response.client;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.graph.DrawableGraphModel;
import com.velvedex.common.graph.GraphModel;
import com.velvedex.common.graph.GraphModelFactory;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

/**
 * A client-side GraphViewer, which builds a graphical representation
 * of an <B>OrgNodeMemento</B>'s graphable links in a <B>GraphCanvas</B>.
 * 
 */
public class OrgNodeMementoGraphViewer implements FocusListener, DebugIfc {
    /**
     * the <B>OrgNodeMemento</B> currently being viewed
     */
    OrgNodeMemento current;

    /**
     * the <B>NCPanel</B> which acts as this component's visible object
     */
    NCPanel mainPanel;

    /**
     * true if the panel has been built
     */
    boolean builtPanel = false;

    /**
     * An allocated <B>FilterSelector</B> which will allow the user to
     * select a filter on the GraphViewer's output
     */
    FilterSelector filterSelector;

    /**
     * An allocated <B>ImpactPathSelector</B> which allows the user to select
     * the path and depth values for an impact (and root cause) graph
     */
    ImpactPathSelector impactPathSelector;

    /**
     * <B>Command</B> to refresh the GraphViewer's graph data from the server
     */
    Command refreshGraphC;

    /**
     * <B>Command</B> to fit the graph model to the viewable canvas area
     */
    Command fitToViewC;

    /**
     * <B>Command</B> to zoom-in on the GraphCanvas
     */
    Command zoomInC;

    /**
     * <B>Command</B> to zoom-out of the GraphCanvas
     */
    Command zoomOutC;

    /**
     * <B>Command</B> to relayout the GraphCanvas
     */
    Command layoutC;

    /**
     * <B>Command</B> to update the graph view with new data
     */
    Command updateGraphCmd;

    /**
     * <B>ThreadedDialogedCommand</B> to update the GraphModel
     */
    ThreadedDialogedCommand updateGraphThreadedCmd;

    /**
     * A static cache of graph models intended to allow GraphCanvas objects
     * in graphing windows to operate on the same graph models.
     */
    static Hashtable graphModels;

    /**
     * the current GraphModel being displayed in the GraphViewer
     */
    DrawableGraphModel currGraphModel;

    /**
     * the GraphCanvas that will draw the graphical representation
     */
    GraphCanvas graphCanvas;

    /**
     * the maximum depth of node population to be shown on the current graph
     */
    int maxPopulateRank = 3;

    /**
     * true if this component is displayed and will receive a <B>FocusEvent.FOCUS_GAINED</B> event if the user
     * clicks on the component
     */
    public boolean focusGained = false;

    /**
     * true if the current object's graph has been shown (if true, this means we dont have to
     * update the graph just because the current object has changend)
     */
    public boolean showingCurrent = false;

    /**
     * Constructs the object
     */
    public OrgNodeMementoGraphViewer() {
        // If GraphCanvas construction throws, graphCanvas stays null and any later call through it
        // (setupPanel, getComponent, the commands) fails with a NullPointerException.
        try {
            graphCanvas = new GraphCanvas();
        } catch (Exception e) {
            Debug.println("Unable to create GraphCanvas");
        }
    }

    /**
     * Constructs the object, allowing the specification of a <B>FilterSelector</B>
     * 
     * @param fs
     *                the FilterSelector to be used in the GraphViewer
     */
    public OrgNodeMementoGraphViewer(FilterSelector fs) {
        // Runs the no-argument constructor first, so the GraphCanvas exists before the filter
        // selector is stored.
        this();
        filterSelector = fs;
    }

    /**
     * Return (and, if necessary, instantiate) the static table of
     * graph models
     */
    public Hashtable getGraphModelTable() {
        // The table is static and created lazily, so every viewer in the process shares one set of
        // models keyed by graphable key. A model built in one viewer is reused by another that
        // shows the same object.
        if (graphModels == null)
            graphModels = new Hashtable();

        return graphModels;
    }

    /**
     * @return
     *                the GraphCanvas object associated with the GraphViewer
     */
    public GraphCanvas getGraphCanvas() {
        return graphCanvas;
    }

    /**
     * Add a GraphModel to the GraphModelTable, keyed on the given name
     */
    public void addGraphModelToTable(String key, Object value) {
        // Removing and then putting gives the same end state as a plain put. Either way the newest
        // model wins for a key.
        if (getGraphModelTable().containsKey(key)) {
            removeGraphModelFromTable(key);
        }

        getGraphModelTable().put(key, value);
    }

    /**
     * Retrieves a GraphModel from the GraphModelTable which corresponds
     * to the given name
     */
    public GraphModel getGraphModelFromTable(String key) {
        // A missing key gives null. updateGraphModel reads null as "no cached model" and builds a
        // new one.
        if (getGraphModelTable().containsKey(key))
            return (GraphModel) getGraphModelTable().get(key);
        else
            return null;
    }

    /**
     * Remove the GraphModel for the graph associated with the given name
     */
    public void removeGraphModelFromTable(String key) {
        if (getGraphModelTable().containsKey(key))
            getGraphModelTable().remove(key);
    }

    /**
     * @return
     *                the current DrawableGraphModel for this GraphViewer
     */
    public DrawableGraphModel getCurrentGraphModel() {
        return currGraphModel;
    }

    /**
     * Provides the ability for an external <B>FilterSelector</B> to be associated with
     * the GraphViewer following construction of the object.
     * 
     * @param fs
     *                the filter selector to be used by the GraphViewer
     */
    public void setFilterSelector(FilterSelector fs) {
        filterSelector = fs;
    }

    /**
     * @return
     *                the graphable key of the given OrgNodeMemento's graphable
     *                object, for use in looking up an OrgNodeMemento's GraphModel in
     *                the GraphModelTable
     */
    public String getGraphModelName(OrgNodeMemento onm) {
        // Throws a NullPointerException if onm or its graphable object is null. Callers only pass
        // the non-null current object.
        return onm.getGraphableObject().getGraphableKey();
    }

    /**
     * Changes the target for the display and builds the graph model.
     * 
     * @see #focusGained
     */
    public boolean setCurrentObject(Object obj) throws Exception {
        // The cast throws ClassCastException for anything other than an OrgNodeMemento. A null
        // argument clears the view on the next update.
        current = (OrgNodeMemento) obj;
        // Marks the new object as not yet drawn, so a later focus gain draws it even when the
        // viewer has no focus now.
        showingCurrent = false;

        // Drawing is deferred until the viewer has focus, so switching objects while hidden does
        // not cost a server round trip.
        if (focusGained)
            showCurrent();

        return true;
    }

    /**
     * Updates the graph model. If a graph model for the current object is
     * already in the table, it will be used. Otherwise, a new graph model
     * will be built.
     * 
     * @see com.velvedex.common.graph.DrawableGraphModel
     */
    public void updateGraphModel() {
        (new Command() {
            public boolean doit(Object obj) throws Exception {
                // The panel may not have been built yet when an update arrives before
                // getComponent. setupPanel also creates updateGraphCmd, which is used below.
                if (!builtPanel) {
                    setupPanel();
                    builtPanel = true;
                }

                if (current != null) {
                    //check to see if GraphModel exists
                    String key = getGraphModelName(current);
                    // A cached model is reused as is. New data is only fetched when the key is
                    // absent or refresh has removed it.
                    currGraphModel = (DrawableGraphModel) getGraphModelFromTable(key);

                    if (currGraphModel != null) {
                        // Registers the canvas as a listener before the redraw, so the redraw
                        // reaches this canvas even if the model came from another viewer.
                        currGraphModel.addGraphModelListener(graphCanvas);
                        currGraphModel.redrawGraphModel();
                    } else {
                        // currGraphModel is null at this point, so updateGraphCmd creates a fresh
                        // model before populating it.
                        updateGraphCmd.doCommand(null);
                    }

                } else
                    graphCanvas.setGraph(null);

                return true;
            }
        }).doCommand(null);
    }

    public Object getCurrentObject() {
        return current;
    }

    public Object getSelectedObject() {
        // Only the first selected node is used. If getSelectedNode returns an empty array, this
        // throws ArrayIndexOutOfBoundsException.
        GraphNode gn = graphCanvas.getSelectedNode()[0];
        if (gn != null)
            return gn.getUserObject();

        return null;
    }

    public String getName() {
        return "GraphViewer";
    }

    /**
     * mainPanel must already exist. When it is null, add fails inside the try and is only logged,
     * and the commands built just before are kept.
     */
    public void setupPanel() {
        try {
            // The commands are built before layout, so they exist even if adding the canvas to the
            // panel fails.
            buildGraphCommands();

            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(graphCanvas.getComponent(), "Center");
        } catch (Exception e) {
            Debug.log("Unable to create GraphCanvas");
            Debug.printStackTrace(e);
        }
    }

    /**
     * Specifies the maximum rank for population of the current GraphModel
     */
    public void setMaxPopulateRank(int rank) {
        // Applies only to models created after this call, because updateGraphCmd copies the rank
        // into a new model. Each populate also passes the rank as the third argument.
        maxPopulateRank = rank;
    }

    public int getMaxPopulateRank() {
        return maxPopulateRank;
    }

    /**
     * Builds the graphing commands
     */
    public void buildGraphCommands() {
        updateGraphCmd = new Command() {
            public boolean doit(Object o) throws Exception {
                // Keeps an existing model (as on refresh, where the table entry was removed but
                // the model object kept) and only sets up a new one when none exists.
                if (currGraphModel == null) {
                    currGraphModel = (DrawableGraphModel) GraphModelFactory.createGraphModel();
                    currGraphModel.setMaxPopulateRank(maxPopulateRank);
                    currGraphModel.addGraphModelListener(graphCanvas);
                    // Layout style comes from the client.props "client.datalayout" setting,
                    // falling back to "hierarchical".
                    currGraphModel.setLayoutStyle(ConfigRepository.getProperty("client.props", "client.datalayout", "hierarchical"));
                }

                // The expensive populate runs through the threaded, dialoged command.
                updateGraphThreadedCmd.doCommand(null);
                return true;
            }
        };

        updateGraphThreadedCmd = new ThreadedDialogedCommand() {
            public Component getContextComponent() {
                return graphCanvas.getComponent();
            }

            public boolean doit(Object obj) throws Exception {
                // current can be cleared between scheduling and running, so a null object makes
                // this a no-op.
                if (current == null)
                    return true;

                // Positional arguments for populate: [0] impact path name, [1] filter, [2] max
                // rank as text. A null entry means no selector was supplied. impactPathSelector is
                // never assigned in this class, so [0] stays null unless another class sets it.
                String[] populateArgs = new String[3];
                populateArgs[0] = null;
                populateArgs[1] = null;
                populateArgs[2] = String.valueOf(maxPopulateRank);

                if (impactPathSelector != null)
                    populateArgs[0] = impactPathSelector
                            .getCurrentImpactPathName();

                if (filterSelector != null)
                    populateArgs[1] = filterSelector.getCurrentFilter();

                boolean[] graphFlags = {};

                // Clears the old contents first, so repeated updates do not pile nodes onto the
                // same model.
                currGraphModel.resetGraphModel();

                Graphable[] targets = {current.getGraphableObject()};

                currGraphModel.populate(targets, true, graphFlags, populateArgs);

                // A layout failure is shown to the user but does not stop the model from being
                // cached below.
                try {
                    currGraphModel.layoutGraphModel();
                } catch (Exception e) {
                    Debug.printStackTrace(e);
                    new MsgDialog(AwtUtils.getJFrame(mainPanel),
                            MsgDialog.BUTTONS_OK, MsgDialog.IMAGE_QUESTION, "Graphing Error", e
                                    .getMessage()).setVisible(true);
                }

                //adds this graph model to the table
                addGraphModelToTable(getGraphModelName(current), currGraphModel);
                return true;
            }

            public String getDescription() {
                return "Building Graph";
            }
        };

        refreshGraphC = new Command() {
            public boolean canDoCommand() {
                if (currGraphModel != null && current != null)
                    return true;
                return false;
            }

            public Image getImage() {
                return ORBClient.getImage("GlobeRefresh.gif", true);
            }

            public boolean doit(Object obj) throws Exception {
                //re-load this OrgNodeMemento
                removeGraphModelFromTable(getGraphModelName(current));
                currGraphModel.setModified(true);
                if (current.getOrgNodeIdentifier() != null) {
                    // The memento cache is cleared before the fetch, so getOrgNodeMemento gets
                    // fresh data instead of the cached copy. If the viewer has no focus,
                    // setCurrentObject only marks the object for later drawing.
                    ORBClient.invalidateOrgNodeMementoCache();
                    setCurrentObject(ORBClient.getOrgNodeMemento(current
                            .getOrgNodeIdentifier(), false));
                } else
                    updateGraphModel();
                return true;
            }

            public String getDescription() {
                return "Reload Graph Data From Server";
            }
        };

        fitToViewC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("fitToView.gif", true);
            }

            public boolean doit(Object arg) throws Exception {
                graphCanvas.fitToCanvas();
                return true;
            }

            public String getDescription() {
                return "Fit To View";
            }
        };

        zoomInC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("ZoomIn.gif", true);
            }

            public boolean doit(Object arg) throws Exception {
                graphCanvas.incrementZoom();
                return true;
            }

            public String getDescription() {
                return "Zoom In";
            }
        };

        zoomOutC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("ZoomOut.gif", true);
            }

            public boolean doit(Object arg) throws Exception {
                graphCanvas.decrementZoom();
                return true;
            }

            public String getDescription() {
                return "Zoom Out";
            }
        };

        layoutC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("orgchrtsmall.gif", true);
            }

            public boolean doit(Object arg) throws Exception {
                //relayout the graph model
                if (currGraphModel != null) {
                    try {
                        currGraphModel.refreshGraphModel();
                    } catch (Exception e) {
                        Debug.printStackTrace(e);
                        new MsgDialog(AwtUtils.getJFrame(mainPanel),
                                MsgDialog.BUTTONS_OK, MsgDialog.IMAGE_QUESTION, "Graphing Error",
                                e.getMessage()).setVisible(true);
                    }
                }

                return true;
            }

            public String getDescription() {
                return "Relayout Graph";
            }
        };
    }

    public Component getComponent() {
        // Builds the panel only once. The returned component is the canvas, not mainPanel, even
        // though the canvas is added to mainPanel.
        if (mainPanel == null) {
            mainPanel = new NCPanel();
            mainPanel.setBackground(AwtUtils.netcoolBGColor);

            setupPanel();

            // Set here as well, so later updates do not run setupPanel again and add the canvas
            // twice.
            builtPanel = true;
        }

        return graphCanvas.getComponent();
    }

    public void focusGained(FocusEvent e) {
        Debug.println("ONMGViewer: focusGained");
        // focusGained and showingCurrent are per instance, so each viewer tracks its own focus and
        // drawn state.
        focusGained = true;

        // Draws once per object change. Later focus gains for the same object skip the update.
        if (!showingCurrent) {
            try {
                showCurrent();
            } catch (Exception ex) {
                Response.catchException(ex);
            }
        }
    }

    public void focusLost(FocusEvent e) {
        Debug.println("ONMGViewer: focusLost");
        focusGained = false;
    }

    public void refresh() {
        // refreshGraphC stays null until the panel is built. Refresh is also skipped while no
        // graph model exists.
        if (refreshGraphC != null)
            if (refreshGraphC.canDoCommand())
                refreshGraphC.doCommand(null);
    }

    private void showCurrent() throws Exception {
        if (!builtPanel) {
            setupPanel();
            builtPanel = true;
        }

        updateGraphModel();
        // Set after the update is started, so if updateGraphModel throws, the flag stays false and
        // the next focus gain tries again.
        showingCurrent = true;
    }
}
