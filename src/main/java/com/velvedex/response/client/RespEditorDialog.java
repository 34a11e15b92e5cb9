/*
 * Extends RespDialog for dialogs that wrap an Editor, and chooses the form to watch from the
 * editor on every show rather than only from the centre component. The chosen form is kept in fc,
 * which both the OK action and the subscription logic use. One subscriber is created on the first
 * successful subscription and reused on later shows.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.Subscriber;

import java.awt.Component;
import java.awt.Image;
import java.rmi.RemoteException;

import javax.swing.JFrame;

public class RespEditorDialog extends RespDialog {
    protected Editor editor;

    protected FormCheckable fc = null;

    /**
     * Set by tryToSubscribeToForm to record whether a form was found on the current attempt.
     */
    private boolean subscribe = false;

    public RespEditorDialog(JFrame frame, int buttontype, Image image,
            String title, String message, Component comp, Editor editor,
            boolean modal) {
        super(frame, buttontype, image, title, message, comp, modal);
        this.editor = editor;
    }

    protected void pressOk() {

        // With a form, OK only runs the form's check and ignores any failure. Without one, the
        // editor reads its values, and any exception there, including one from a null editor, goes
        // to Response.catchException. Either way super.pressOk runs afterwards.
        if(fc != null) {
            try {
                fc.checkForm();
            } catch(Exception ex) {
                // ignore it if there are invalid fields.
            }

        }

        else {
            try {
                editor.read();
            } catch(Exception e) {
                Response.catchException(e);
            }
        }
        super.pressOk();
    }

    protected void checkForm() {
        if(subscribedToForm) {
            if(fc != null) {
                okButton.setEnabled(fc.isFormOk());
            }
        }
    }

    protected void tryToSubscribeToForm() {
        try {

            // Candidates are tried in order: the current viewer of an EditorSwitcher, then the
            // editor itself, then the centre component. An EditorSwitcher whose viewer cannot
            // check forms ends the search there, and fc keeps its earlier value when nothing
            // matches.
            subscribe = false;
            if(editor instanceof EditorSwitcher) {
                Viewer viewer = ((EditorSwitcher) editor).getCurrentViewer();
                if(viewer instanceof FormCheckable) {
                    fc = (FormCheckable) viewer;
                    subscribe = true;
                }
            } else if(editor instanceof FormCheckable) {
                fc = (FormCheckable) editor;
                subscribe = true;
            } else if(comp instanceof FormCheckable) {
                fc = (FormCheckable) comp;
                subscribe = true;
            }
        } catch(Exception e) {
            Response.catchException(e);
        }

        // Drops any earlier registration first, so the form chosen now holds the subscriber only
        // once.
        if(formSubscriber != null) {
            tryToUnsubscribeFromForm();
        }
        if(subscribe) {
            if(formSubscriber == null) {
                formSubscriber = new Subscriber() {
                    public void update(Object subject, Object data)
                            throws RemoteException {
                        if(((Boolean) data).booleanValue()) {
                            okButton.setEnabled(true);
                        } else {
                            okButton.setEnabled(false);
                        }
                    }
                };
            }
            fc.addFormSubscriber(formSubscriber);
            subscribedToForm = true;
            checkForm();
        } else {
            // With no form to watch, OK is simply enabled, and unsubscribing becomes a no-op.
            subscribedToForm = false;
            okButton.setEnabled(true);
        }
    }

    protected void tryToUnsubscribeFromForm() {
        if(subscribedToForm) {
            fc.removeFormSubscriber(formSubscriber);
        }
    }

}
