/*
 * Checks that CSVReader decodes its file in the chosen codepage and offers the codepages as
 * choices through getPossibleValues. Each run writes the same umlaut text, encoded in one
 * codepage, into a JUnit temporary directory, points starface.resourceDir there and compares the
 * parsed lists.
 */
package com.obmelix.common.starface.module.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.RuntimeEnvironment;

class CSVReaderTest {
	@TempDir
	Path dir;

	@AfterEach
	void clear() {
		System.clearProperty("starface.resourceDir");
	}

	private String read(String codepage) throws Exception {
		// Java encodes the umlauts as one byte in Windows-1252, two in UTF-8, and writes UTF-16
		// with a byte order mark, so the lists only match when the reader applies the same
		// codepage.
		Files.write(dir.resolve("cities.csv"), "Köln;Düsseldorf\nMünchen;Nürnberg\n".getBytes(codepage));
		System.setProperty("starface.resourceDir", dir.toString());
		CSVReader reader = new CSVReader();
		reader.csvFile = "cities.csv";
		reader.codepage = codepage;
		reader.execute(new RuntimeEnvironment());
		return reader.objList.toString();
	}

	@Test
	void readsFieldsInChosenCodepage() throws Exception {
		for (String codepage : new String[] {"UTF-8", "UTF-16", "Windows-1252"}) {
			// The codepage is the assertion message, so a failure names the encoding that broke.
			assertEquals("[[Köln, Düsseldorf], [München, Nürnberg]]", read(codepage), codepage);
		}
	}

	@Test
	void offersCodepagesOnly() {
		// Only codepage has a choice list, in this order; csvFile gets an empty list.
		assertEquals(Arrays.asList("UTF-8", "UTF-16", "Windows-1252"), new CSVReader().getPossibleValues("codepage"));
		assertEquals(Collections.emptyList(), new CSVReader().getPossibleValues("csvFile"));
	}
}
