// Stand-in for the STARFACE PBX: the call service, over the callleg rows.
package de.starface.ch.processing.bo.impl;

import standin.Db;
import standin.PbxLog;

import java.util.UUID;

public class CallServiceImpl {
    /** Hangs the call up: its legs are gone. */
    public void hangup(UUID callId) {
        PbxLog.LOG.info("Hangup call " + callId);
        Db.update("DELETE FROM callleg WHERE callid = ?", callId);
    }
}
