// Stand-in for the STARFACE PBX: the address book lookups, over the addressbook rows.
package de.vertico.starface.manager;

import de.vertico.starface.persistence.connector.addressbook.ResolveObject;
import standin.Db;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ExternConnectorManager {
    /** Resolves a number: the account's private entry before a public one (accountid null); null for none. */
    public static class ResolvePhoneNumberTask implements Callable<ResolveObject> {
        private final String phoneNumber;
        private final int accountId;

        /** The stand-in has only the address book table, so the flag changes nothing. */
        public ResolvePhoneNumberTask(String phoneNumber, int accountId, boolean extern) {
            this.phoneNumber = phoneNumber;
            this.accountId = accountId;
        }

        @Override
        public ResolveObject call() {
            List<Map<String, Object>> rows = Db.rows("SELECT displayname, name, firstname, company FROM addressbook"
                    + " WHERE number = ? AND (accountid = ? OR accountid IS NULL) ORDER BY accountid IS NULL LIMIT 1",
                    phoneNumber, accountId);
            if (rows.isEmpty()) {
                return null;
            }
            Map<String, Object> row = rows.get(0);
            return new ResolveObject((String) row.get("displayname"), (String) row.get("name"),
                    (String) row.get("firstname"), (String) row.get("company"));
        }
    }
}
