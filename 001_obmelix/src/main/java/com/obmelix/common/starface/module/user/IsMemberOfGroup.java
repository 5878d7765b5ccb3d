package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.GroupHandler;

import java.util.Set;

/**
 * Returns true if a user is a member of a group 
 */
@Function
public class IsMemberOfGroup implements IBaseExecutable {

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
     * input var for only counting active memberships
     */
    @InputVar(label = "Active only", type = VariableType.BOOLEAN)
    public boolean activeOnly = false;

    /**
     * output var for results
     */
    @OutputVar(label = "result", type = VariableType.BOOLEAN)
    public boolean result;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        // Reset first, so that a reused instance does not keep a true from an earlier run.
        result = false;
        GroupHandler gh = context.provider().fetch(GroupHandler.class);

        // groupId is a group account id; the membership set holds logical group ids, so it is
        // converted first, as AddUserToGroup does.
        Set<Integer> groupsOfUser = gh.getGroupsWhereAccountIsMember(userId);
        int logicalGroupId = gh.getGroupIdForGroupAccountId(groupId);

        for (int group : groupsOfUser) {
            if (group != logicalGroupId) {
		continue;
            }
            // With activeOnly set, membership is not enough: the login state for this group must
            // also be true.
            if (activeOnly) {
		boolean active = gh.getGroupLoginStateFor(userId, logicalGroupId);
		if (active) {
			result = true;
		}
            } else {
            	    result = true;
	    }
	    // Stops at the first matching id; a Set holds each id once, so no later match is possible.
	    break;
        }
    }
}
