/*
 * Tests whether a path is a directory by running the shell test [ -d ] as root through Cutie, and
 * reads the answer from its exit code. The path is single-quoted before it is put into the EXISTS
 * format.
 */
package com.obmelix.common.starface.module.io;

import com.obmelix.common.starface.module.system.Cutie;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

/**
 * Simple directory exists implementation
 * 
 */
@Function(visibility = Visibility.Private)
public class ODirExists implements IBaseExecutable {

	/**
	 * The test exits 0 only for an existing directory, so a regular file gives a nonzero code and
	 * dirExists false.
	 */
	private static final String EXISTS = "[ -d %s ]";
	
	/**
	 * This one Cutie is reused on every execute call, and its command and flags are overwritten
	 * each time.
	 */
	private final Cutie cutie = new Cutie();

	@InputVar(type = VariableType.FILE_RESOURCE, label = "Path", description = "Path to check")
	public String path;
	
	@OutputVar(label = "Exists", description = "'true' if file exists, otherwise 'false'")
	public Boolean dirExists = false;

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		cutie.executeAsRoot = true;
		cutie.command = String.format(EXISTS, shellQuote(path));
		cutie.execute(context);
		// Any nonzero code gives false, including a failure of the command itself.
		dirExists = cutie.resultCode == 0;
	}

	/**
	 * Wraps the value in single quotes for the shell, escaping embedded single quotes.
	 */
	private static String shellQuote(String value) {
		// Example: a'b becomes 'a'\''b', so the quote cannot end the argument early.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
}
