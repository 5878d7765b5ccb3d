// Stand-in for the STARFACE PBX: a module function the runtime executes.
package de.vertico.starface.module.core.runtime;

public interface IBaseExecutable {
    void execute(IRuntimeEnvironment context) throws Exception;
}
