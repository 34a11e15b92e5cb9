/*
 * Runs commands through a remote JRExec service reached over RMI. All state is static: init()
 * looks up the service once, reInit() always looks it up again, and execCommand retries a failed
 * call once on a fresh lookup.
 */
package com.velvedex.response.client;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.JRExecServerIfc;

import java.rmi.Naming;
import java.rmi.RemoteException;

public class JRExecClient
{
  /**
   * The remote stub shared by every caller; each JRExecClient constructor overwrites it.
   */
  private static JRExecServerIfc JRExecServerIfc = null;

  private static JRExecClient ourself;

  public static void init() throws Exception
  {
     if (ourself == null)
        ourself = new JRExecClient();
  }


  public static void reInit() throws Exception
  {
     ourself = new JRExecClient();
  }

  /**
   * A second failure after reconnecting propagates to the caller. A null result is replaced by a
   * fixed message, so callers always receive a string.
   */
  public static String execCommand(String[] cmd, int timeoutSec)
      throws RemoteException, Exception {
    init();
    String stdout = null;
    try {
       stdout = JRExecServerIfc.execCommand(cmd, timeoutSec);
    } catch(Exception ex) {
       Debug.println("JRExec failed once for the following reason:\n\t"+ex.getMessage()+
                     "\n Trying JRExec again ...");
       reInit();
       stdout = JRExecServerIfc.execCommand(cmd, timeoutSec);
    }
    if (stdout == null)
       stdout = "JRExec could not execute command";
    return stdout;
  }

  public JRExecClient() throws Exception
  {
    try
    {
       Debug.println("Looking up JRExec service ...");

       String host = ConfigRepository.getProperty(
           "server.props",
           "jrexec.host",
           "localhost");

       int port = ConfigRepository.getIntegerProperty(
           "server.props",
           "jrexec.port",
           1345);

       String portOverride = null;
       if (portOverride != null)
       {
          port = Integer.parseInt(portOverride);
       }

       Debug.println("Connecting to JRExec server "+host+":"+port+" ...");
       JRExecServerIfc = (JRExecServerIfc) Naming
           .lookup("rmi://" + host+":"+port + "/" +
                   "JRExecServer");
    }
    catch (Exception e)
    {
      throw new RespException("Could not connect to server: " + e.toString());
    }
  }

}
