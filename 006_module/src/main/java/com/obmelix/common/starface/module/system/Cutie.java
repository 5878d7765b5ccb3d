package com.obmelix.common.starface.module.system;

import de.starface.bo.callhandling.actions.ModuleBusinessObject;
import de.starface.core.component.concurrent.ExecutorComponent;
import de.vertico.commons.io.CircularByteArrayOutputStream;
import de.vertico.starface.StarfaceReleaseInfo;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IAGIRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.module.core.runtime.functions.callHandling.audio.StopBackgroundPlayback;
import de.vertico.starface.module.core.runtime.functions.system.Execute4;
import de.vertico.starface.module.core.runtime.functions.system.ExecuteAsRoot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang.StringUtils;

/**
 * Advanced shell fork for modules.
 *
 * Executes shell commands, optionally with root privileges.
 *
 * Also adds support for Asterisk application commands.
 *
 */
@Function(visibility = Visibility.Private)
public class Cutie implements IBaseExecutable {

    //
    // User setup
    //

    /**
     * This user will be used to run 'executeAsRoot = false' commands on non-hardened systems.
     */
    private static final String EXECUTE_USER = "moduleuser";


    //
    // General static consts
    //

    /**
     * Default buffer size (currently 1 KByte)
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024;


    //
    // Texts
    //
    private static final String SHELL_COMMAND                   = "Shell Command";
    /**
     * Any executeAs value other than this one, including the CLI text, is run as a shell command.
     */
    private static final String ASTERISK_APPLICATION_COMMAND    = "Asterisk Application Command";
    private static final String ASTERISK_CLI_COMMAND			= "Asterisk CLI Command";


    //
    // Vars
    //
    /**
     * Execute as
     */
    @InputVar(possibleValues = { SHELL_COMMAND, ASTERISK_APPLICATION_COMMAND, ASTERISK_CLI_COMMAND })
    public String executeAs 				= SHELL_COMMAND;

    /**
     * The shell command to execute
     */
    @InputVar
    public String command 					= "";

    /**
     * A boolean expression to perpetuate command execution with root privileges.
     */
    @InputVar
    public boolean executeAsRoot 			= false;

    /**
     * 0 = Don't collect result, >0 = Size of the buffer
     */
    @InputVar
    public int bufferSize 					= DEFAULT_BUFFER_SIZE;

    /**
     * The textual information of a command.
     */
    @OutputVar
    public String output 					= "";

    /**
     * The error output from a shell command. Only filled if the
     * buffer 'bufferSize > 0'.
     */
    @OutputVar
    public String errorOutput 				= "";

    /**
     * The return code of the command. 0=normal
     */
    @OutputVar
    public int resultCode 					= 0;


    private IRuntimeEnvironment context 	= null;

    /**
     * Executes either a shell command or an Asterisk application command and
     * waits for completion.
     *
     * Returns console output and return code.
     *
     * @param context
     *            The Context is used to log the actual tasks and errors
     * @throws Exception
     */
    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {

        this.context = context;

        // The elapsed time is logged only on the non-hardened path.
        long startTime = System.currentTimeMillis();

        // Execute Asterisk application command?
        if (executeAs.equalsIgnoreCase(ASTERISK_APPLICATION_COMMAND)) {

            executeAsteriskApplicationCommand();

        } else {

            if (isHardenedStarface()) {

                // This is a hardened Starface, so use the built in execute functions
                executeShellCommand();

            } else {

                // This is an older Starface
                context.getLog().debug("Executing " + executeAs + ": " + command);

                executeUnsecureShellCommand(); // Run a shell command
                context.getLog().debug("Execution took " + (System.currentTimeMillis() - startTime) + " ms");
            }
        }
    }

    /**
     * Returns true if the current Starface is hardened, i.e. its version
     * is at least 6.4.3.
     *
     * @return true or false depending on the used version.
     */
    private boolean isHardenedStarface(){
        // Every dot-separated part must parse as an integer, or a NumberFormatException is thrown.
        // At least three parts are needed. A major version other than 6 decides on its own, then the
        // second and third parts are compared. Examples:
        // 8.0.0 → true, 6.4.3 → true, 6.4.2 → false, 6.5.0 → true, 6.3.9 → false, 5.9.9 → false.
        String[] versionStrings = StarfaceReleaseInfo.getVersion().split(Pattern.quote("."));
        List<Integer> versionParts = new ArrayList<Integer>(4);
        for(String versionString : versionStrings) {
            versionParts.add(Integer.parseInt(versionString));
        }

        // major version other than 6 decides on its own
        if (versionParts.get(0) != 6){
            return versionParts.get(0) > 6;
        }
        // minor version other than 4 decides on its own
        if (versionParts.get(1) != 4){
            return versionParts.get(1) > 4;
        }
        // x.4.0 - x.4.2 -> old starface
        if (versionParts.get(2) < 3){
            return false;
        }
        return true;
    }

