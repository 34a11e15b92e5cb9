/*
 * Edits an email sender service's SMTP host and from address through the remote interface of a
 * ServiceMemento. setCurrentObject fills both fields from the service and read sends them back, so
 * read relies on setCurrentObject having run first.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.email.RemoteEmailSenderServiceInterfaceIfc;
import com.velvedex.response.memento.ServiceMemento;

public class EmailSenderServiceEditor implements com.velvedex.common.editor.Editor
{
    ServiceMemento current;
    NCTextField SMTPHostTF = new NCTextField(new NoBlankSpaceTextInput(), "", 20),
                         senderTF = new NCTextField(new NoBlankSpaceTextInput(), "", 20);


    public EmailSenderServiceEditor()
    {

    }


    /**
     * Each call returns a new panel built around the same two field instances.
     */
    public java.awt.Component getComponent()
    {
        LinePanel lp = new LinePanel();
	lp.setFill(false);

        lp.add(new NCLabel("SMTP Host:"));
        lp.add(SMTPHostTF, true);

        lp.add(new NCLabel("From Address:"));
        lp.add(senderTF, true);

        return lp;
    }

    public boolean setCurrentObject(Object obj) throws Exception
    {
        current = (ServiceMemento) obj;

        RemoteEmailSenderServiceInterfaceIfc emailSenderServiceSI =
            (RemoteEmailSenderServiceInterfaceIfc)current.getRemoteServiceInterface();

        SMTPHostTF.setText (emailSenderServiceSI.getSMTPHost());
        senderTF.setText (emailSenderServiceSI.getSender());

        return true;
    }

    public Object getCurrentObject()
    {
        return current;
    }

    public String getHelpMap()
    {
        return "interface.system.window.emailsenderservice";
    }

    /**
     * Sends the field text as typed; if current is still null because nothing was loaded, the call
     * throws NullPointerException.
     */
    public void read() throws Exception
    {
        RemoteEmailSenderServiceInterfaceIfc emailSenderServiceSI =
                        (RemoteEmailSenderServiceInterfaceIfc)current.getRemoteServiceInterface();

        emailSenderServiceSI.setSMTPHost (SMTPHostTF.getText());
        emailSenderServiceSI.setSender (senderTF.getText());
    }

    public String getName()
    {
        return "EmailSenderServiceEditor";
    }
}
