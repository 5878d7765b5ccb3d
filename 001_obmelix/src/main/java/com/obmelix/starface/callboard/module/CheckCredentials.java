/*
 * Checks a login and password, then returns the matching platform login in sfUserLogin and a
 * LoginStatus name in loginStatus. When the platform's Active Directory component is activated,
 * the check is delegated to it, and each of its exception types maps to one status. Otherwise the
 * password is hashed with SHA-512 and compared against the accountlogin table through the platform
 * data source. execute must set the log field before either path runs, because both log through
 * it. On any handled failure sfUserLogin is the empty string, not null.
 */
package com.obmelix.starface.callboard.module;

import de.starface.core.component.activedirectory.ActiveDirectoryComponent;
import de.starface.core.component.activedirectory.exception.ADAmbiguousEMailException;
import de.starface.core.component.activedirectory.exception.ADCannotFindRemoteUserException;
import de.starface.core.component.activedirectory.exception.ADConnectionFailedException;
import de.starface.core.component.activedirectory.exception.ADInvalidConfigurationException;
import de.starface.core.component.activedirectory.exception.ADInvalidCredentialsException;
import de.starface.core.component.activedirectory.exception.ADLoginNotActiveException;
import de.starface.core.component.activedirectory.exception.ADNoMatchingLocalUserException;
import de.starface.core.component.activedirectory.exception.ADUserHasNoMailException;
import de.vertico.starface.StarfaceDataSource;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;

@Function
public class CheckCredentials implements IBaseExecutable {

    /**
     * COUNT(al.id) = 1 makes the query return one boolean column named rs, which is true only when
     * exactly one row matches; zero or several matches both give false. The account table's
     * accounttypeid is tested in WHERE, so logins without a matching account row drop out just as
     * with an inner join.
     */
    private static final String SQL_QUERY =
                    "SELECT COUNT(al.id) = 1 AS rs " +
                    "FROM accountlogin AS al " +
                    "LEFT JOIN account AS a ON al.accountid = a.id " +
                    "WHERE a.accounttypeid = 1 " +
                    "  AND al.login = ? " +
                    "  AND al.password = ?";

    @InputVar(type = VariableType.STRING)
    public String login;
    @InputVar(type = VariableType.STRING)
    public String passwd;

    /**
     * This holds a LoginStatus constant name; name() and toString() give the same text here
     * because the enum does not override toString.
     */
    @OutputVar(type = VariableType.STRING)
    public String loginStatus;

    @OutputVar(type = VariableType.STRING)
    public String sfUserLogin;

    private Log log;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        // This must run before either authentication helper, since both log through this field.
        log = context.getLog();

