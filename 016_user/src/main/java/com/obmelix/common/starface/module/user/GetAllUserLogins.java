/*
 * Collects the login ID of every local person account into the output list by fetching the account
 * handler from the runtime provider, listing its local PERSON accounts and mapping each account id
 * to its login id.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;
import de.vertico.starface.persistence.databean.core.Account;

import java.util.LinkedList;
import java.util.List;

@Function(visibility = Visibility.Public,
		rookieFunction = false,
		name = "GetAllUserLogins",
		description = "Returns a list of all Login-ID's on this STARFACE")

public class GetAllUserLogins implements IBaseExecutable {
		
	@OutputVar(label = "Login-IDs", description = "A list of all Login-ID's on this STARFACE")
	public List<String> loginIDs = new LinkedList<String>();

	public void execute(IRuntimeEnvironment context) throws Exception {
		PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
		List<Account> accounts = pah.getLocalAccounts(PersonAndAccountHandler.AccountType.PERSON);
		for ( Account account : accounts ) {
			// Adds one entry per account, in the order getLocalAccounts returns them.
			loginIDs.add(pah.getLoginIdByAccountId(account.getId()));
		}
	}	
}
