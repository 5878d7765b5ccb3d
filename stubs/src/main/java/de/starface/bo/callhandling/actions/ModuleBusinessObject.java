// Stand-in for the STARFACE PBX: the call actions a module function may take.
package de.starface.bo.callhandling.actions;

import standin.PbxLog;

import java.util.Arrays;
import java.util.UUID;

public class ModuleBusinessObject {
    /** Logs the application as the PBX would hand it to Asterisk on that call leg. */
    public void executeAsteriskApplicationCommand(UUID callLegId, String application, String[] parameters) {
        PbxLog.LOG.info("Application " + application + " " + Arrays.toString(parameters) + " on call leg " + callLegId);
    }
}
