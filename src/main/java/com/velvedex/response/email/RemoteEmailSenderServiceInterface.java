/*
 * Exposes a service's SMTP host and sender address as remotely callable getters and setters, each
 * stored in a per-service properties file through ConfigRepository. Both the file name and the key
 * are built from the lower-cased service name, so a service named Mailer maps to file mailer.props
 * with keys mailer.smtphost and mailer.senderaddress.
 */
package com.velvedex.response.email;

import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.Service;

import java.rmi.RemoteException;

// Referenced classes of package com.velvedex.response.email:
//            RemoteEmailSenderServiceInterfaceIfc

public class RemoteEmailSenderServiceInterface extends RemoteServiceInterface
        implements RemoteEmailSenderServiceInterfaceIfc {

    /**
     * The service handed to the superclass supplies the name from which every file name and key
     * below is built.
     */
    public RemoteEmailSenderServiceInterface(Service service) {
        super(service);
    }

    @Override
    public String getSMTPHost()
            throws Exception, RemoteException {
        // toLowerCase uses the default locale, so the derived file and key names can differ under
        // locales with special casing rules.
        String filename = service.getName().toLowerCase() + ".props";
        String key = service.getName().toLowerCase() + ".smtphost";
        // Handed to getProperty as the default for when no smtphost entry is found.
        String def = "mailhost";
        return ConfigRepository.getProperty(filename, key, def);
    }

    @Override
    public void setSMTPHost(String value)
            throws Exception, RemoteException {
        String filename = service.getName().toLowerCase() + ".props";
        String key = service.getName().toLowerCase() + ".smtphost";
        // Writes under the same file and key that getSMTPHost reads.
        ConfigRepository.setProperty(filename, key, value);
    }

    @Override
    public String getSender()
            throws Exception, RemoteException {
        String filename = service.getName().toLowerCase() + ".props";
        String key = service.getName().toLowerCase() + ".senderaddress";
        // Handed to getProperty as the default sender for when no senderaddress entry is found.
        String def = "impact";
        return ConfigRepository.getProperty(filename, key, def);
    }

    @Override
    public void setSender(String value)
            throws Exception, RemoteException {
        String filename = service.getName().toLowerCase() + ".props";
        String key = service.getName().toLowerCase() + ".senderaddress";
        ConfigRepository.setProperty(filename, key, value);
    }
}
