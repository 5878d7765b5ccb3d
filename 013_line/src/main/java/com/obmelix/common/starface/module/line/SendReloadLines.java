/*
 * Module function that fetches the wire settings handler from the runtime provider and asks it to
 * reload the lines.
 */
package com.obmelix.common.starface.module.line;

import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.persistence.connector.WireSettingsHandler;

@Function
public class SendReloadLines implements IBaseExecutable {

    @Override
    public void execute(IRuntimeEnvironment iRuntimeEnvironment) throws Exception {
        // The handler is fetched on every execution rather than kept in a field, so no instance is
        // held between calls.
        WireSettingsHandler wireSettingsHandler = iRuntimeEnvironment.provider().fetch(WireSettingsHandler.class);
        wireSettingsHandler.sendReloadLines();
    }
}