        ActiveDirectoryComponent activeDirectoryComponent = context.provider().fetch(ActiveDirectoryComponent.class);
        log.debug("Active Directory activation status: " + activeDirectoryComponent.isActivated());
        // The chosen helper returns the login and also sets loginStatus as a side effect.
        sfUserLogin = activeDirectoryComponent.isActivated()
                ? authenticationAD(context)
                : authenticationSF(context);
    }

    private String authenticationAD(IRuntimeEnvironment context) {
        ActiveDirectoryComponent activeDirectoryComponent = context.provider().fetch(ActiveDirectoryComponent.class);
        PersonAndAccountHandler personAndAccountHandler = context.provider().fetch(PersonAndAccountHandler.class);

        String sfAccountLogin = "";
        // Only the eight Active Directory exception types below are caught; any other exception
        // propagates out of execute with loginStatus left unset.
        try {
            // A positive result is the matched platform account id, and the login is read from
            // that account, so sfUserLogin can differ from the entered login.
            int result = activeDirectoryComponent.authenticate(login, passwd);
            if (result > 0) {
                sfAccountLogin = personAndAccountHandler.getAccountLoginByAccountId(result).getLogin();
                log.debug("User " + login + " is successfully login");
                loginStatus = LoginStatus.SUCCESS.toString();
            } else {
                log.debug("User login " + login + " is forbidden");
                loginStatus = LoginStatus.FORBIDDEN.toString();
            }
        } catch (ADLoginNotActiveException e) {
            log.warn("Active Directory login is not active. For login: " + login);
            loginStatus = LoginStatus.AD_LOGIN_NOT_ACTIVE.toString();
        } catch (ADInvalidConfigurationException e) {
            log.error("Invalid Active Directory configuration. For login: " + login, e);
            loginStatus = LoginStatus.AD_INVALID_CONFIGURATION.toString();
        } catch (ADConnectionFailedException e) {
            log.error("Connection to Active Directory server is failed. For login: " + login, e);
            loginStatus = LoginStatus.AD_CONNECTION_FAILED.toString();
        } catch (ADInvalidCredentialsException e) {
            log.debug("Invalid Active Directory credentials. For login: " + login);
            loginStatus = LoginStatus.AD_INVALID_CREDENTIALS.toString();
        } catch (ADNoMatchingLocalUserException e) {
            log.warn("No matching local Active Directory user. For login: " + login);
            loginStatus = LoginStatus.AD_NO_MATCHING_LOCAL_USER.toString();
        } catch (ADAmbiguousEMailException e) {
            log.warn("E-Mail of the Active Directory user is ambiguous. For login: " + login);
            loginStatus = LoginStatus.AD_AMBIGUOUS_EMAIL.toString();
        } catch (ADUserHasNoMailException e) {
            log.warn("Active Directory user has no E-Mail. For login: " + login);
            loginStatus = LoginStatus.AD_USER_HAS_NO_MAIL.toString();
        } catch (ADCannotFindRemoteUserException e) {
            log.warn("Cannot find Active Directory user with these credentials. For login: " + login);
            loginStatus = LoginStatus.AD_CANNOT_FIND_REMOTE_USER.toString();
        }

        return sfAccountLogin;
    }

    private String authenticationSF(IRuntimeEnvironment context) {
        DataSource ds = context.provider().fetch(StarfaceDataSource.class);

        String sfAccountLogin = "";
        // try-with-resources closes both the connection and the statement, and closing the
        // statement also closes its ResultSet under JDBC rules.
        try (Connection connection = ds.getConnection()) {
            try (PreparedStatement stmt = connection.prepareStatement(SQL_QUERY)) {
                stmt.setString(1, login);
                // The stored password is compared against the lowercase hex SHA-512 digest of the
                // entered password.
                stmt.setString(2, hash(passwd));
                ResultSet rs = stmt.executeQuery();
                // rs.next() guards against an empty result; because COUNT always yields one row,
                // the boolean decides the outcome.
                if (rs.next() && rs.getBoolean("rs")) {
                    // The entered login is returned unchanged, since the query matched on it
                    // exactly.
                    sfAccountLogin = login;
                    loginStatus = LoginStatus.SUCCESS.name();
                    log.debug("User " + login + " is successfully login");
                } else {
                    loginStatus = LoginStatus.FORBIDDEN.name();
                    log.debug("User login " + login + " is forbidden");
                }
            }
        } catch (SQLException e) {
            log.error("Sql query exception. For login: " + login, e);
            // Only SQLException is mapped here; an exception thrown by hash, such as one caused by
            // a null passwd, propagates.
            loginStatus = LoginStatus.SQL_QUERY_EXCEPTION.toString();
        }
        return sfAccountLogin;
    }

    private String hash(String textToHash) {
        MessageDigest sha512;
        try {
            sha512 = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        // getBytes() uses the platform default charset, so a non-ASCII password hashes differently
        // if that charset changes.
        sha512.update(textToHash.getBytes());

        byte[] data = sha512.digest();
        StringBuilder hexData = new StringBuilder();
        for (byte aData : data) {
            // Adding 0x100 forces three hex digits, and substring(1) keeps a zero-padded pair:
            // byte 0x0A gives 10 + 256 = 266 = "10a", kept as "0a", and byte -1 gives 255 + 256 =
            // "1ff", kept as "ff". The 64-byte digest therefore becomes 128 characters.
            hexData.append(Integer.toString((aData & 0xff) + 0x100, 16).substring(1));
        }

        return hexData.toString();
    }

    /**
     * These are the outcome codes written to loginStatus. SQL_QUERY_EXCEPTION comes only from the
     * database path, the AD_ entries only from the Active Directory path, and SUCCESS and
     * FORBIDDEN from both.
     */
    public enum LoginStatus {

        SUCCESS,
        FORBIDDEN,
        SQL_QUERY_EXCEPTION,
        AD_LOGIN_NOT_ACTIVE,
        AD_INVALID_CONFIGURATION,
        AD_CONNECTION_FAILED,
        AD_INVALID_CREDENTIALS,
        AD_NO_MATCHING_LOCAL_USER,
        AD_AMBIGUOUS_EMAIL,
        AD_USER_HAS_NO_MAIL,
        AD_CANNOT_FIND_REMOTE_USER;
    }
}
