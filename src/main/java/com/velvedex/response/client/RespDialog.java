/*
 * Builds a dialog that puts a caller-supplied component in the centre and a row of command buttons
 * below it, chosen by one of the BUTTONS_ constants. The OK and Cancel buttons report to the
 * registered action listeners through one multicaster, told apart by the action command. When the
 * centre component can check its own form, showing the dialog subscribes to it so the OK button
 * follows the form's validity, and hiding the dialog removes that subscription. Help buttons
 * appear only when the centre component is an Editor.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.dialog.BaseDialog;
import com.velvedex.common.dialog.DialogDone;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.DebugIfc;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class RespDialog extends BaseDialog implements DebugIfc {

    /**
     * A value to create a dialog with no buttons
     */
    public static final int BUTTONS_NONE = 0;

    /**
     * A value to create a dialog with an OK button
     */
    public static final int BUTTONS_OK = 1;

    /**
     * A value to create a dialog with Yes and No buttons
     */
    public static final int BUTTONS_YESNO = 2;

    /**
     * A value to create a dialog with Accept (Apply) and Cancel buttons
     */
    public static final int BUTTONS_ACCEPTCANCEL = 3;

    /**
     * A value to create a dialog with OK and Cancel buttons
     */
    public static final int BUTTONS_OKCANCEL = 4;

    /**
     * A value to create a dialog with OK and Help buttons
     */
    public static final int BUTTONS_OKHELP = 5;

    /**
     * A value to create a dialog with OK, Cancel and Help buttons
     */
    public static final int BUTTONS_OKCANCELHELP = 6;

    /**
     * A value to display an Error image in the dialog
     */
    public static final int IMAGE_ERROR = 0;

    /**
     * A value to display an Exclamation Image in the dialog
     */
    public static final int IMAGE_EXCLAMATION = 1;

    /**
     * A value to display an Information Image in the dialog
     */
    public static final int IMAGE_INFORMATION = 2;

    /**
     * A value to display a Question Image in the dialog
     */
    public static final int IMAGE_QUESTION = 3;

    /**
     * Holds the buttons. The two help layouts replace it with a right-aligned panel inside the
     * constructor, so code after the switch must use the field rather than a saved reference.
     */
    private ButtonPanel buttonPanel = new ButtonPanel();

    /**
     * Chain of accept and cancel listeners built with AWTEventMulticaster; it is null while no
     * listener is registered.
     */
    private ActionListener acceptListeners;

    /**
     * Passed to the superclass each time the dialog is shown or hidden; only the two help layouts
     * set it to true.
     */
    private boolean resizable = false;

    /**
     * The component given to the constructor. Form checking and the help buttons read it, and
     * setComponent does not change it.
     */
    protected Component comp;

    protected Subscriber formSubscriber;

    /**
     * Becomes true once a subscriber has been registered with the form; this class never sets it
     * back to false.
     */
    protected boolean subscribedToForm = false;

    public RespDialog(JFrame frame, int buttontype, String title, String message,
            Component comp) {
        // This overload passes its buttontype argument on with no image.
        this(frame, buttontype, null, title, message, comp);
    }

    public RespDialog(JFrame frame, int imagetype, int buttontype, String title,
            String message, Component comp) {
        // The buttontype argument is passed on and imagetype is not used; with no image the
        // dialog falls through to the modal constructor.
        this(frame, buttontype, null, title, message, comp);
    }

    /**
     * Same as the seven-argument constructor with modal set to true.
     */
    public RespDialog(JFrame frame, int buttontype, Image image, String title,
            String message, Component comp) {
        this(frame, buttontype, image, title, message, comp, true);
    }

    public RespDialog(JFrame frame, int buttontype, Image image, String title,
            String message, final Component comp, boolean modal) {
        super(frame, title, modal, null);
        setResizable(true);
        this.comp = comp;

        Dimension d = null;

        getContentPane().setLayout(new BorderLayout());

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        buttonPanel.setBackground(AwtUtils.netcoolBGColor);

        // A value outside the listed constants matches no case, so no buttons are added, yet the
        // empty panel is still placed at the bottom because the test after the switch excludes
        // only BUTTONS_NONE.
        switch(buttontype) {
        case BUTTONS_OK:
            buttonPanel.add(okButton);
            break;
        case BUTTONS_YESNO:
            okButton.setText("Yes");
            buttonPanel.add(okButton);

            cancelButton.setText("No");
            buttonPanel.add(cancelButton);
            break;
        case BUTTONS_ACCEPTCANCEL:
            okButton.setText(AwtUtils.getApplyCmd());
            buttonPanel.add(okButton);

            cancelButton.setText(AwtUtils.getCancelCmd());
            buttonPanel.add(cancelButton);
            break;
        case BUTTONS_OKCANCEL:
            okButton.setText(AwtUtils.getApplyCmd());
            buttonPanel.add(okButton);

            cancelButton.setText(AwtUtils.getCancelCmd());
            buttonPanel.add(cancelButton);
            break;
        case BUTTONS_OKHELP:
            resizable = true;

            // Replacing the panel discards the centred layout and the background set above, which
            // is why the background is set again after the switch.
            buttonPanel = new ButtonPanel(FlowLayout.RIGHT);

            // Keeps the button's preferred height but fixes its width to the standard button
            // width.
            d = okButton.getPreferredSize();
            d.width = NCButton.DEFAULT_BUTTONWIDTH;
            okButton.setPreferredSize(d);

            buttonPanel.add(okButton);

            if(comp instanceof Editor) {
                // The help command casts comp, which the instanceof test has shown to be an
                // Editor, and asks it for its help map each time it runs.
                buttonPanel.add(new CmdButton(new HelpCmd() {
                    @Override
                    public String getHelpMap() {
                        return ((Editor) RespDialog.this.comp).getHelpMap();
                    }
                }));
            }

            break;
        case BUTTONS_OKCANCELHELP:
            resizable = true;

            // One Dimension object is shared by both buttons, so OK and Cancel get the same width
            // and the OK button's preferred height.
            d = okButton.getPreferredSize();
            d.width = NCButton.DEFAULT_BUTTONWIDTH;
            okButton.setPreferredSize(d);
            cancelButton.setPreferredSize(d);

            // Without an Editor the panel stays centred; only with an Editor does it become
            // right-aligned to hold a Help button.
            if(comp instanceof Editor) {
                buttonPanel = new ButtonPanel(FlowLayout.RIGHT);
            }

            buttonPanel.add(okButton);

            buttonPanel.add(cancelButton);

            if(comp instanceof Editor) {
                buttonPanel.add(new CmdButton(new HelpCmd() {
                    @Override
                    public String getHelpMap() {
                        return ((Editor) RespDialog.this.comp).getHelpMap();
                    }
                }));
            }

            break;
        case BUTTONS_NONE:
            break;
        }

        // For BUTTONS_NONE the panel is never added, so buttons passed to addButton later are not
        // displayed.
        if(buttontype != BUTTONS_NONE) {
            getContentPane().add("South", buttonPanel);
        }

        if(comp != null) {
            getContentPane().add("Center", comp);
            comp.setBackground(AwtUtils.netcoolBGColor);
        }

        // Repeated here because a help layout may have swapped in a new panel after the first
        // call.
        buttonPanel.setBackground(AwtUtils.netcoolBGColor);

        // A final copy lets the anonymous listeners below refer to the OK button instance that
        // exists now.
        final NCButton tmpButton = okButton;

        // Both buttons feed the same listener chain; a listener tells them apart by the action
        // command, the apply text for OK and the cancel text for Cancel.
        tmpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                notifyListenersAboutAccept();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                notifyListenersAboutCancel();
            }
        });

        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                tmpButton.requestFocus();
            }
        });
    }

    /**
     * The subscriber only hears about later changes, so this reads the form's current validity.
     * The cast holds because subscribedToForm is only set after comp has passed the FormCheckable
     * test.
     */
    protected void checkForm() {
        if(subscribedToForm) {
            FormCheckable fc = (FormCheckable) comp;
            okButton.setEnabled(fc.isFormOk());
        }
    }

    /**
     * Registers a fresh subscriber on each show, then calls checkForm so the OK button matches the
     * form's state at once.
     */
    protected void tryToSubscribeToForm() {
        if(comp instanceof FormCheckable) {
            final FormCheckable fc = (FormCheckable) comp;
            formSubscriber = new Subscriber() {
                public void update(Object subject, Object data) {
                    // Expects the form to publish a Boolean: true enables OK and false disables
                    // it.
                    if(((Boolean) data).booleanValue()) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                }
            };

            fc.addFormSubscriber(formSubscriber);
            subscribedToForm = true;
            checkForm();
        }
    }

    /**
     * Removes only the subscriber created on the most recent show.
     */
    protected void tryToUnsubscribeFromForm() {
        if(subscribedToForm) {
            FormCheckable fc = (FormCheckable) comp;
            fc.removeFormSubscriber(formSubscriber);
        }
    }

    @Override
    public void setVisible(boolean b) {
        // Subscribing before the superclass call sets the OK button's state before the dialog
        // appears. Hiding unsubscribes, so a hidden dialog stops reacting to form changes.
        if(b) {
            tryToSubscribeToForm();
        } else {
            tryToUnsubscribeFromForm();
        }
        super.setVisible(b, resizable);
    }

    public void addButton(Component button) {
        // Adds to whichever panel the constructor left in the field, which is the one displayed
        // for every layout except BUTTONS_NONE.
        buttonPanel.add(button);
    }

    public void setComponent(Component comp) {
        // Does not update comp, so form checking and help keep using the constructor's component.
        getContentPane().add("Center", comp);
    }

    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster.add returns the other argument when one is null, so the first
        // listener becomes the chain itself.
        acceptListeners = AWTEventMulticaster.add(acceptListeners, l);
    }

    public void removeActionListener(ActionListener l) {
        // Removing a listener that was never added leaves the chain unchanged.
        acceptListeners = AWTEventMulticaster.remove(acceptListeners, l);
    }

    private void notifyListenersAboutAccept() {
        // Nothing is sent while no listener is registered. Otherwise every listener receives one
        // event with this dialog as source, id 0 and the apply command text.
        if(acceptListeners != null) {
            ActionEvent except = new ActionEvent(this, 0, AwtUtils
                    .getApplyCmd());
            acceptListeners.actionPerformed(except);
        }
    }

    private void notifyListenersAboutCancel() {
        // Same as the accept path but with the cancel command text.
        if(acceptListeners != null) {
            ActionEvent except = new ActionEvent(this, 0, AwtUtils
                    .getCancelCmd());
            acceptListeners.actionPerformed(except);
        }
    }

    public void setDialogDoneActions(DialogDone dd) {
        // Stores into the dd field inherited from BaseDialog.
        this.dd = dd;
    }
}
