/*
 * Decides whether a user account can currently be reached. It checks, in order, the id sign, busy
 * state, do-not-disturb, and whether the account has at least one usable phone, stopping at the
 * first check that fails. Each failure sets isAvailable to false with its own errorMsg code.
 * Passing every check sets errorMsg to "OK" and leaves isAvailable at its default true. If a
 * provider call throws, errorMsg keeps "INTERNAL_EXCEPTION".
 */
package com.obmelix.common.starface.module.user;

import de.starface.bo.callhandling.actions.ModuleBusinessObject;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.CATConnectorPGSQL;
import de.vertico.starface.persistence.databean.config.phone.PhoneBean;

import java.util.List;

@Function(
	name = "IsUserAvailable",
	visibility = Visibility.Private
)
public class IsUserAvailable implements IBaseExecutable {

	@InputVar(label = "User", type = VariableType.STARFACE_USER)
	public int userAccountId = -1;
	
	@InputVar(label = "IgnoreFMCPhones")
	public boolean ignoreFMCPhones = false;
	
	@OutputVar(label = "isAvailable", type = VariableType.BOOLEAN)
	public boolean isAvailable = true;
	
	@OutputVar
	public String errorMsg = "INTERNAL_EXCEPTION";
	
	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		// A negative id is no user, so it is not available.
		if (userAccountId < 0) {
			context.getLog().error("No proper user provided");
			errorMsg = "UNKNOWN_ACCOUNT";
			isAvailable = false;
			return;
		}
			
		// Busy is checked before do-not-disturb, so a busy user with DND active reports BUSY.
		ModuleBusinessObject mbo = context.provider().fetch(ModuleBusinessObject.class);
		if (mbo.isUserBusy(userAccountId)) {
			context.getLog().debug("User is busy");
			errorMsg = "BUSY";
			isAvailable = false;
			return;
		}
		
		if (mbo.getDndState(userAccountId)) {
			context.getLog().debug("User has activated DND");
			errorMsg = "DO_NOT_DISTURB";
			isAvailable = false;
			return;
		}
		
		if (!userHasPhones(context)) {
			context.getLog().debug("User has no phone");
			errorMsg = "USER_HAS_NO_PHONE";
			isAvailable = false;
			return;
		}

		errorMsg = "OK";
	}
	
	/**
	 * Returns true at the first phone that is active and, when ignoreFMCPhones is set, not FMC; an
	 * empty list gives false. Example: an inactive desk phone plus an active FMC phone gives false
	 * with ignoreFMCPhones true, and true with it false.
	 */
	private boolean userHasPhones(IRuntimeEnvironment context) {
		CATConnectorPGSQL catcon = context.provider().fetch(CATConnectorPGSQL.class);
		List<PhoneBean> phoneList = catcon.getPhoneList4AccountId(userAccountId);
		for (PhoneBean phone : phoneList) {
			if ((ignoreFMCPhones && phone.isFMC()) || !phone.isActive())
				continue;
			return true;
		}
		return false;
	}

}
