/*
 * Checks that the instance path comes from the starface.instanceDir property and is returned in
 * absolute form.
 */
package com.obmelix.common.starface.module.instance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.RuntimeEnvironment;

class GetPathToInstanceTest {
	@AfterEach
	void clear() {
		System.clearProperty("starface.instanceDir");
	}

	@Test
	void givesInstanceDataDirectory(@TempDir Path dir) throws Exception {
		// The temp folder is already absolute, so the expected value is its absolute string. The
		// property is cleared afterwards because the whole JVM shares it.
		System.setProperty("starface.instanceDir", dir.toString());
		GetPathToInstance function = new GetPathToInstance();
		function.execute(new RuntimeEnvironment());
		assertEquals(dir.toAbsolutePath().toString(), function.pathToInstanceDir);
	}
}
