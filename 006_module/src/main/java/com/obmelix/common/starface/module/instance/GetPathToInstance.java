package com.obmelix.common.starface.module.instance;

import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

/**
 * Returns the path to the Directory where the running module instance stores its files
 * 
 */
@Function
public class GetPathToInstance implements IBaseExecutable {

	@OutputVar(label = "Absolute Path to Instance Data Directory")
	public String pathToInstanceDir = "";

	/**
	 * Publishes the absolute path of the instance data directory, the same base that RecordAsync
	 * builds its recording folders under.
	 */
	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		pathToInstanceDir = context.getInstanceDataDir().getAbsolutePath();
	}
}
