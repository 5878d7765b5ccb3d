/*
 * Checks that CSVReader finds its file by name in the directory given by the starface.resourceDir
 * system property and splits each line on semicolons into one list, keeping lines of different
 * field counts as they are.
 */
package com.obmelix.common.starface.module.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.RuntimeEnvironment;

class CSVReaderTest {
	/**
	 * Removing the property keeps this temporary directory from reaching later tests.
	 */
	@AfterEach
	void clear() {
		System.clearProperty("starface.resourceDir");
	}

	@Test
	void readsOneListOfFieldsPerLine(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("numbers.csv"), "Anna;1001\nBernd;1002;x\n".getBytes());
		System.setProperty("starface.resourceDir", dir.toString());
		CSVReader reader = new CSVReader();
		reader.csvFile = "numbers.csv";
		reader.execute(new RuntimeEnvironment());
		assertEquals("[[Anna, 1001], [Bernd, 1002, x]]", reader.objList.toString());
	}
}
