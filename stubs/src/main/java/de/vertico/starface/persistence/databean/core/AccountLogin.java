// Stand-in for the STARFACE PBX: a login of an account, an accountlogin row.
package de.vertico.starface.persistence.databean.core;

public class AccountLogin {
    private final int id;
    private final int accountId;
    private final String login;

    public AccountLogin(int id, int accountId, String login) {
        this.id = id;
        this.accountId = accountId;
        this.login = login;
    }

    public int getId() {
        return id;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getLogin() {
        return login;
    }
}
