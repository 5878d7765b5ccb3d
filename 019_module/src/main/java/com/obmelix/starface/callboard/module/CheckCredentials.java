/*
 * Checks a login and password, reports the outcome as a LoginStatus name in loginStatus, and puts
 * the matching local account login in sfUserLogin. When the Active Directory component is
 * activated, the check goes to it and the returned account id is turned into a login. Otherwise
 * the account table is queried directly, with the password hashed first unless newAuth is false.
 * Every path that does not succeed leaves sfUserLogin as an empty string, so callers must read
 * loginStatus to tell the kinds of failure apart.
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
	//	Inputs
	@InputVar(
			type = VariableType.STRING
	)
	public String login;
	@InputVar(
			type = VariableType.STRING
	)
	public String passwd;
	/**
	 * Defaults to true, so the SHA-512 hex digest of the password is compared. When false, the
	 * input is compared exactly as given.
	 */
	@InputVar(
			type = VariableType.BOOLEAN
	)
	public boolean newAuth = true;

	//	Outputs
	@OutputVar(
			type = VariableType.STRING
	)
	public String loginStatus;
	@OutputVar(
			type = VariableType.STRING
	)
	public String sfUserLogin;

	/**
	 * Yields one boolean row that is true only when exactly one account of type 1 has this login
	 * and stored password. No match and several matches both give false.
	 */
	private static final String SQL_QUERY = "SELECT COUNT(acc.login) = 1 AS rs "
			+ "FROM account AS acc "
			+ "WHERE acc.accounttypeid = 1 "
			+ "      AND acc.login = ? "
			+ "      AND acc.password = ?;";

	private Log log;

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		// Kept in a field because both authentication helpers log through it, so it must be set
		// before either of them runs.
		log = context.getLog();
		ActiveDirectoryComponent activeDirectoryComponent = context.provider().fetch(ActiveDirectoryComponent.class);
		log.debug("Active Directory activation status: " + activeDirectoryComponent.isActivated());
		// The activation flag picks the path. The helper's return value becomes sfUserLogin, and
		// the helper sets loginStatus itself.
		sfUserLogin = activeDirectoryComponent.isActivated() ? authenticationAD(context) : authenticationSF(context);
	}

	private String authenticationAD(IRuntimeEnvironment context) {
		ActiveDirectoryComponent activeDirectoryComponent = context.provider().fetch(ActiveDirectoryComponent.class);
		PersonAndAccountHandler personAndAccountHandler = context.provider().fetch(PersonAndAccountHandler.class);
		String sfAccountLogin = "";
		try {
			// A positive result is used as the local account id. Zero or a negative value means
			// the login was refused without an exception.
			int result = activeDirectoryComponent.authenticate(login, passwd);
			if (result > 0) {
				sfAccountLogin = personAndAccountHandler.getAccountLoginByAccountId(result).getLogin();
				log.debug("User " + login + " is successfully login");
				loginStatus =  LoginStatus.SUCCESS.toString();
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
		// Stays empty on refusal and on each caught Active Directory exception. Exceptions not
		// listed above propagate out of execute and leave loginStatus null.
		return sfAccountLogin;
	}

	private String authenticationSF(IRuntimeEnvironment context) {
		DataSource ds = context.provider().fetch(StarfaceDataSource.class);
		String sfAccountLogin = "";
		// The connection and the statement are closed by try-with-resources, also when the query
		// fails.
		try (Connection connection = ds.getConnection();
		     PreparedStatement stmt = connection.prepareStatement(SQL_QUERY)) {
			stmt.setString(1, login);
			stmt.setString(2, getPassword());
			ResultSet rs = stmt.executeQuery();
			// The aggregate query returns a single row, so the outcome rests on the boolean column
			// rs.
			if (rs.next() && rs.getBoolean("rs")) {
				sfAccountLogin = login;
				loginStatus = LoginStatus.SUCCESS.name();

				log.debug("User " + login + " is successfully login");
			} else {
				loginStatus = LoginStatus.FORBIDDEN.name();
				log.debug("User login " + login + " is forbidden");
			}
		} catch (SQLException e) {
			// A query failure becomes SQL_QUERY_EXCEPTION with an empty login instead of
			// propagating.
			log.error("Sql query exception. For login: " + login, e);
			loginStatus = LoginStatus.SQL_QUERY_EXCEPTION.toString();
		}
		return sfAccountLogin;
	}

	/**
	 * Chooses what is compared with account.password: the SHA-512 hex digest when newAuth is set,
	 * otherwise the raw input.
	 */
	private String getPassword() {
		return newAuth ? hash(passwd) : passwd;
	}

	/**
	 * Returns the SHA-512 digest of the text's bytes, taken in the platform default charset, as
	 * lowercase hex. The 64 digest bytes give 128 characters.
	 */
	private String hash(String textToHash) {
		MessageDigest sha512;
		try {
			sha512 = MessageDigest.getInstance("SHA-512");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		sha512.update(textToHash.getBytes());
		byte[] data = sha512.digest();
		StringBuilder hexData = new StringBuilder();
		for (byte aData : data) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, which
			// zero-pads each byte to two digits. Byte 0x0a gives 266, then "10a", then "0a". Byte
			// -1 gives 255 + 256 = 511, then "1ff", then "ff".
			hexData.append(Integer.toString((aData & 0xff) + 0x100, 16).substring(1));
		}
		return hexData.toString();
	}

	/**
	 * Callers see these values through loginStatus by name. Each AD_ value matches one of the
	 * Active Directory exceptions caught in authenticationAD.
	 */
	public enum LoginStatus {
		SUCCESS,
		FORBIDDEN,
		SQL_QUERY_EXCEPTION,
		/**
		 * Active Directory Login is not active
		 */
		AD_LOGIN_NOT_ACTIVE,
		/**
		 * Invalid Active Directory configuration
		 */
		AD_INVALID_CONFIGURATION,
		/**
		 * Could not check Active Directory credentials, because the connection to the Active Directory server
		 * failed or could not be established
		 */
		AD_CONNECTION_FAILED,
		/**
		 * Invalid Active Directory credentials. User credentials were not correct.
		 */
		AD_INVALID_CREDENTIALS,
		/**
		 * Valid credentials, but no matching local user
		 */
		AD_NO_MATCHING_LOCAL_USER,
		/**
		 * Valid credentials, but local users' E-Mail is ambiguous
		 */
		AD_AMBIGUOUS_EMAIL,
		/**
		 * Valid credentials, but user has no E-Mail address
		 */
		AD_USER_HAS_NO_MAIL,
		/**
		 * no user with the given credentials could be found on the AD-Server
		 */
		AD_CANNOT_FIND_REMOTE_USER
	}
}
