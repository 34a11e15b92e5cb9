/*
 * Wraps a given component in a frame with Apply and Cancel buttons. Apply sends an ActionEvent
 * carrying AwtUtils.getApplyCmd to the registered ActionListeners and then disposes the frame,
 * while Cancel and the close box only dispose. If the component implements FormCheckable, the
 * frame subscribes to its form updates, and each update republishes the accept command, whose
 * canDoCommand reports the form's isFormOk. Showing the frame subscribes and hiding it
 * unsubscribes. The frame also keeps its own BasicPublisher for outside form subscribers and
 * reports its own form as always ok.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.DebugIfc;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class OKCancelFrame extends NCFrame implements DebugIfc {
    /**
     * Listener chain built by AWTEventMulticaster; it is null until a listener is added, which the
     * notify methods check before firing.
     */
    ActionListener acceptListeners;
    ButtonPanel buttonPanel;
    Component comp;
    boolean resizable = false;
    Command acceptCmd;
    Command cancelCmd;
    boolean subscribedToForm = false;
    Subscriber formSubscriber;

    /**
     * Separate from the wrapped component's publisher: subscribers passed to addFormSubscriber are
     * kept here.
     */
    protected BasicPublisher formPublisher = new BasicPublisher();

    public OKCancelFrame(String title,
                         Component comp)
    {
        super(title);

        setResizable(true);

        this.comp = comp;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(this.comp, BorderLayout.CENTER);

        ButtonPanel bp = new ButtonPanel(2);
        formPublisher.notifySubscribers(null, null);
        cancelCmd = new Command() {
            public String getText() {
                return "Cancel";
            }

            public boolean doit(Object target) throws Exception {
                dispose();
                return true;
            }
        };

        acceptCmd = new Command() {
            public String getText() {
                return AwtUtils.getApplyCmd();
            }

            public Component getContextComponent() {
                return OKCancelFrame.this;
            }

            public boolean canDoCommand() {
                // Without a form subscription Apply is always allowed.
                if(subscribedToForm)
                    return((FormCheckable) comp).isFormOk();

                return true;
            }

            public boolean doit(Object target) throws Exception {
                // If a listener throws, dispose is skipped and the exception leaves doit.
                notifyListenersAboutAccept();
                dispose();
                return true;
            }
        };
        bp.add(new CmdButton(acceptCmd));
        bp.add(new CmdButton(cancelCmd));
        getContentPane().add(bp, BorderLayout.SOUTH);

        tryToSubscribeToForm();
        pack();
    }

    protected void tryToSubscribeToForm() {
        // Only components implementing FormCheckable are watched; for any other component
        // canDoCommand stays true.
        if(comp instanceof FormCheckable) {
            FormCheckable fc = (FormCheckable) comp;
            formSubscriber = new Subscriber() {
                public void update(Object transmitter, Object message) {
                    acceptCmd.publish();
                }
            };
            fc.addFormSubscriber(formSubscriber);
            subscribedToForm = true;
            // Publishes once straight away, so the current form state is published without waiting
            // for an update.
            acceptCmd.publish();
        }
    }

    protected void tryToUnsubscribeFromForm() {
        // Removes the subscriber created by the most recent tryToSubscribeToForm call;
        // subscribedToForm stays true, so canDoCommand still consults the form.
        if(subscribedToForm) {
            FormCheckable fc = (FormCheckable) comp;
            fc.removeFormSubscriber(formSubscriber);
        }
    }

    public void setVisible(boolean vis) {
        if(vis)
            tryToSubscribeToForm();
        else
            tryToUnsubscribeFromForm();
        super.setVisible(vis);
    }

    public void addActionListener(ActionListener al) {
        // AWTEventMulticaster.add returns the other listener when one side is null, so the first
        // call simply stores al.
        acceptListeners = AWTEventMulticaster.add(acceptListeners, al);
    }

    public void removeActionListener(ActionListener al) {
        acceptListeners = AWTEventMulticaster.remove(acceptListeners, al);
    }

    void notifyListenersAboutAccept() {
        if(acceptListeners != null) {
            ActionEvent ae = new ActionEvent(OKCancelFrame.this, 0, AwtUtils.getApplyCmd());
            acceptListeners.actionPerformed(ae);
        }
    }

    /**
     * Sends the same kind of event as Apply, but with AwtUtils.getCancelCmd as its command, to the
     * same listener chain.
     */
    void notifyListenersAboutCancel() {
        if(acceptListeners != null) {
            ActionEvent ae = new ActionEvent(OKCancelFrame.this, 0, AwtUtils.getCancelCmd());
            acceptListeners.actionPerformed(ae);
        }
    }

    /**
     * @param subscriber Subscriber
     */
    public void addFormSubscriber(Subscriber subscriber) {
        formPublisher.addSubscriber(subscriber);
    }

    /**
     * @param subscriber Subscriber
     */
    public void removeFormSubscriber(Subscriber subscriber) {
        formPublisher.removeSubscriber(subscriber);
    }

    public void removeAllSubscribers() {
        formPublisher.removeAllSubscribers();
    }

    public boolean isFormOk() {
        return true;
    }

    public String getHelpMap() {
        return "interface.data.window.dataitemedit";
    }
}
