// Stand-in for the STARFACE PBX: accounts, persons and logins, over the account tables.
package de.vertico.starface.persistence.connector;

import de.vertico.starface.persistence.databean.core.Account;
import de.vertico.starface.persistence.databean.core.AccountLogin;
import de.vertico.starface.persistence.databean.core.Person;
import standin.Db;

import java.util.ArrayList;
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
        List<Map<String, Object>> rows = Db.rows("SELECT login FROM accountlogin WHERE accountid = ? ORDER BY id", accountId);
        return rows.isEmpty() ? null : new AccountLogin((String) rows.get(0).get("login"));
    }

    /** Kinds of accounts, by accounttypeid. */
    public enum AccountType {
        PERSON(1);

        private final int typeId;

        AccountType(int typeId) {
            this.typeId = typeId;
        }
    }

    /** The accounts of that kind, by id. */
    public List<Account> getLocalAccounts(AccountType type) {
        List<Account> accounts = new ArrayList<>();
        for (Map<String, Object> row : Db.rows("SELECT id FROM account WHERE accounttypeid = ? ORDER BY id", type.typeId)) {
            accounts.add(new Account((Integer) row.get("id")));
        }
        return accounts;
    }

    public int getAccountidByLogin(String login) {
        return getAccountId4Login(login);
    }

    /** The account's login, null for none. */
    public String getLoginIdByAccountId(int accountId) {
        return (String) Db.value("SELECT login FROM account WHERE id = ?", accountId);
    }

    /** The person of a user account (its id is the account id), null for any other account. */
    public Person getPersonForAccountById(int accountId) {
        return Db.value("SELECT id FROM account WHERE id = ? AND accounttypeid = 1", accountId) == null ? null : new Person(accountId);
    }

    public Person getPersonByAccountid(int accountId) {
        return getPersonForAccountById(accountId);
    }

    public boolean getDNDStateForAccountId(int accountId) {
        return Boolean.TRUE.equals(Db.value("SELECT dnd FROM account WHERE id = ?", accountId));
    }

    public void setDNDStateForAccountId(int accountId, boolean dnd) {
        Db.update("UPDATE account SET dnd = ? WHERE id = ?", dnd, accountId);
    }

    /** The person's stored value for the key, null for none; the index changes nothing here. */
    public String getPersonData(int personId, CATConnectorPGSQL.DataDefault key, int index) {
        return (String) Db.value("SELECT value FROM persondata WHERE personid = ? AND datakey = ?", personId, key.name());
    }

    /** Stores the person's value for the key; index, notify and changedBy change nothing here. */
    public void savePersonData(int personId, String value, CATConnectorPGSQL.DataDefault key, int index, boolean notify, int changedBy) {
        Db.update("INSERT INTO persondata (personid, datakey, value) VALUES (?, ?, ?)"
                + " ON CONFLICT (personid, datakey) DO UPDATE SET value = EXCLUDED.value", personId, key.name(), value);
    }
}
