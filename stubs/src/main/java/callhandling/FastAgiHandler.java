// Stand-in for the STARFACE PBX: the FastAGI handler's phone logout.
package callhandling;

import standin.Db;

public class FastAgiHandler {
    /** Logs the login out of the phone of that name: clears telephone.login where it is that login. */
    public void logoutUser(String login, String phoneName) {
        Db.update("UPDATE telephone SET login = NULL WHERE telephone = ? AND login = ?", phoneName, login);
    }
}
