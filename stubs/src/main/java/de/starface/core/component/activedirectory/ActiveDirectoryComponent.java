// Stand-in for the STARFACE PBX: the Active Directory link, whose users are the aduser rows.
package de.starface.core.component.activedirectory;

import de.starface.core.component.activedirectory.exception.ADAmbiguousEMailException;
import de.starface.core.component.activedirectory.exception.ADCannotFindRemoteUserException;
import de.starface.core.component.activedirectory.exception.ADConnectionFailedException;
import de.starface.core.component.activedirectory.exception.ADInvalidConfigurationException;
import de.starface.core.component.activedirectory.exception.ADInvalidCredentialsException;
import de.starface.core.component.activedirectory.exception.ADLoginNotActiveException;
import de.starface.core.component.activedirectory.exception.ADNoMatchingLocalUserException;
import de.starface.core.component.activedirectory.exception.ADUserHasNoMailException;
import standin.Db;

import java.util.List;
import java.util.Map;

public class ActiveDirectoryComponent {
    /** Set by the setting starface.ad.activated. */
    public boolean isActivated() {
        return Boolean.getBoolean("starface.ad.activated");
    }

    /** The id of the local account of the AD user with these credentials. */
    public int authenticate(String login, String password) throws ADLoginNotActiveException, ADInvalidConfigurationException,
            ADConnectionFailedException, ADInvalidCredentialsException, ADNoMatchingLocalUserException, ADAmbiguousEMailException,
            ADUserHasNoMailException, ADCannotFindRemoteUserException {
        List<Map<String, Object>> rows = Db.rows("SELECT password, accountid FROM aduser WHERE login = ?", login);
        if (rows.isEmpty()) {
            throw new ADCannotFindRemoteUserException(login);
        }
        if (!rows.get(0).get("password").equals(password)) {
            throw new ADInvalidCredentialsException(login);
        }
        Integer accountId = (Integer) rows.get(0).get("accountid");
        if (accountId == null) {
            throw new ADNoMatchingLocalUserException(login);
        }
        return accountId;
    }
}
