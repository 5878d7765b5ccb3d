// Stand-in for the STARFACE PBX: the call routing service.
package de.starface.ch.routing.bo.impl;

import de.starface.ch.routing.bo.api.CallRoutingService;

import standin.PbxLog;

import java.util.UUID;

public class CallRoutingServiceImpl extends CallRoutingService {
    /** Logs the monitor as the PBX would hand it to Asterisk on that call leg. */
    public void startMonitor(UUID callLegId, String file, String format, String options) {
        PbxLog.LOG.info("Monitor call leg " + callLegId + " to " + file + " as " + format + " with options " + options);
    }
}
