// Stand-in for the STARFACE PBX: the module function that runs a shell command.
package de.vertico.starface.module.core.runtime.functions.system;

import de.vertico.commons.io.CircularByteArrayOutputStream;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class Execute4 implements IBaseExecutable {
    public String command = "";
    public int bufferSize = 1024;
    public String output = "";
    public String errorOutput = "";
    public int resultCode;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        run(context, "bash", "-c", command);
    }

    /** Runs the command line, keeping the last bufferSize bytes of stdout and stderr and the exit code. */
    protected void run(IRuntimeEnvironment context, String... commandLine) throws Exception {
        Process process = new ProcessBuilder(commandLine).start();
        process.getOutputStream().close();
        CircularByteArrayOutputStream out = new CircularByteArrayOutputStream(bufferSize);
        CircularByteArrayOutputStream err = new CircularByteArrayOutputStream(bufferSize);
        Future<Void> outCopy = context.submit(copy(process.getInputStream(), out));
        Future<Void> errCopy = context.submit(copy(process.getErrorStream(), err));
        resultCode = process.waitFor();
        outCopy.get();
        errCopy.get();
        output = new String(out.toByteArray());
        errorOutput = new String(err.toByteArray());
    }

    private static Callable<Void> copy(InputStream in, OutputStream out) {
        return () -> {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, n);
            }
            return null;
        };
    }
}
