// Stand-in for the STARFACE PBX: the forwards of a phone number, one a case, over the forward rows.
package de.vertico.starface.persistence.connector;

import de.vertico.starface.persistence.databean.config.forward.ForwardCaseAlways;
import de.vertico.starface.persistence.databean.config.forward.ForwardCaseBusy;
import de.vertico.starface.persistence.databean.config.forward.ForwardCaseTimeout;
import standin.Db;
import standin.ForwardRow;

import java.util.List;
import java.util.Map;

public class ForwardHandler {
    /** The number's forward of that case, null for none; the flag changes nothing here. */
    public ForwardCaseAlways getForwardAlwaysForTelephonenumber(int phoneNumberId, boolean details) {
        Map<String, Object> row = row(phoneNumberId, "ALWAYS");
        return row == null ? null : new ForwardCaseAlways((Integer) row.get("id"), (Boolean) row.get("enabled"));
    }

    public ForwardCaseBusy getForwardBusyForTelephonenumber(int phoneNumberId, boolean details) {
        Map<String, Object> row = row(phoneNumberId, "BUSY");
        return row == null ? null : new ForwardCaseBusy((Integer) row.get("id"), (Boolean) row.get("enabled"));
    }

    public ForwardCaseTimeout getForwardTimeoutForTelephonenumber(int phoneNumberId, boolean details) {
        Map<String, Object> row = row(phoneNumberId, "TIMEOUT");
        return row == null ? null : new ForwardCaseTimeout((Integer) row.get("id"), (Boolean) row.get("enabled"));
    }

    public void saveForwardAlways(ForwardCaseAlways forward) {
        save(forward);
    }

    public void saveForwardBusy(ForwardCaseBusy forward) {
        save(forward);
    }

    public void saveForwardTimeout(ForwardCaseTimeout forward) {
        save(forward);
    }

    private static Map<String, Object> row(int phoneNumberId, String type) {
        List<Map<String, Object>> rows = Db.rows("SELECT id, enabled FROM forward WHERE phonenumberid = ? AND type = ? ORDER BY id LIMIT 1",
                phoneNumberId, type);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void save(ForwardRow forward) {
        Db.update("UPDATE forward SET enabled = ? WHERE id = ?", forward.isEnabled(), forward.getId());
    }
}
