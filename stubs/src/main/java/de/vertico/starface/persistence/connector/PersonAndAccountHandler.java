// Stand-in for the STARFACE PBX: accounts, persons and logins, over the account tables.
package de.vertico.starface.persistence.connector;

import de.vertico.starface.persistence.databean.core.AccountLogin;
import standin.Db;

import java.util.List;
import java.util.Map;

public class PersonAndAccountHandler {
    /** The id of the account with this login, -1 for none. */
    public int getAccountId4Login(String login) {
        Integer id = (Integer) Db.value("SELECT id FROM account WHERE login = ?", login);
        return id == null ? -1 : id;
    }

    /** The login row of the account, null for none. */
    public AccountLogin getAccountLoginByAccountId(int accountId) {
        List<Map<String, Object>> rows = Db.rows("SELECT id, login FROM accountlogin WHERE accountid = ? ORDER BY id", accountId);
        return rows.isEmpty() ? null : new AccountLogin((Integer) rows.get(0).get("id"), accountId, (String) rows.get(0).get("login"));
    }

    public void setDNDStateForAccountId(int accountId, boolean dnd) {
        Db.update("UPDATE account SET dnd = ? WHERE id = ?", dnd, accountId);
    }
}
