/*
 * Creates a nested directory, including missing parents. It then runs the existence check on a
 * directory, a regular file and a missing path.
 */
package com.obmelix.common.starface.module.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.RuntimeEnvironment;

class OCreateDirTest {
	@TempDir
	Path dir;

	/**
	 * Same pattern as the function under test: set path, call execute, read dirExists.
	 */
	private boolean exists(Path path) throws Exception {
		ODirExists exists = new ODirExists();
		exists.path = path.toString();
		exists.execute(new RuntimeEnvironment());
		return exists.dirExists;
	}

	@Test
	void createsDirectoryWithParentsAndTellsWhetherOneExists() throws Exception {
		OCreateDir create = new OCreateDir();
		create.path = dir + "/a/b";
		create.execute(new RuntimeEnvironment());
		assertTrue(create.successful);
		assertTrue(Files.isDirectory(dir.resolve("a/b")));

		assertEquals(true, exists(dir.resolve("a/b")));
		// A regular file at the path counts as false, so only directories pass the check. A
		// missing path is also false.
		assertEquals(false, exists(Files.createFile(dir.resolve("file"))));
		assertEquals(false, exists(dir.resolve("none")));
	}
}
