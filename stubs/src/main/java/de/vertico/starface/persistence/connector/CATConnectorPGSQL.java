// Stand-in for the STARFACE PBX: an account's telephones and phone numbers, the telephone and phonenumber rows.
package de.vertico.starface.persistence.connector;

import de.vertico.starface.persistence.databean.config.phone.PhoneBean;
import de.vertico.starface.persistence.databean.core.PhoneNumberBean;
import standin.Db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CATConnectorPGSQL {
    /** Keys of person data, stored by name as persondata.datakey. */
    public enum DataDefault {
        CALL_WAITING_INDICATION
    }

    public List<PhoneBean> getPhoneList4AccountId(int accountId) {
        List<PhoneBean> phones = new ArrayList<>();
        for (Map<String, Object> row : Db.rows("SELECT id, fmc, active FROM telephone WHERE accountid = ? ORDER BY id", accountId)) {
            phones.add(new PhoneBean((Integer) row.get("id"), (Boolean) row.get("fmc"), (Boolean) row.get("active")));
        }
        return phones;
    }

    /** The account's internal and external numbers; the flag changes nothing here. */
    public List<PhoneNumberBean> getIntAndExtNumberList4AccountId(int accountId, boolean details) {
        return numbers("SELECT id, number FROM phonenumber WHERE accountid = ? ORDER BY internal DESC, id", accountId);
    }

    public List<PhoneNumberBean> getIntNumberList4AccountId(int accountId, boolean details) {
        return numbers("SELECT id, number FROM phonenumber WHERE accountid = ? AND internal ORDER BY id", accountId);
    }

    public List<PhoneNumberBean> getExtNumberList4AccountId(int accountId, boolean details) {
        return numbers("SELECT id, number FROM phonenumber WHERE accountid = ? AND NOT internal ORDER BY id", accountId);
    }

    private static List<PhoneNumberBean> numbers(String sql, int accountId) {
        List<PhoneNumberBean> numbers = new ArrayList<>();
        for (Map<String, Object> row : Db.rows(sql, accountId)) {
            numbers.add(new PhoneNumberBean((Integer) row.get("id"), (String) row.get("number")));
        }
        return numbers;
    }
}
