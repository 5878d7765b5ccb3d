// Stand-in for the STARFACE PBX: routing of call legs; what it would hand to Asterisk is logged.
package de.starface.ch.routing.bo.api;

import de.starface.ch.routing.DialReturnCodes;
import de.starface.ch.routing.DialReturnCodes.DialStatus;

import java.util.UUID;

import standin.Db;
import standin.PbxLog;

public class CallRoutingService {
    public void setCallerIdNumber(UUID callLegId, String number, Object context) {
        PbxLog.LOG.info("Set(CALLERID(num)=" + number + ") on leg " + callLegId);
    }

    public void setCallerIdName(UUID callLegId, String name, Object context) {
        PbxLog.LOG.info("Set(CALLERID(name)=" + name + ") on leg " + callLegId);
    }

    /** CHANUNAVAIL when no phone number is the dialled one, BUSY when its account has a call leg, else ANSWER. */
    public DialReturnCodes dialNumberFromModule(UUID callLegId, String number, String callerName, String callerNumber, int timeout) {
        PbxLog.LOG.info("Dial(" + number + "," + timeout + ") from leg " + callLegId + " as " + callerName + " <" + callerNumber + ">");
        Object busy = Db.value("SELECT EXISTS (SELECT 1 FROM callleg c WHERE c.accountid = p.accountid)"
                + " FROM phonenumber p WHERE p.number = ?", number);
        if (busy == null) {
            return new DialReturnCodes(DialStatus.CHANUNAVAIL);
        }
        return new DialReturnCodes((Boolean) busy ? DialStatus.BUSY : DialStatus.ANSWER);
    }
}
