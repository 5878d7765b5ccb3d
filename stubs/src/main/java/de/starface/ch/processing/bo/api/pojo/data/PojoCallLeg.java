// Stand-in for the STARFACE PBX: one leg of a call, a callleg row.
package de.starface.ch.processing.bo.api.pojo.data;

import java.util.UUID;

public class PojoCallLeg {
    private final UUID callLegId;
    private final String peerName;
    private final int lineId;

    public PojoCallLeg(UUID callLegId, String peerName, int lineId) {
        this.callLegId = callLegId;
        this.peerName = peerName;
        this.lineId = lineId;
    }

    public UUID getCallLegId() {
        return callLegId;
    }

    public String getPeerName() {
        return peerName;
    }

    public int getLineId() {
        return lineId;
    }
}
