// Stand-in for the STARFACE PBX: one call of a call list, a cdrsummary row.
package de.starface.integration.uci.java.v30.types;

import de.starface.integration.uci.java.v30.values.CallListEntryDirection;
import de.starface.integration.uci.java.v30.values.CallListEntryResult;

import java.util.Date;

public class CallListEntry {
    private final String id;
    private final Date startTime;
    private final String callerNumber;
    private final String calledNumber;
    private final String callDescription;
    private final int duration;
    private final String groupId;
    private final CallListEntryDirection direction;
    private final CallListEntryResult result;

    public CallListEntry(String id, Date startTime, String callerNumber, String calledNumber, String callDescription, int duration,
            String groupId, CallListEntryDirection direction, CallListEntryResult result) {
        this.id = id;
        this.startTime = startTime;
        this.callerNumber = callerNumber;
        this.calledNumber = calledNumber;
        this.callDescription = callDescription;
        this.duration = duration;
        this.groupId = groupId;
        this.direction = direction;
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getCalledNumber() {
        return calledNumber;
    }

    public String getCallDescription() {
        return callDescription;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    /** A call that reached the account through a group. */
    public boolean isGroupCall() {
        return groupId != null;
    }

    public String getGroupId() {
        return groupId;
    }

    public CallListEntryDirection getDirection() {
        return direction;
    }

    public CallListEntryResult getResult() {
        return result;
    }
}
