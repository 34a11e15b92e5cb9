package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.email.EmailSenderService;
import com.velvedex.response.email.RemoteEmailSenderServiceInterface;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;
import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;
import org.apache.commons.net.smtp.SimpleSMTPHeader;

import java.io.IOException;

/**
 * Sends one plain-text mail to port 25 of the SMTP host, from the sender address, that
 * EmailSenderService holds.
 */
public class SendEmail extends Action {
    public String getDesc() {
        return "Sends a plain-text e-mail through port 25 of the SMTP host set in EmailSenderService, from its sender address.";
    }

    public String[][] getArgParams() {
        return new String[][] {
                { "To", "The recipient's e-mail address.", "String" },
                { "Subject", "The subject of the e-mail.", "String" },
                { "Body", "The text of the e-mail.", "String" } };
    }

    public String[][] getReturnParams() {
        return new String[][] {};
    }

    public String getActionImageName() {
        return "SendEmail.gif";
    }

    /**
     * A refusal at any step, or a host that can't be reached, fails the action with the server's
     * reply or the connect error.
     */
    public VarList execute(VarList inList) throws Exception {
        Service s = ServiceManager.getServiceByClass(EmailSenderService.class.getName(), true);
        if (s == null) { throw new ActionException("EmailSenderService could not be located.  Not sending."); }
        RemoteEmailSenderServiceInterface settings = new RemoteEmailSenderServiceInterface(s);
        String host = settings.getSMTPHost();
        String from = settings.getSender();
        // To is one address and is not split, so the mail has a single recipient.
        String to = (String) inList.getVar("To");
        // SimpleSMTPHeader renders the header lines and then a blank line, so the body follows as
        // the message text.
        String message = new SimpleSMTPHeader(from, to, (String) inList.getVar("Subject")) + (String) inList.getVar("Body");
        SMTPClient client = new SMTPClient();
        try {
            // No port is given, so the SMTP default, 25, is used.
            client.connect(host);
            // The greeting is checked first, then HELO, MAIL FROM, RCPT TO and DATA, in that
            // order. The chain stops at the first refusal, so the reply string belongs to the
            // refusing command.
            if (!SMTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login() || !client.setSender(from) || !client.addRecipient(to)
                    || !client.sendShortMessageData(message)) {
                // The reply string ends with a line break, which is trimmed off.
                throw new ActionException("SMTP server " + host + " refused the mail to " + to + ": " + client.getReplyString().trim());
            }
        } catch (IOException e) {
            Debug.printStackTrace(e);
            throw new ActionException("Error while sending mail to " + to + " through " + host + ": " + e.getMessage());
        } finally {
            // QUIT is sent only on an open connection; its own failure is only logged.
            if (client.isConnected()) {
                try {
                    client.logout();
                } catch (IOException e) {
                    Debug.printStackTrace(e);
                }
            }
            client.disconnect();
        }
        // The input list is returned unchanged, as the action has no return parameters.
        return inList;
    }
}