    /**
     * Executes a shell command on a hardened Starface.
     * Root commands are handled the following way:
     *
     * <ol>
     *     <li>Save the command in a temporary shell script in the directory
     *     '/var/starface/module/modules/repo/', starting with '#!/bin/bash'.</li>
     *     <li>Make the script executable.</li>
     *     <li>Execute the script with the function ExecuteAsRoot.</li>
     *     <li>Get the resultCode, output, errorOutput and delete the script.</li>
     * </ol>
     *
     * Other commands are executed with the function Execute4.
     *
     * @throws Exception
     */
    private void executeShellCommand() throws Exception {
        // Root commands are written to a script with a random UUID name in the module repo
        // directory, so concurrent calls do not share a file.
        if (executeAsRoot) {
            // Root script files are placed in /var/starface/module/modules/repo/
            String scriptFile = "/var/starface/module/modules/repo/" + UUID.randomUUID().toString() + ".sh";

            // 1. Saving the command in a temporary shell script
            PrintWriter writer = new PrintWriter(scriptFile, "UTF-8");
            writer.println("#!/bin/bash");
            // The command is written verbatim after the shebang and may span several lines.
            writer.println(command);
            writer.flush();
            writer.close();

            // 2. Make it executable
            File script = new File(scriptFile);
            // The script must be executable because ExecuteAsRoot is given the file path, not the
            // command text.
            script.setExecutable(true);

            // 3. Execute the script as root
            ExecuteAsRoot exe = new ExecuteAsRoot();
            exe.commandFile = scriptFile;
            exe.bufferSize = bufferSize;
            exe.execute(context);

            // 4. Get the resultCode, output and error output
            this.output = exe.output;
            this.errorOutput = exe.errorOutput;
            this.resultCode = exe.resultCode;

            // Delete the script.
            Files.delete(Paths.get(scriptFile));
        } else {
			// Non-root commands go straight to Execute4 with the same buffer size, and its results
			// are copied back.
			Execute4 exe = new Execute4();
			exe.command = command;
			exe.bufferSize = bufferSize;
			exe.execute(context);
			this.output = exe.output;
			this.errorOutput = exe.errorOutput;
			this.resultCode = exe.resultCode;
        }
    }

    /**
     * Executes a shell command by writing it to a bash process started via sudo.
     *
     * @throws Exception
     */
    private void executeUnsecureShellCommand() throws Exception {
        // A reference to the process to get the exit value later
        Process proc;

        // The command is fed to bash on stdin. Closing stdin gives bash end of input, so it runs
        // the command and exits; without the close, waitFor would not return.
        if (executeAsRoot){

            // Execute with root privileges
            proc = Runtime.getRuntime().exec("sudo -u root  bash -s");
            // Write command on the bash
            proc.getOutputStream().write(command.getBytes());
            proc.getOutputStream().close();
        }else{

            // Create the execute user. It does not matter if the user already exist.
            Runtime.getRuntime().exec("useradd " + EXECUTE_USER).waitFor();

            // Execute as the execute user.
            proc = Runtime.getRuntime().exec("sudo -u " + EXECUTE_USER + " bash -s");
            // Write command on the bash
            proc.getOutputStream().write(command.getBytes());
            proc.getOutputStream().close();
        }


        // Only collect output if a buffer is requested.
        if (this.bufferSize > 0) {
            final ScheduledExecutorService executor = context.provider().fetch(ExecutorComponent.class).getExecutorService();

            // Counts down once both stream copies are finished
            final CountDownLatch countdown = new CountDownLatch(2);

            // Keep only the last 'bufferSize' bytes of the error output
            final CircularByteArrayOutputStream errOut = new CircularByteArrayOutputStream(this.bufferSize);
            copyStream(executor, proc.getErrorStream(), errOut, countdown);

            // Keep only the last 'bufferSize' bytes of the standard output
            final CircularByteArrayOutputStream stdOut = new CircularByteArrayOutputStream(this.bufferSize);
            copyStream(executor, proc.getInputStream(), stdOut, countdown);

            // Wait for command return
            resultCode = proc.waitFor();

            // Make sure all threads is done.
            // Giving them 10 seconds to terminate, if not there may be a problem.
            countdown.await(10, TimeUnit.SECONDS);

            // Fill the output fields
            this.output = new String(stdOut.toByteArray());
            this.errorOutput = new String(errOut.toByteArray());

        } else {
            // Nothing is kept, but both streams are still drained, or a full pipe would block the
            // command and waitFor would never return.
            final ScheduledExecutorService executor = context.provider().fetch(ExecutorComponent.class).getExecutorService();
            final CountDownLatch countdown = new CountDownLatch(2);
            copyStream(executor, proc.getErrorStream(), NullOutputStream.INSTANCE, countdown);
            copyStream(executor, proc.getInputStream(), NullOutputStream.INSTANCE, countdown);

            // Wait for command return
            resultCode = proc.waitFor();
        }
    }

