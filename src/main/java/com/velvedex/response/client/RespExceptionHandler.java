/*
 * Turns an exception into user feedback. Every exception has its stack trace printed through
 * Debug, ignorable ones are only logged, and each other known type opens a message dialog with its
 * own title, icon and text. The public entry point chooses the frame that owns the dialog and
 * passes it to the private method that does the mapping.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExceptionHandler;
import com.velvedex.response.common.IgnorableException;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.RespWizardException;
import com.velvedex.response.common.SQLOrgNodeException;
import com.velvedex.response.javacc.ParseException;
import com.velvedex.response.javacc.VMEParseException;

import java.awt.Frame;
import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.UnmarshalException;
import java.sql.SQLException;

public class RespExceptionHandler implements ExceptionHandler {

    /**
     * Owner frame for the dialogs; it may be replaced by the active frame when an exception is
     * handled.
     */
    Frame f;

    public void setFrameForExceptionHandling(Frame f) {
        this.f = f;
    }

    public RespExceptionHandler() {
    }

    public RespExceptionHandler(Frame f) {
        setFrameForExceptionHandling(f);
    }

    public void handleException(Exception e) {
        // A missing frame or any BaseFrame is replaced with Response.getActiveFrame(), and the
        // result is stored, so later calls start from that frame.
        if(f == null || f instanceof BaseFrame) {
            f = Response.getActiveFrame();
        }

        handleException(e, f);
    }

    private void handleException(Exception exception, Frame f) {
        Debug.printStackTrace(exception);
        MsgDialog md = null;

        // The checks run from top to bottom and the first match wins, so an exception that fits
        // several branches gets the earliest one. IgnorableException shows no dialog at all.
        if (exception instanceof IgnorableException) {
            Debug.log(exception.getMessage());
        }
        else if(exception instanceof RespWizardException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_INFORMATION, "Information",
                    ((RespWizardException) exception).getMessage());
            md.setVisible(true);
        }
        else if(exception instanceof VMEParseException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_EXCLAMATION, "Impact Expression Parsing Error",
                    ((VMEParseException) exception).getMessage());
            md.setVisible(true);
        }
        else if(exception instanceof ParseException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_EXCLAMATION, "Impact Expression Parsing Error",
                    ((ParseException) exception).getMessage());
            md.setVisible(true);
        } else if(exception instanceof RespException) {
            // RespException supplies its text through getProblem rather than getMessage.
            md = new MsgDialog(f, false, MsgDialog.IMAGE_EXCLAMATION, "Impact Application Error",
                    ((RespException) exception).getProblem());
            md.setVisible(true);
        } else if(exception instanceof NoSuchObjectException) {
            // The three java.rmi failures each get their own wording; of these, only the
            // connection case shows the exception's own message.
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Impact Communications Error", "The Impact client has attempted to reference data from an old Impact server instance.  If you have reconnected to an Impact server, please re-retrieve (refresh) the data you are working with and try your request again.");
            md.setVisible(true);
        } else if(exception instanceof ConnectException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Impact Server Communications Error",
                    "An error has occurred while attempting to contact the Impact Server:\n" + exception.getMessage());
            md.setVisible(true);
        } else if(exception instanceof UnmarshalException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Impact Server Communications Error",
                    "An error has occurred while communicating with the Impact Server.  The server may be unavailable.");
            md.setVisible(true);
        } else if(exception instanceof IllegalArgumentException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Impact Application Error", exception.getMessage());
            md.setVisible(true);
        } else if(exception instanceof NullPointerException) {
            // A NullPointerException shows fixed text, and its own message is not shown to the
            // user.
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Impact Client Error", "Impact Client Error");
            md.setVisible(true);
        }  else if(exception instanceof SQLException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Impact Subsystem Error",
                    "Database Access Error: " + exception.getMessage());
            md.setVisible(true);
        } else if(exception instanceof SQLOrgNodeException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Impact Database Access Error",
                    "External Database Access Error: " + exception.getMessage());
            md.setVisible(true);
        } else if(exception instanceof NotBoundException) {
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Connection Error",
                    "Could not connect to the Impact Server. It may not have started yet");
            md.setVisible(true);
        } else {
            // Any type not listed falls through to here, and toString puts the exception's class
            // name in front of its message.
            md = new MsgDialog(f, false, MsgDialog.IMAGE_ERROR, "Impact Client Error",
                    "Impact Client Error: " +  exception.toString());
            md.setVisible(true);
        }
    }

}
