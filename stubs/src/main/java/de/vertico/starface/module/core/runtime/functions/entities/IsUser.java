// Stand-in for the STARFACE PBX: its built-in function telling whether an account is a user.
package de.vertico.starface.module.core.runtime.functions.entities;

import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import standin.Db;

public class IsUser implements IBaseExecutable {
    public int accountId = -1;

    public boolean isUser;

    /** A user is an account of type 1. */
    @Override
    public void execute(IRuntimeEnvironment context) {
        isUser = Db.value("SELECT id FROM account WHERE id = ? AND accounttypeid = 1", accountId) != null;
    }
}
