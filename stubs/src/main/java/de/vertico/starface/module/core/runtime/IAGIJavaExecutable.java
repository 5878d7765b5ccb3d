// Stand-in for the STARFACE PBX: a module function that works on the current call.
package de.vertico.starface.module.core.runtime;

public interface IAGIJavaExecutable {
    void execute(IAGIRuntimeEnvironment context) throws Exception;
}
