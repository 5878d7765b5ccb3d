// Stand-in for the STARFACE PBX: group memberships, the account2parent rows and their settings.
package de.vertico.starface.persistence.connector;

import standin.Db;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GroupHandler {
    private static final String AVAILABLE = "(SELECT id FROM logicalgroupagentsettingtype WHERE name = 'available')";

    public Set<Integer> getGroupsWhereAccountIsMember(int accountId) {
        Set<Integer> groups = new LinkedHashSet<>();
        for (Map<String, Object> row : Db.rows("SELECT parentid FROM account2parent WHERE accountid = ? ORDER BY parentid", accountId)) {
            groups.add((Integer) row.get("parentid"));
        }
        return groups;
    }

    /** True when the account is logged on in the group: its setting "available" is '1'. */
    public boolean getGroupLoginStateFor(int accountId, int groupId) {
        return "1".equals(Db.value("SELECT s.value FROM account2parent a JOIN logicalgroupagentsetting s ON s.account2parentid = a.id"
                + " WHERE a.accountid = ? AND a.parentid = ? AND s.logicalgroupagentsettingtypeid = " + AVAILABLE, accountId, groupId));
    }

    /** A group's id is its account id. */
    public int getGroupIdForGroupAccountId(int groupAccountId) {
        return groupAccountId;
    }

    /** Adds the account to the groups it is not yet in, logged on, and removes it from the others named. */
    public void changeGroupAssignmentsForAccount(int accountId, Collection<Integer> addGroupIds, Collection<Integer> removeGroupIds) {
        for (Integer groupId : addGroupIds) {
            if (Db.value("SELECT id FROM account2parent WHERE accountid = ? AND parentid = ?", accountId, groupId) == null) {
                Integer linkId = (Integer) Db.value("INSERT INTO account2parent (accountid, parentid) VALUES (?, ?) RETURNING id", accountId, groupId);
                Db.update("INSERT INTO logicalgroupagentsetting (account2parentid, logicalgroupagentsettingtypeid, value) VALUES (?, "
                        + AVAILABLE + ", '1')", linkId);
            }
        }
        for (Integer groupId : removeGroupIds) {
            Db.update("DELETE FROM account2parent WHERE accountid = ? AND parentid = ?", accountId, groupId);
        }
    }
}
