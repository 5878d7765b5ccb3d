// Stand-in for the STARFACE PBX: the module function that runs a script file as root.
package de.vertico.starface.module.core.runtime.functions.system;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

public class ExecuteAsRoot extends Execute4 {
    public String commandFile;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        run(context, "bash", commandFile);
    }
}
