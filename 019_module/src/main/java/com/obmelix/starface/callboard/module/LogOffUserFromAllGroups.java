/*
 * Logs one user off every group where they are currently available and reports which groups
 * changed. The account id is resolved to a person, the person's group settings are loaded, and
 * each available setting is set unavailable and saved one by one. groupIds collects the group
 * account ids of only those changed settings, so groups that were already logged off are left out.
 */
package com.obmelix.starface.callboard.module;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.GroupHandler;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;
import de.vertico.starface.persistence.databean.core.GroupUserSetting;
import de.vertico.starface.persistence.databean.core.Person;

import java.util.ArrayList;
import java.util.List;

@Function(visibility = Visibility.Private)
public class LogOffUserFromAllGroups implements IBaseExecutable {
    @InputVar(label = "User", type = VariableType.STARFACE_USER)
    public int user = -1;

    @OutputVar(label = "GroupIds", description = "List of groupIds the user belongs to")
    public List<Integer> groupIds = new ArrayList<>();

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {

        // The default of -1 marks a missing input. The run then only logs an error and leaves
        // groupIds empty.
        if (user < 0) {
            context.getLog().error("Provide an actual user!");
            return;
        }

        PersonAndAccountHandler pac = context.provider()
                .fetch(PersonAndAccountHandler.class);
        Person person = pac.getPersonByAccountid(user);
        GroupHandler groupHandler = context.provider().fetch(GroupHandler.class);
        List<GroupUserSetting> groupUserSettingList = groupHandler.getGroupUserSettingListForUserId(person.getId());

        for (GroupUserSetting groupUserSetting : groupUserSettingList) {

            boolean loggedIn = groupUserSetting.isAvailable();
            if (loggedIn) {
                groupUserSetting.setAvailable(false);
                // Each setting is saved right after it changes, so an exception partway through
                // leaves the groups handled before it logged off.
                groupHandler.saveGroupUserSetting(groupUserSetting);
                groupIds.add(groupUserSetting.getGroup().getAccountId());
            }
        }

    }
}
