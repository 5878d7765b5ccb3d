/*
 * Switches do-not-disturb on or off for one user: execute fetches the person-and-account handler
 * from the runtime and hands it both input values unchanged.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

@Function
public class SetDND implements IBaseExecutable {
    @InputVar(label = "User", type = VariableType.STARFACE_USER)
    public int userAccountId = -1;

    /**
     * Without a runtime value this stays at Java's default false, so the call then switches DND
     * off.
     */
    @InputVar(label = "set DND", type = VariableType.BOOLEAN)
    public boolean setDND;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
        pah.setDNDStateForAccountId(userAccountId, setDND);

    }
}
