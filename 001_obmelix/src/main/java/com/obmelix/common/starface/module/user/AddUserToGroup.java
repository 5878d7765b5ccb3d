/*
 * Adds a user to a group through the platform's GroupHandler. The given group account id is first
 * turned into the group's logical id, which is then passed as the only group to add, with no
 * groups to remove. Before the change, the user's current groups are scanned and result is set if
 * the group is already among them. The change call runs either way, and result ends true once it
 * returns without an exception.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.GroupHandler;

import java.util.Collections;
import java.util.Set;

/**
 * Adds a user to a group.
 */
@Function
public class AddUserToGroup implements IBaseExecutable {

    /**
     * input var for user
     */
    @InputVar(label = "User-ID", type = VariableType.STARFACE_USER)
    public int userId;
    /**
     * input var for group
     */
    @InputVar(label = "Group-ID", type = VariableType.STARFACE_GROUP)
    public int groupId;

    /**
     * output var for results
     */
    @OutputVar(label = "result", type = VariableType.BOOLEAN)
    public boolean result;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        result = false;
        GroupHandler gh = context.provider().fetch(GroupHandler.class);

        Set<Integer> groupsOfUser = gh.getGroupsWhereAccountIsMember(userId);
        // getGroupsWhereAccountIsMember yields logical group ids, so the group account id has to
        // be mapped before the loop can compare against it.
        int logicalGroupId = gh.getGroupIdForGroupAccountId(groupId);
        for (int group : groupsOfUser) {
            if (group == logicalGroupId) {
                result = true;
                break;
            }
        }
        // void <- change(account id, add gids, remove gids)
        gh.changeGroupAssignmentsForAccount(userId, Collections.singletonList(logicalGroupId), Collections.emptyList());
        // This is reached only when changeGroupAssignmentsForAccount returns normally; if it
        // throws, result keeps whatever the membership loop left in it.
        result = true;
    }
}
