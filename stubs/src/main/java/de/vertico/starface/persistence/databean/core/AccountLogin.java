// Stand-in for the STARFACE PBX: a login of an account, an accountlogin row.
package de.vertico.starface.persistence.databean.core;

public class AccountLogin {
    private final String login;

    public AccountLogin(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }
}
