// Stand-in for the STARFACE PBX: the redirects of an account's numbers, over the forward rows.
package de.starface.bo;

import de.starface.integration.uci.java.v30.exceptions.UciException;
import de.starface.integration.uci.java.v30.types.RedirectSetting;
import de.starface.integration.uci.java.v30.values.RedirectSettingType;
import standin.Db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedirectBusinessObject {
    /** The forwards of every case of that number of the account. */
    public List<RedirectSetting> getRedirectSettingsForAccountIdAndPhoneNumber(int accountId, int phoneNumberId) {
        List<RedirectSetting> settings = new ArrayList<>();
        for (Map<String, Object> row : Db.rows("SELECT f.id, f.type, p.number, f.destination, f.enabled FROM forward f"
                + " JOIN phonenumber p ON p.id = f.phonenumberid WHERE p.accountid = ? AND p.id = ? ORDER BY f.id", accountId, phoneNumberId)) {
            settings.add(new RedirectSetting((Integer) row.get("id"), RedirectSettingType.valueOf((String) row.get("type")),
                    (String) row.get("number"), (String) row.get("destination"), (Boolean) row.get("enabled")));
        }
        return settings;
    }

    /** Stores whether the forward is enabled; a forward not of the account's numbers fails. */
    public void setRedirectSetting(int accountId, RedirectSetting setting) throws UciException {
        if (Db.update("UPDATE forward SET enabled = ? WHERE id = ? AND phonenumberid IN (SELECT id FROM phonenumber WHERE accountid = ?)",
                setting.isEnabled(), setting.getId(), accountId) == 0) {
            throw new UciException("No redirect " + setting.getId() + " for account " + accountId);
        }
    }
}
