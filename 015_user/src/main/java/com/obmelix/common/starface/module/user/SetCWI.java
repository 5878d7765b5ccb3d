/*
 * Writes a user's call waiting indication setting as the counterpart of GetCWI: execute maps the
 * account id to its person, encodes the boolean input as "1" or "0", and saves it under the same
 * call waiting data key that GetCWI reads.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.persistence.connector.CATConnectorPGSQL;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;
import de.vertico.starface.persistence.databean.core.Person;

@Function
public class SetCWI implements IBaseExecutable {

    @InputVar(label = "User", type = VariableType.STARFACE_USER)
    public int userAccountId = -1;

    @InputVar(label = "set Call Waiting Indicator", type = VariableType.BOOLEAN)
    public boolean setCWI;

    private static final String TRUE = "1";
    private static final String FALSE = "0";

    public void execute(IRuntimeEnvironment context) throws Exception {
        PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
        Person p = pah.getPersonForAccountById(userAccountId);
        // This encoding must match GetCWI, which treats only "1" as enabled; for example, setCWI
        // false stores "0", which reads back as false.
        String cwiStr = setCWI ? TRUE : FALSE;
        pah.savePersonData(p.getId(), cwiStr, CATConnectorPGSQL.DataDefault.CALL_WAITING_INDICATION, 0, true, userAccountId);
    }
}
