/*
 * Gathers the IDs of local person accounts from the PersonAndAccountHandler into the output list
 * users, one ID per account in the order the handler returns them.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;
import de.vertico.starface.persistence.databean.core.Account;

import java.util.ArrayList;
import java.util.List;

@Function(visibility = Visibility.Private, name = "GetAllUsers", description = "Returns a list of all Account-ID's of all users on this STARFACE")
public class GetAllUsers implements IBaseExecutable {

	@OutputVar
	public List<Integer> users;

	public GetAllUsers() {
		// Allocated only here, and execute only appends, so repeated runs on one instance
		// accumulate duplicate IDs.
		users = new ArrayList<Integer>();
	}

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		PersonAndAccountHandler pah = context.provider().fetch(
				PersonAndAccountHandler.class);
		// Only local accounts of type PERSON are requested, so local accounts of other types are
		// left out of the result.
		List<Account> accounts = pah.getLocalAccounts(PersonAndAccountHandler.AccountType.PERSON);
		for (Account account: accounts) {
			users.add(account.getId());
		}
	}
}
