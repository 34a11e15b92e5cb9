/*
 * Collects a name for a new service of the class given by the window key, checks it, creates the
 * service through ORBClient and opens an editor on it. While open, the window is registered with
 * Response under windowKey. Window close, Cancel and a successful Apply each unregister the
 * current key before disposing. Apply rejects an empty name, or one already returned by
 * ORBClient.getAvailableServiceNames, with a RespException and leaves the window open; each time
 * the window is shown it is placed at posX, posY.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.RespException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NewServiceWindow extends NCFrame {
    Command acceptCmd;
    Command cancelCmd;
    String windowKey;
    String serviceClass;
    NCTextField serviceNameTF;
    int posX = 100;
    int posY = 100;

    public NewServiceWindow(String windowKey) throws Exception {
        super(windowKey);

        this.windowKey = windowKey;
        // serviceClass keeps the key passed in here even if resetWindowKey later changes
        // windowKey, so the service is always created with this class.
        this.serviceClass = windowKey;
        // The title is the text after the last dot, so a key "a.b.FooService" gives "FooService";
        // with no dot lastIndexOf returns -1 and the whole key is used.
        setTitle(windowKey.substring(windowKey.lastIndexOf(".") + 1));

        Response.registerModalWindow(this.windowKey, this);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Response.unregisterModalWindow(NewServiceWindow.this.windowKey);
                dispose();
            }
        });

        serviceNameTF = new NCTextField(new NoBlankSpaceTextInput(), "", 20);
        LinePanel fp = new LinePanel();
        fp.setFlowDirection(LinePanel.VERTICAL);
        fp.setFill(true);
        fp.add(new NCLabel("Service Name"));
        fp.add(serviceNameTF, 3, 1, false);

        ButtonPanel bp = new ButtonPanel(2);

        cancelCmd = new Command() {
            public String getText() {
                return "Cancel";
            }

            public boolean doit(Object target) throws Exception {
                // Reads the windowKey field when it runs, so after resetWindowKey it unregisters
                // the new key, not the one from construction.
                Response.unregisterModalWindow(windowKey);
                dispose();
                return true;
            }
        };

        acceptCmd = new Command() {
            public String getText() {
                return AwtUtils.getApplyCmd();
            }

            public Component getContextComponent() {
                return NewServiceWindow.this;
            }

            public boolean canDoCommand() {
                return true;
            }

            public boolean doit(Object target) throws Exception {
                // The name is checked before anything is created, so a thrown RespException leaves
                // no new service behind.
                String newName = serviceNameTF.getText();
                if (!newName.equals("")) {
                    String names[] = ORBClient.getAvailableServiceNames();
                    for (int i = 0; i < names.length; i++)
                        if (names[i].equals(newName))
                            throw new RespException("Service " + newName + " is already created. Service Name must be unique.");
                } else
                    throw new RespException("The Service Name must be included.");

                // The memento is fetched by name only after the service has been added, and the
                // editor is built on it.
                ORBClient.addService(serviceClass, newName, false);
                EditorWindow ew = new EditorWindow(ORBClient.getServiceMemento(newName, true));
                ew.setVisible(true);

                NewServiceWindow.this.setVisible(false);
                Response.unregisterModalWindow(windowKey);
                dispose();

                return true;
            }
        };
        bp.add(new CmdButton(acceptCmd));
        bp.add(new CmdButton(cancelCmd));
        bp.add(new CmdButton(new HelpCmd() {
            public String getHelpMap() {
                return "interface.system.window.addservice";
            }

        }));

        fp.add(bp, 3, 1, false);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fp, BorderLayout.SOUTH);

        setVisible(true);
        pack();
    }

    /**
     * Moves the modal registration: the old key is unregistered first, then this window is
     * registered under the new one.
     */
    public void resetWindowKey(String key) {
        Response.unregisterModalWindow(windowKey);
        windowKey = key;
        Response.registerModalWindow(windowKey, this);
    }

    /**
     * Only stores the position; it takes effect on the next setVisible call.
     */
    public void setNewServiceWindowLocation(int x, int y) {
        posX = x;
        posY = y;
    }

    public void setVisible(boolean vis) {
        setLocation(posX, posY);
        super.setVisible(vis);
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }
}
