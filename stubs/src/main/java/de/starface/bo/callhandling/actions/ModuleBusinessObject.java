// Stand-in for the STARFACE PBX: the call actions a module function may take.
package de.starface.bo.callhandling.actions;

import de.starface.core.component.StarfaceComponentProvider;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;
import standin.Db;
import standin.PbxLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ModuleBusinessObject {
    /** Logs the application as the PBX would hand it to Asterisk on that call leg. */
    public void executeAsteriskApplicationCommand(UUID callLegId, String application, String[] parameters) {
        PbxLog.LOG.info("Application " + application + " " + Arrays.toString(parameters) + " on call leg " + callLegId);
    }

    /** The call id of each leg the user has, one per leg. */
    public List<String> getCallIds(int accountId) {
        List<String> callIds = new ArrayList<>();
        for (Map<String, Object> row : Db.rows("SELECT callid FROM callleg WHERE accountid = ? ORDER BY id", accountId)) {
            callIds.add(row.get("callid").toString());
        }
        return callIds;
    }

    /** True when the user has a call leg. */
    public boolean isUserBusy(int accountId) {
        return Db.value("SELECT id FROM callleg WHERE accountid = ? LIMIT 1", accountId) != null;
    }

    public boolean getDndState(int accountId) {
        return StarfaceComponentProvider.getInstance().fetch(PersonAndAccountHandler.class).getDNDStateForAccountId(accountId);
    }
}
