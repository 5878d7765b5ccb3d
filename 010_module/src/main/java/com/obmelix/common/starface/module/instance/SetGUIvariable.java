/*
 * Writes a value into one input variable of the module instance that invoked it. The module's own
 * input definition is looked up by name first, and when none exists a debug message is logged and
 * nothing is changed.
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

@Function( name = "SetGUIvariable", visibility = Visibility.Private )
public class SetGUIvariable implements IBaseExecutable {
	
    @InputVar( label = "GUI-Variable", valueByReferenceAllowed = false )
    public String variableName;

    @InputVar( label = "Value" )
    public String value;


    @Override
    public void execute( IRuntimeEnvironment runtimeEnvironment ) throws Exception {
    	ModuleInstance instance = runtimeEnvironment.getInvocationInfo().getModuleInstance();
    	Module module = runtimeEnvironment.getInvocationInfo().getModule();
    	Variable var = module.getInputVar(this.variableName);
    	if(var == null) {
    		runtimeEnvironment.getLog().debug("Could not set variable. Variable " + this.variableName + " not found.");
    		return;
    	}
    	// The by-reference flag is taken from the module's variable definition rather than chosen
    	// by the caller, so the stored value keeps the declared mode.
    	instance.setInputValue(this.variableName, this.value, var.getValueByReference());
    }
}
