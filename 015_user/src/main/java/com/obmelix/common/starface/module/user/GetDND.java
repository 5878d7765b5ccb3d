/*
 * Reports whether a user's do-not-disturb state is on, passing the account id straight to the
 * platform's PersonAndAccountHandler without first resolving a person.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

@Function
public class GetDND implements IBaseExecutable {

    /**
     * The account id starts at -1 and is passed as given, with no check for that default before
     * the lookup.
     */
    @InputVar(label = "User", type = VariableType.STARFACE_USER)
    public int userAccountId = -1;

    @OutputVar(label = "Actual DND-Status", type = VariableType.BOOLEAN)
    public boolean dndStatus;

    public void execute(IRuntimeEnvironment context) throws Exception {
        PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
        dndStatus = pah.getDNDStateForAccountId(userAccountId);
    }
}
