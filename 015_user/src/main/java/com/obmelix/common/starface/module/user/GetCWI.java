/*
 * Reads a user's call waiting indication setting as a boolean output: execute resolves the person
 * behind the given account id through the platform's PersonAndAccountHandler, fetches that
 * person's stored call waiting value, and maps it to true or false.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.CATConnectorPGSQL;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;
import de.vertico.starface.persistence.databean.core.Person;

@Function
public class GetCWI implements IBaseExecutable {

    @InputVar(label = "User", type = VariableType.STARFACE_USER)
    public int userAccountId = -1;

    @OutputVar(label = "Actual Call Waiting Indicator status", type = VariableType.BOOLEAN)
    public boolean cwiStatus;

    /**
     * The stored value that means enabled; SetCWI writes the same "1"/"0" encoding.
     */
    private static final String TRUE = "1";

    public void execute(IRuntimeEnvironment context) throws Exception {
        PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
        Person p = pah.getPersonForAccountById(userAccountId);
        String cwiStr = pah.getPersonData(p.getId(), CATConnectorPGSQL.DataDefault.CALL_WAITING_INDICATION, 0);
        // Calling equals on the constant keeps a null result from throwing; "1" gives true, while
        // "0", null or any other string gives false.
        cwiStatus = TRUE.equals(cwiStr);
    }
}
