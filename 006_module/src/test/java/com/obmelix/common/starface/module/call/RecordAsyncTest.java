/*
 * Starts call recordings for a fixed current call into a temporary instance directory, with the
 * call and the directory passed through system properties. Each case checks the returned
 * recordFile. The stderr text captured by CutieTest.log shows whether a monitor request was
 * issued.
 */
package com.obmelix.common.starface.module.call;

import static com.obmelix.common.starface.module.system.CutieTest.log;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class RecordAsyncTest {
	@TempDir
	Path dir;

	@BeforeEach
	void call() {
		// Points the instance directory at the per-test temporary folder, so recordings land there
		// and are removed with it.
		System.setProperty("starface.call", "00000000-0000-0000-0000-000000000400");
		System.setProperty("starface.instanceDir", dir.toString());
	}

	@AfterEach
	void clear() {
		System.clearProperty("starface.call");
		System.clearProperty("starface.instanceDir");
	}

	/**
	 * recordMode is set by reflection from the mode name, so the test never names the enum type.
	 * Enum.valueOf throws if the name is not a constant of that type.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static RecordAsync record(String directoryName, String fileName, String mode) throws Exception {
		RecordAsync record = new RecordAsync();
		record.directoryName = directoryName;
		record.fileName = fileName;
		Class type = RecordAsync.class.getField("recordMode").getType();
		RecordAsync.class.getField("recordMode").set(record, Enum.valueOf(type, mode));
		record.execute(new RuntimeEnvironment());
		return record;
	}

	@Test
	void recordsCallerLegIntoInstanceDirectory() throws Throwable {
		// Recording the caller leg returns a wav path under the calls subfolder and creates that
		// folder. It also logs a monitor request for a call leg with wav format and options qo.
		String log = log(() -> assertEquals(dir + "/calls/c1.wav", record("calls", "c1", "CALLER").recordFile));
		assertTrue(dir.resolve("calls").toFile().isDirectory());
		assertTrue(log.contains("Monitor call leg 00000000-0000-0000-0000-000000000401 to " + dir + "/calls/c1.wav as wav with options qo"), log);
	}

	@Test
	void blankNamesGiveRandomFileInMonitor() throws Exception {
		// Blank directory and file names fall back to the monitor folder and a 36-character name
		// of hex digits and dashes, the shape of a random UUID.
		String file = record("", "", "BOTH").recordFile;
		assertTrue(file.matches(dir + "/monitor/[0-9a-f-]{36}\\.wav"), file);
	}

	@Test
	void refusesDotsAndSlashesInNames() throws Throwable {
		// A directory or file name containing .., a slash or a backslash gives a null recordFile.
		// No monitor request appears in the log for any of these cases.
		String log = log(() -> {
			assertNull(record("../up", "c1", "BOTH").recordFile);
			assertNull(record("a\\b", "c1", "BOTH").recordFile);
			assertNull(record("calls", "x/y", "BOTH").recordFile);
			assertNull(record("calls", "x\\y", "BOTH").recordFile);
		});
		assertFalse(log.contains("Monitor call leg"), log);
	}
}
