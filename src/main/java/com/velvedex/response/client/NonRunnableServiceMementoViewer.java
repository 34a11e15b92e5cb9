/*
 * Shows one service memento's name and stored log in a read-only text area, and can stream new log
 * lines into it while the Stream Log box is ticked. Ticking the box adds logSubscriber to the
 * current memento and unticking removes it, and setCurrentObject drops the subscription on the
 * previous memento before loading the next one's log. Streamed lines are appended on the Swing
 * event thread through one shared LogUpdater, and the area is cleared every LOG_SIZE lines.
 * Streaming stops once autoLogDuration milliseconds have passed since the box was ticked, and
 * after each login the current memento is fetched again and redisplayed.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.memento.ServiceMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NonRunnableServiceMementoViewer implements Editor {
    ServiceMemento current; //Current Service displayed.
    NCLabel serviceNameL; //Label for service name
    NCTextArea logTA; //Text area for log
    NCCheckbox logToFileCB; //Set whether the log is written to file
    NCCheckbox autoLogCB;
    /**
     * Added to or removed from the current memento by the Stream Log box and by setCurrentObject;
     * receiveUpdate runs for each update it is given.
     */
    ORBSubscriber logSubscriber;
    NCPanel panel;
    boolean isAdjusting = false;
    /**
     * Counts streamed lines since the last clear; loading a memento's stored log does not reset
     * it.
     */
    private int numLines;

    private static final int LOG_SIZE = 300;
    /**
     * Milliseconds, since it is compared with differences of System.currentTimeMillis: 1800000 ms
     * is 30 minutes.
     */
    private static final int LOG_DURATION = 1800000;

    /**
     * Zero until the Stream Log box is first ticked; while it is zero the duration limit in
     * receiveUpdate does not apply.
     */
    private long streamLogTimer = 0;
    private int autoLogDuration =
                    ConfigRepository.getIntegerProperty("client.props", "client.serviceviewer.streamlogduration", LOG_DURATION);
    private final boolean streamLoggingEnabled =
                    ConfigRepository.getBooleanProperty("client.props", "client.serviceviewer.enablestreamlogging", true);

    private final Runnable clearLogTARunnable = new Runnable() {
        public void run() {
            clearLogTA();
        }
    };

    Component getLogTextArea() {
        NCGroupBox logBox = new NCGroupBox("Log");

        logBox.setLayout(new BorderLayout());
        logBox.add(logTA, BorderLayout.CENTER);

        Container cont = new ButtonPanel();
        cont.add(logToFileCB);
        cont.add(autoLogCB);

        logBox.add(cont, BorderLayout.SOUTH);

        return (Component) logBox;
    }

    public NonRunnableServiceMementoViewer() {
        logTA = new NCTextArea(16, 44);
        logTA.setEditable(false);

        // One runnable is reused for every append; because each use goes through invokeAndWait,
        // its string has been appended before the next setUpdateString can replace it.
        final LogUpdater logAppendRunnable = new LogUpdater(this);

        logSubscriber = new ORBSubscriber() {
            public void receiveUpdate(SubscriptionInfo info, Object update) {
                // Example: with the box ticked at time T and the default duration, updates
                // arriving up to T+1800000 are shown and the first later one takes the else
                // branch.
                if(streamLogTimer == 0 || (System.currentTimeMillis() - streamLogTimer) <= autoLogDuration) {
                    numLines++;
                    // With LOG_SIZE 300, updates 1 to 300 only append; the 301st clears the area,
                    // resets the count to zero and is then appended.
                    if(numLines > LOG_SIZE) {
                        numLines = 0;
                        int docSize = logTA.getText().length();
                        try {
                            SwingUtilities.invokeAndWait((clearLogTARunnable));
                        } catch(Throwable e) {
                            Debug.printStackTrace(e);
                        }
                    }

                    logAppendRunnable.setUpdateString("" + update + "\n");
                    try {
                        SwingUtilities.invokeAndWait(logAppendRunnable);
                    } catch(Throwable e) {}
                } else {
                    logAppendRunnable.setUpdateString("Shutting down logger. Log duration exceeded.\n");
                    try {
                        SwingUtilities.invokeAndWait(logAppendRunnable);
                    } catch(Throwable e) {}
                    // Clearing the box leaves the unsubscribing to its change listener.
                    autoLogCB.setState(false);
                }
            }
        };

        serviceNameL = new NCLabel(200);
        serviceNameL.setText("No service selected");
        serviceNameL.setFont(AwtUtils.netcoolFont);

        //Set up CheckBox
        logToFileCB = new NCCheckbox("Log To File");
        logToFileCB.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Writes the box state to the current memento's log-to-file setting unless
                // isAdjusting is set; failures are only logged.
                if(!isAdjusting) {
                    try {
                        current.setLogToFile(logToFileCB.getState());
                    } catch(Exception ex) {
                        Debug.printStackTrace(ex);
                    }
                }
            }
        });

        autoLogCB = new NCCheckbox("Stream Log");
        autoLogCB.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // When streaming is disabled by configuration, a change in either direction only
                // appends a notice and never subscribes.
                if(streamLoggingEnabled) {
                    if(autoLogCB.getState()) {
                        // The duration window restarts each time the box is ticked.
                        streamLogTimer = System.currentTimeMillis();
                        Debug.log("ServiceMementoViewer subscribing to: " + current.getName());
                        try {
                            current.addLogSubscriber(logSubscriber);
                        } catch(Exception ex) {
                            Response.catchException(ex);
                        }
                    } else {
                        Debug.log("ServiceMementoViewer unsubscribing from: " + current.getName());
                        try {
                            current.removeLogSubscriber(logSubscriber);
                        } catch(Exception ex) {
                            Response.catchException(ex);
                        }
                    }
                } else {
                    logAppendRunnable.setUpdateString("Stream logging has been disabled by default\n" +
                                    "Please check the Readme for more details\n");
                    try {
                        SwingUtilities.invokeAndWait(logAppendRunnable);
                    } catch(Throwable ex) {}
                }
            }
        });

        //Add Subscriber to refresh current ServiceMemento on login
        ORBClient.addLoginSubscriber(new Subscriber() {
            public void update(Object transmitter, Object message) {
                try {
                    // Refetches the memento by its org node identifier instead of reusing the old
                    // object, then setCurrentObject moves the log subscription and reloads the
                    // log.
                    ServiceMemento sMem = (ServiceMemento) ORBClient.getOrgNodeMemento(current.getOrgNodeIdentifier(), false);

                    setCurrentObject(sMem);
                } catch(Exception ex) {
                    Debug.log("Error while re-getting ServiceMemento after login");
                    Debug.printStackTrace(ex);
                }
            }
        });
    }

    private void clearLogTA() {
        try {
            logTA.getDocument().remove(0, logTA.getDocument().getLength());
        } catch(Exception ex) {
            Debug.printStackTrace(ex);
        }
    }

    /**
     * Replaces the area's text with each enumerated entry on its own line, built into one string
     * and inserted in a single call.
     */
    private void populateLogTA(Enumeration enm) {
        clearLogTA();
        StringBuffer logcont = new StringBuffer();
        while(enm.hasMoreElements())
            logcont.append("" + enm.nextElement() + "\n");

        try {
            logTA.getDocument().insertString(0, new String(logcont), null);
        } catch(Exception ex) {
            Debug.printStackTrace(ex);
        }
    }

    /**
     * Builds a new panel on each call from the same label, text area and check boxes, with the top
     * line to the north and the log box in the center.
     */
    void buildAbstractComponent() {
        panel = new NCPanel(new BorderLayout());

        LinePanel top = (LinePanel) getTopLine();
        panel.add(top, BorderLayout.NORTH);
        panel.add(getLogTextArea(), BorderLayout.CENTER);
    }

    Component getTopLine() {
        LinePanel fp = new LinePanel();
        fp.setFill(false);

        fp.add(new NCLabel("Service:"));
        fp.setFill(true);
        fp.add(serviceNameL, true);
        fp.setFill(false);
        return (Component) fp;
    }

    public Component getComponent() {
        buildAbstractComponent();
        return panel;
    }

    public String getName() {
        return "ServiceMementoViewer";
    }

    /**
     * Always returns true; exceptions other than one from removing the old subscription propagate
     * to the caller.
     */
    public boolean setCurrentObject(Object obj) throws Exception {
        if(current != null) {
            try {
                // Dropping the previous memento's subscription first keeps its updates out of the
                // newly loaded log; a failure here is logged and loading goes on.
                current.removeLogSubscriber(logSubscriber);
            } catch(Exception ex) {
                Debug.log("Could not remove subscribers from last Service: " + current);
                Debug.printStackTrace(ex);
            }
        }

        current = (ServiceMemento) obj;
        Response.status("Loading service log...", logTA);
        Response.status("Loading service log...", logTA);

        populateLogTA(current.enumerateLog());
        serviceNameL.setText(current.getName());

        if(streamLoggingEnabled) {
            // The stored streamlog property, false by default, sets the box, whose listener adds
            // or removes the subscriber when the state changes; an already ticked box subscribes here.
            boolean streamLog =
                            ConfigRepository.getBooleanProperty("client.props", "client.serviceviewer.streamlog", false);
            if(streamLog && autoLogCB.getState())
                current.addLogSubscriber(logSubscriber);
            autoLogCB.setState(streamLog);

            Response.status("", logTA);
        }

        return true;
    }

    public void read() {
    }

    public Object getCurrentObject() {
        return current;
    }

    public String getHelpMap() {
        return "interface.system.window.systemmanager";
    }
}
