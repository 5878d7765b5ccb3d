/*
 * Copies the ids of the groups a user belongs to, as reported by GroupHandler, into a list of Long
 * for the module runtime. A null or negative user leaves the list empty.
 */
package com.obmelix.starface.callboard.module;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.GroupHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Function to return the list of groupIds the user with a given userId is in.
 */
@Function(description = "Returns a list of groups a user belongs to", name = "GetGroupsOfUser")
public class GetGroupsOfUser implements IBaseExecutable {

	@InputVar(label = "User", description = "The User to get the groups of", type = VariableType.STARFACE_USER)
	public Long user;

	/**
	 * The list is created once with the object and only ever appended to, so running execute twice
	 * on the same instance accumulates ids from both runs.
	 */
	@OutputVar(label = "GroupIds", description = "List of groupIds the user belongs to")
	public List<Long> groupIds = new ArrayList<>();

	@Override
	public void execute(IRuntimeEnvironment context) {
		// Guard Clause //
		if (user == null || user < 0) {
			// This is reached for a null or negative user and leaves groupIds empty; a user of 0
			// passes the guard and is looked up.
			return;
		}

		// Handler & Get Groups //
		GroupHandler commonGroupHandler = context.provider().fetch(GroupHandler.class);
		// intValue() keeps only the low 32 bits, so a Long outside the int range becomes a
		// different id.
		Set<Integer> ids = commonGroupHandler.getGroupsWhereAccountIsMember(user.intValue());

		for (Integer id : ids) {
			// Each Integer is widened to Long, and the list follows the set's iteration order.
			groupIds.add(Long.valueOf(id.intValue()));
		}
	}

}
