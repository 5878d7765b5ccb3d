// Stand-in for the STARFACE PBX: the module and instance a function runs in.
package de.vertico.starface.module.core.runtime;

import de.vertico.starface.module.core.model.Module;
import de.vertico.starface.module.core.model.ModuleInstance;

public class InvocationInfo {
    private final Module module = new Module();
    private final ModuleInstance moduleInstance = new ModuleInstance();

    public Module getModule() {
        return module;
    }

    public ModuleInstance getModuleInstance() {
        return moduleInstance;
    }
}
