/*
 * Moves files and directories inside a temporary folder and checks the content at the destination
 * afterwards. A bare file name as source is looked up in the resource directory named by
 * starface.resourceDir.
 */
package com.obmelix.common.starface.module.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.RuntimeEnvironment;

class OMoveFileTest {
	@TempDir
	Path dir;

	@AfterEach
	void clear() {
		// The resource directory property is JVM-wide and must not leak into other tests.
		System.clearProperty("starface.resourceDir");
	}

	private boolean move(String source, String destination, boolean forceOverwrite) throws Exception {
		OMoveFile move = new OMoveFile();
		move.source = source;
		move.destination = destination;
		move.forceOverwrite = forceOverwrite;
		move.execute(new RuntimeEnvironment());
		return move.successful;
	}

	/**
	 * Creates parent folders first and returns the written file's path as a string, ready to pass
	 * as a move source.
	 */
	private String write(String name, String text) throws Exception {
		Path file = dir.resolve(name);
		Files.createDirectories(file.getParent());
		return Files.write(file, text.getBytes()).toString();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)));
	}

	@Test
	void movesFileDirectoryContentsAndResource() throws Exception {
		// The missing destination folder is created, and the source file is gone afterwards, so
		// this is a move and not a copy.
		assertTrue(move(write("a.txt", "A"), dir + "/new/b.txt", true));
		assertEquals("A", read("new/b.txt"));
		assertFalse(new File(dir + "/a.txt").exists());

		write("src/c.txt", "C");
		// Moving a directory carries its contents along.
		assertTrue(move(dir + "/src", dir + "/dst", true));
		assertEquals("C", read("dst/c.txt"));

		System.setProperty("starface.resourceDir", dir + "/res");
		write("res/d.txt", "D");
		// A destination ending in a slash is taken as a folder, so the file keeps the name d.txt
		// inside it.
		assertTrue(move("d.txt", dir + "/out/", true));
		assertEquals("D", read("out/d.txt"));
	}

	@Test
	void keepsExistingDestinationAndFailsWithoutSource() throws Exception {
		String source = write("a.txt", "new");
		String destination = write("b.txt", "old");
		// With forceOverwrite false and an existing destination, the call still reports success
		// but leaves both files unchanged. A missing source reports false even with overwrite
		// forced.
		assertTrue(move(source, destination, false));
		assertEquals("old", read("b.txt"));
		assertEquals("new", read("a.txt"));

		assertFalse(move(dir + "/missing.txt", destination, true));
	}
}
