/*
 * Writes a string into one of the module's declared input variables on the running module
 * instance. The variable's definition is looked up on the module first, and its by-reference flag
 * is reused when the value is stored on the instance.
 */
package com.obmelix.common.starface.module.instance;

import de.vertico.starface.module.core.model.Module;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.Variable;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;

@Function(name = "SetGUIvariable", visibility = Visibility.Private)
public class SetGUIvariable implements IBaseExecutable {

	@InputVar(label = "GUI-Variable", valueByReferenceAllowed = false)
	public String variableName;
	
	@InputVar(label = "Value")
	public String value;
	
	@Override
	public void execute(IRuntimeEnvironment env) throws Exception {
		ModuleInstance instance = env.getInvocationInfo().getModuleInstance();
		Module module = env.getInvocationInfo().getModule();
		
		// Only input variables declared on the module can be set; an unknown name is logged at
		// debug level and the call returns without changing the instance.
		Variable var = module.getInputVar(variableName);
		if (var == null) {
			env.getLog().debug("Could not set variable. Variable " + variableName + " not found.");
			return;
		}
		
		// Passing the definition's flag keeps the stored value's by-reference mode matching the
		// declared variable.
		instance.setInputValue(variableName, value, var.getValueByReference());
	}

}
