// Stand-in for the STARFACE PBX: the settings of its lines.
package de.vertico.starface.persistence.connector;

import standin.PbxLog;

public class WireSettingsHandler {
    /** Tells Asterisk to reload the lines; the stand-in logs it. */
    public void sendReloadLines() {
        PbxLog.LOG.info("Reload lines");
    }
}
