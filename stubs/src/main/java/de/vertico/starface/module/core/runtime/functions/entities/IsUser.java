// Stand-in for the STARFACE PBX: its built-in function telling whether an account is a user.
package de.vertico.starface.module.core.runtime.functions.entities;

import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

public class IsUser implements IBaseExecutable {
    public int accountId = -1;

    public boolean isUser;

    /** A user is an account with a person. */
    @Override
    public void execute(IRuntimeEnvironment context) {
        isUser = context.provider().fetch(PersonAndAccountHandler.class).getPersonForAccountById(accountId) != null;
    }
}
