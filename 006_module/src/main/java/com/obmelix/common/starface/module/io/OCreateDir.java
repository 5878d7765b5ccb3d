/*
 * Creates a directory, with any missing parents, by running a root shell command through Cutie,
 * and reads success from its exit code. The path is single-quoted for the shell. A nonzero code
 * sets successful to false and then throws.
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
 * Creates a directory.
 * 
 */
@Function(visibility = Visibility.Private)
public class OCreateDir implements IBaseExecutable {

	@InputVar(type = VariableType.STRING, label = "Path",
			description = "Directory to create")
	public String path = "";

	@OutputVar(description = "'true' if and only if the directory created successful.")
	public boolean successful;

	private final Cutie cutie = new Cutie();

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		cutie.executeAsRoot = true;
		// mkdir -p also returns 0 when the directory already exists, so that case counts as
		// success.
		cutie.command = "mkdir -p " + shellQuote(path);
		cutie.execute(context);
		successful = cutie.resultCode == 0;
		if (!successful){
			throw new Exception("Could not create directory " + path);
		}
	}

	/**
	 * Wraps the value in single quotes for the shell, escaping embedded single quotes.
	 */
	private static String shellQuote(String value) {
		// Example: O'Neil becomes 'O'\''Neil': the first quote closes, an escaped quote follows,
		// then quoting reopens. A null value becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
}
