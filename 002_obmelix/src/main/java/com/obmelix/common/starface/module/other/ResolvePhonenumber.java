/*
 * Looks up contact details for a phone number and fills four string outputs with them. The account
 * id is first checked with IsUser, and -1 is sent instead when that check reports no user. The
 * lookup runs as a task submitted through the runtime environment and is awaited for at most one
 * second. On an empty number, a failed or slow wait, or missing data, the outputs keep their
 * empty-string defaults.
 */
package com.obmelix.common.starface.module.other;

import de.vertico.starface.manager.ExternConnectorManager;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.module.core.runtime.functions.entities.IsUser;
import de.vertico.starface.persistence.connector.addressbook.ResolveObject;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Function(
        name = "ResolvePhonenumber",
        visibility = Visibility.Public
)
public class ResolvePhonenumber implements IBaseExecutable {

	@InputVar(label = "Phonenumber")
	public String phonenumber = "";
	
	/**
	 * Besides the caller's value or the -1 default, this field can be set to -1 by execute itself
	 * before it reaches the resolve task.
	 */
	@InputVar(label = "AccountId", description = "Account id of a user to resolve from his private address book, too.", type = VariableType.STARFACE_ACCOUNT)
	public int accountId = -1;
	
	@OutputVar(label = "DisplayName")
	public String displayName = "";
	
	@OutputVar(label = "Name")
	public String name = "";
	
	@OutputVar(label = "First Name")
	public String firstname = "";
	
	@OutputVar(label = "Company")
	public String company = "";

	@Override
	public void execute(IRuntimeEnvironment context) {
		if (phonenumber.isEmpty()) {
			context.getLog().error("No phone number provided");
			return;
		}
		
		// IsUser runs with the same context; if it throws, the result rests on whatever isUser
		// value it left, and only a false value resets accountId.
		IsUser isUser = new IsUser();
		isUser.accountId = accountId;
		try {
			isUser.execute(context);
		} catch (Exception e) {
			// nothing todo
		}
		if (!isUser.isUser)
			accountId = -1;
		
		ExternConnectorManager.ResolvePhoneNumberTask resolveTask = new ExternConnectorManager.ResolvePhoneNumberTask(phonenumber, accountId, false);
		
		Future<ResolveObject> result = context.submit(resolveTask);
		
		ResolveObject resolve;
		try {
			// Blocks the calling thread for up to 1000 ms. Each of the three failures logs the
			// number and returns before any output is set.
			resolve = result.get(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			context.getLog().error("Resolving phone number " + phonenumber + " got interrupted");
			return;
		} catch (ExecutionException e) {
			context.getLog().error("Resolving phone number " + phonenumber + " could not be scheduled");
			return;
		} catch (TimeoutException e) {
			context.getLog().error("Resolving phone number " + phonenumber + " took too long");
			return;
		}
		
		try {
			// Assignments run in order, so if a later getter throws NullPointerException, earlier
			// outputs keep their new values. If resolve itself is null, the first line throws and
			// all four stay empty.
			displayName = resolve.getDisplayString();
			name = resolve.getName();
			firstname = resolve.getFirstname();
			company = resolve.getCompany();
		} catch (NullPointerException e) {
			// no data available
		}
	}

}
