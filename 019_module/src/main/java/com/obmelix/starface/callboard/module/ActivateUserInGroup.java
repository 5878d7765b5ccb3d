/*
 * Switches one user's logged-on state in one group. It reads all of the user's group settings
 * through the group business object, picks the one whose id matches the group number, sets its
 * logged-on flag from active and writes it back. If no setting matches, the run ends with an
 * exception and success stays false.
 */
package com.obmelix.starface.callboard.module;

import de.starface.bo.GroupBusinessObject;
import de.starface.integration.uci.java.v30.types.GroupSetting;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

@Function
public class ActivateUserInGroup implements IBaseExecutable {
//	Inputs
	@InputVar(
			type = VariableType.STARFACE_USER
	)
	public Integer user;

	@InputVar(
			type = VariableType.STARFACE_GROUP
	)
	public Integer group;

	@InputVar(
			type = VariableType.BOOLEAN
	)
	public boolean active;


//	Outputs
	@OutputVar(
			type = VariableType.BOOLEAN
	)
	public boolean success = false;



	/**
	 * Setting ids are strings, so the group number is compared through String.valueOf: group 7
	 * matches id "7". success becomes true only after setGroupSetting has returned.
	 */
	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
//		fetch the business object
		GroupBusinessObject businessObject = context.provider().fetch(GroupBusinessObject.class);

//		fetch the groupsetting
		GroupSetting groupSetting = businessObject.getGroupSettings(user).stream()
				.filter(setting -> setting.getId().equals(String.valueOf(group)))
				.findFirst().orElseThrow(() -> new RuntimeException("No such group setting was found"));

//		adjust the logged on property and save
		groupSetting.setLoggedOn(active);
		businessObject.setGroupSetting(user, groupSetting);

		success = true;

	}
}
