// Stand-in for the STARFACE PBX: base of the call-handling functions.
package de.vertico.starface.module.core.runtime.functions.callHandling;

import de.vertico.starface.module.core.runtime.IAGIJavaExecutable;
import de.vertico.starface.module.core.runtime.IAGIRuntimeEnvironment;

public abstract class CallHandlingFunction implements IAGIJavaExecutable {
    @Override
    public void execute(IAGIRuntimeEnvironment context) throws Exception {
        executeImpl(context);
    }

    protected abstract void executeImpl(IAGIRuntimeEnvironment context) throws Exception;
}
