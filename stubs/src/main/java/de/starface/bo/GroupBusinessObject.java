// Stand-in for the STARFACE PBX: a user's group settings, over the group memberships.
package de.starface.bo;

import de.starface.integration.uci.java.v30.types.GroupSetting;
import de.vertico.starface.persistence.connector.GroupHandler;
import de.vertico.starface.persistence.databean.core.GroupUserSetting;

import java.util.ArrayList;
import java.util.List;

public class GroupBusinessObject {
    private final GroupHandler groupHandler = new GroupHandler();

    /** One setting per group the user is a member of. */
    public List<GroupSetting> getGroupSettings(int accountId) {
        List<GroupSetting> settings = new ArrayList<>();
        for (GroupUserSetting membership : groupHandler.getGroupUserSettingListForUserId(accountId)) {
            settings.add(new GroupSetting(String.valueOf(membership.getGroup().getId()), membership.isAvailable()));
        }
        return settings;
    }

    /** Stores the logged-on state of the user's membership of that group. */
    public void setGroupSetting(int accountId, GroupSetting setting) {
        for (GroupUserSetting membership : groupHandler.getGroupUserSettingListForUserId(accountId)) {
            if (String.valueOf(membership.getGroup().getId()).equals(setting.getId())) {
                membership.setAvailable(setting.isLoggedOn());
                groupHandler.saveGroupUserSetting(membership);
                return;
            }
        }
        throw new IllegalArgumentException("Account " + accountId + " is not a member of group " + setting.getId());
    }
}