    /**
     * Copies the inputStream to outputStream.
     *
     * @param executor
     * @param in
     * @param out
     * @param countdown
     */
    private void copyStream(final ScheduledExecutorService executor, final InputStream in, final OutputStream out,
                            final CountDownLatch countdown) {
        // The copy runs on the shared executor. IOExceptions are swallowed, but the latch is
        // counted down in finally, so the await never waits for a failed copy.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IOUtils.copy(in, out);
                } catch (IOException e) {
                    // Nop
                } finally {
                    countdown.countDown();
                }
            }
        });
    }

    /**
     * Execute an Asterisk application command, like GotoIf or Execute(myExternalCommand())...
     *
     * Example: GotoIf($["${CALLERID(name)}" = ""]?skip) or Execute(/path/to/your/command.sh)
     */
    private void executeAsteriskApplicationCommand() throws Exception {
        // Get asterisk channel
        UUID channelId = null;
        try {
            // Any failure here, such as a context that is not an AGI environment or a call without
            // a caller, leaves channelId null.
            channelId = ( (IAGIRuntimeEnvironment) context).getModelCall().getCaller().getCallLegId();
        } catch (Exception e) {
            // NOP
        }

        if (channelId == null) {
            context.getLog().error("Execute: No active channel exists. Execute as " + executeAs + " cannot operate without an active channel.");
            // -10 (no channel) and -11 (unparsable command) are this class's own negative codes,
            // so they cannot collide with shell exit codes.
            resultCode = -10;
            return;
        }

        String asteriskCommand;
        String asteriskParameters;

        boolean isSuccessfullyParsed = false;

        // Examples: "Wait" gives name "Wait" and parameters null. "Wait(5)" gives "Wait" and "5".
        // Parameters are everything between the first '(' and the last ')'. "Foo(bar" is rejected
        // because it does not end with ')'. A command starting with '(' has a blank name and is
        // rejected.
        asteriskCommand = StringUtils.substringBefore(command, "(");
        asteriskParameters = null;

        if (StringUtils.isNotBlank(asteriskCommand)) {

            // Case: Execute application w/o parameters
            if (asteriskCommand.equals(command)) {
                isSuccessfullyParsed = true;

                // Case: Execute application with parameters
            } else if (command.startsWith(asteriskCommand + "(") && command.endsWith(")")) {
                asteriskParameters = StringUtils.substringBeforeLast(StringUtils.substringAfter(command, "("), ")");
                isSuccessfullyParsed = true;
            }
        }

        // Log an error if this command cannot be parsed
        if (!isSuccessfullyParsed) {
            context.getLog().error("Cannot parse this Asterisk Application Command: " + command + ". Please check the syntax to ensure that it is correct; AppCommand(param1|param2()|...)");
            resultCode = -11;
            return;
        }
        // Background playback on the channel is stopped before the application runs.
        new StopBackgroundPlayback().execute((IAGIRuntimeEnvironment)context);
        final ModuleBusinessObject modBO = context.provider().fetch(ModuleBusinessObject.class);
        // The parameters are always passed as a one-element array, which holds null when the
        // command has no parentheses.
        modBO.executeAsteriskApplicationCommand(channelId,
                asteriskCommand,
                new String[] {
                        asteriskParameters
                }
                );



    }

}
