/*
 * Runs shell commands and Asterisk application commands through Cutie, with the executeAs text
 * choosing the mode, and reads back output, error output and result code. Root execution goes
 * through a temporary script by default, and through sudo when starface.version names an older
 * release. Other tests reuse the log helper to capture what is written to standard error during a
 * call.
 */
package com.obmelix.common.starface.module.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.function.Executable;

import standin.Pbx;
import standin.RuntimeEnvironment;

public class CutieTest {
	/**
	 * Fixed current-call id, set through starface.call by the tests that need a call.
	 */
	static final String CALL = "00000000-0000-0000-0000-000000000400";

	@AfterEach
	void clear() {
		// Both properties are JVM-wide, so they are cleared after each test.
		System.clearProperty("starface.version");
		System.clearProperty("starface.call");
	}

	/** What the stand-in PBX logs on stderr while the code runs. */
	public static String log(Executable code) throws Throwable {
		// The previous stream is restored in finally, so a failing assertion inside code cannot
		// leave stderr redirected for later tests. The autoflushing PrintStream ensures everything
		// written is in the buffer before it is read.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			code.execute();
		} finally {
			System.setErr(err);
		}
		return log.toString();
	}

	private static Cutie run(String executeAs, String command, boolean asRoot) throws Exception {
		Cutie cutie = new Cutie();
		cutie.executeAs = executeAs;
		cutie.command = command;
		cutie.executeAsRoot = asRoot;
		cutie.execute(new RuntimeEnvironment());
		return cutie;
	}

	@Test
	void runsShellCommandKeepingTheLastBytes() throws Exception {
		Cutie cutie = new Cutie();
		// bufferSize 4 keeps only the last four bytes of standard output, so "hello\n" becomes
		// "llo\n". Error output and the exit code 3 are captured separately.
		cutie.command = "echo hello; echo err >&2; exit 3";
		cutie.bufferSize = 4;
		cutie.execute(new RuntimeEnvironment());
		assertEquals("llo\n", cutie.output);
		assertEquals("err\n", cutie.errorOutput);
		assertEquals(3, cutie.resultCode);
	}

	@Test
	void runsAsRootThroughScriptOnCurrentAndThroughSudoOnOlderPbx() throws Exception {
		// As root on a current system, $0 names a script under the module repository folder, and
		// the script is gone after the run. Without root the command runs in bash. With
		// starface.version 6.4.2, the root path goes through sudo, as a SUDO_USER of root shows.
		String script = run("Shell Command", "echo $0", true).output.trim();
		assertTrue(script.startsWith("/var/starface/module/modules/repo/"), script);
		assertFalse(new File(script).exists());
		assertEquals("bash\n", run("Shell Command", "echo $0", false).output);
		System.setProperty("starface.version", "6.4.2");
		assertEquals("root\n", run("Shell Command", "echo $SUDO_USER", true).output);
	}

	@Test
	void olderPbxWithoutBufferStillReadsLongOutput() {
		// On the older path with bufferSize 0, a command with long output must still finish within
		// 20 seconds and return exit code 4. Output is therefore read while the process runs, so a
		// full pipe cannot block it.
		System.setProperty("starface.version", "6.4.2");
		Cutie cutie = new Cutie();
		cutie.command = "seq 1 100000; exit 4";
		cutie.executeAsRoot = true;
		cutie.bufferSize = 0;
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> cutie.execute(new RuntimeEnvironment()));
		assertEquals(4, cutie.resultCode);
	}

	@Test
	@ExtendWith(Pbx.class)
	void runsAsteriskApplicationOnTheCurrentCall() throws Throwable {
		// Application commands need a current call. With one set, Wait(5) returns 0 and is logged
		// on a leg of that call. A malformed command yields -11, and no current call yields -10.
		System.setProperty("starface.call", CALL);
		String log = log(() -> assertEquals(0, run("Asterisk Application Command", "Wait(5)", false).resultCode));
		assertTrue(log.contains("Application Wait [5] on call leg 00000000-0000-0000-0000-000000000401"), log);
		assertEquals(-11, run("Asterisk Application Command", "Foo(bar", false).resultCode);
		System.clearProperty("starface.call");
		assertEquals(-10, run("Asterisk Application Command", "Wait(5)", false).resultCode);
	}
}
