package jrexec;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.TimeUnit;

import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.JRExecServerIfc;

/**
 * Plain stand-in for the JRExec server, a separate program (no registry serves it) that runs commands
 * for other machines. It makes an RMI registry on the JRExec port (impact.jrexec.port of the server's
 * settings, default 1345, as JRExecClient reads it), binds itself as JRExecServer and runs each command
 * on this machine, answering its standard output.
 */
public class JRExecServer extends UnicastRemoteObject implements JRExecServerIfc {
    public JRExecServer() throws RemoteException {
    }

    /**
     * Runs cmd (cmd[0] the command, the rest its parameters) and answers its standard output. A command
     * still running after timeoutSec seconds (0: no limit) is killed and null is answered, which
     * JRExecClient reports as "JRExec could not execute command" without running it again.
     */
    public String execCommand(String[] cmd, int timeoutSec) throws Exception {
        File out = File.createTempFile("jrexec", ".out");
        try {
            Process p = new ProcessBuilder(cmd).redirectOutput(out).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            p.getOutputStream().close();
            if (timeoutSec > 0 && !p.waitFor(timeoutSec, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return null;
            }
            p.waitFor();
            return new String(Files.readAllBytes(out.toPath()));
        } finally {
            out.delete();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = ConfigRepository.getIntegerProperty("server.props", "jrexec.port", 1345);
        LocateRegistry.createRegistry(port).rebind("JRExecServer", new JRExecServer());
        System.out.println("JRExecServer bound on port " + port);
    }
}
