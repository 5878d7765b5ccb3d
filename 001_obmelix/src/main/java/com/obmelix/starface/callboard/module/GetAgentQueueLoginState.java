/*
 * Reports whether an agent belongs to a queue and is logged into it by running two other functions
 * in-process. GetAccountForLogin turns both login strings into account ids. IsMemberOfGroup then
 * runs once for plain membership and, only if that holds, runs again with activeOnly set. Each
 * helper builds a fresh function object, fills its public input fields, calls execute with the
 * same context and reads the output field.
 */
package com.obmelix.starface.callboard.module;

import com.obmelix.common.starface.module.user.GetAccountForLogin;
import com.obmelix.common.starface.module.user.IsMemberOfGroup;

import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import org.apache.commons.lang.StringUtils;

/**
 * Returns the states
 *   DISABLED = agent is no member of queue
 *   ACTIVE = agent is member of queue and logged in
 *   INACTIVE = agent is member of queue but not logged in
 *
 */
@Function
public class GetAgentQueueLoginState implements IBaseExecutable {

    /**
     * input var for account whose login state is needed
     */
    @InputVar
    public String agentLoginId;

    /**
     * input var for queue login id
     */
    @InputVar
    public String groupLoginId;

    /**
     * output var for state (ACTIVE, INACTIVE, DISABLED)
     */
    @OutputVar
    public String state;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
        // A blank input logs an error and returns with state still null, so callers must handle
        // receiving no state at all.
        if (StringUtils.isBlank(agentLoginId)) {
            context.getLog().error("agentLoginId not set");
            return;
        }
        if (StringUtils.isBlank(groupLoginId)) {
            context.getLog().error("groupLoginId not set");
            return;
        }

        // Both logins must be all digits to resolve; otherwise GetAccountForLogin returns -1, and
        // that value is passed on unchanged to the membership checks.
        int groupId = getAccountByLogin(context, groupLoginId);
        int agentId = getAccountByLogin(context, agentLoginId);

        // For example, an agent who is in the queue but logged out gets true here and false from
        // the second check, so state becomes INACTIVE. The second check runs only for members.
        if (isUserInGroup(context, agentId, groupId)) {
            if (isUserActiveInGroup(context, agentId, groupId)) {
		        state = AgentQueueLoginState.ACTIVE.name();
	        } else {
                state = AgentQueueLoginState.INACTIVE.name();
            }
        } else {
            state = AgentQueueLoginState.DISABLED.name();
        }
    }

    private boolean isUserInGroup(IRuntimeEnvironment context, int agentId, int groupId) throws Exception {
        IsMemberOfGroup isMemberOfGroup = new IsMemberOfGroup();
        isMemberOfGroup.activeOnly = false;
        isMemberOfGroup.userId = agentId;
        isMemberOfGroup.groupId = groupId;
        isMemberOfGroup.execute(context);
        return isMemberOfGroup.result;
    }

    private boolean isUserActiveInGroup(IRuntimeEnvironment context, int agentId, int groupId) throws Exception {
        IsMemberOfGroup isMemberOfGroup = new IsMemberOfGroup();
        isMemberOfGroup.activeOnly = true;
        isMemberOfGroup.userId = agentId;
        isMemberOfGroup.groupId = groupId;
        isMemberOfGroup.execute(context);
        return isMemberOfGroup.result;
    }


    private int getAccountByLogin(IRuntimeEnvironment context, String login) throws Exception {
        GetAccountForLogin getAccountForLogin = new GetAccountForLogin();
        getAccountForLogin.accountIdentifier = login;
        getAccountForLogin.execute(context);
        // Only accountId is read and exists and errorMsg are ignored, so a failed lookup shows up
        // only as its id value.
        return getAccountForLogin.accountId;
    }
}
