/*
 * Resolves a login string to a platform account id through PersonAndAccountHandler and reports the
 * outcome in three outputs. Only an all-digit login is looked up. A positive id sets exists to
 * true and errorMsg to "OK"; any other outcome leaves exists false and errorMsg "UNKNOWN_ACCOUNT".
 * Other functions call it in-process by setting accountIdentifier, calling execute and then
 * reading accountId.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import org.apache.commons.lang3.StringUtils;

/**
 * Looks up the account id for a numeric login.
 *
 */
@Function(name = "GetAccountForLogin", visibility = Visibility.Private)
public class GetAccountForLogin implements IBaseExecutable {


    @InputVar(label = "Login-ID", type = VariableType.STRING)
    public String accountIdentifier;

    @OutputVar(label = "exists", type = VariableType.BOOLEAN)
    public boolean exists = false;

    @OutputVar(label = "accountId", type = VariableType.STARFACE_ACCOUNT)
    public int accountId = -1;

    /**
     * It starts as "INTERNAL_EXCEPTION" and keeps that value only if fetching the handler or the
     * lookup throws.
     */
    @OutputVar()
    public String errorMsg = "INTERNAL_EXCEPTION";

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        PersonAndAccountHandler personAndAccountHandler = context.provider().fetch(PersonAndAccountHandler.class);
        // commons-lang3 isNumeric returns false for null, for the empty string and for any
        // non-digit input such as "12a" or "1.5", so those skip the lookup and accountId stays -1.
        if (StringUtils.isNumeric(accountIdentifier)) {
            accountId = personAndAccountHandler.getAccountId4Login(accountIdentifier);
            // A lookup that returns zero or a negative id still overwrites accountId with that
            // value before control falls through to UNKNOWN_ACCOUNT.
            if (accountId > 0) {
                errorMsg = "OK";
                exists = true;
                return;
            }
        }
	//not successful
		errorMsg = "UNKNOWN_ACCOUNT";
    }
}
