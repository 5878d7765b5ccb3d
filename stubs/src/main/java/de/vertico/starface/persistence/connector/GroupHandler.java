// Stand-in for the STARFACE PBX: group memberships, the account2parent rows and their settings.
package de.vertico.starface.persistence.connector;

import de.vertico.starface.persistence.databean.core.Group;
import de.vertico.starface.persistence.databean.core.GroupUserSetting;
import standin.Db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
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

    /** All groups (accounttypeid 5), by id. */
    public List<Group> getQueueGroups() {
        List<Group> groups = new ArrayList<>();
        for (Map<String, Object> row : Db.rows("SELECT id FROM account WHERE accounttypeid = 5 ORDER BY id")) {
            groups.add(new Group((Integer) row.get("id")));
        }
        return groups;
    }

    /** The memberships of the user (a person id is its account id), with their login state. */
    public List<GroupUserSetting> getGroupUserSettingListForUserId(int personId) {
        List<GroupUserSetting> settings = new ArrayList<>();
        for (Map<String, Object> row : Db.rows("SELECT a.id, a.parentid, s.value FROM account2parent a LEFT JOIN logicalgroupagentsetting s"
                + " ON s.account2parentid = a.id AND s.logicalgroupagentsettingtypeid = " + AVAILABLE + " WHERE a.accountid = ? ORDER BY a.id", personId)) {
            settings.add(new GroupUserSetting((Integer) row.get("id"), new Group((Integer) row.get("parentid")), "1".equals(row.get("value"))));
        }
        return settings;
    }

    /** Stores the membership's login state as its setting "available". */
    public void saveGroupUserSetting(GroupUserSetting setting) {
        Db.update("UPDATE logicalgroupagentsetting SET value = ? WHERE account2parentid = ? AND logicalgroupagentsettingtypeid = " + AVAILABLE,
                setting.isAvailable() ? "1" : "0", setting.getId());
    }
}
