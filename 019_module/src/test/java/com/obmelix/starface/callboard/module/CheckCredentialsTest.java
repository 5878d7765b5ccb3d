/*
 * Checks CheckCredentials by joining loginStatus and sfUserLogin with a space, so a refused check
 * shows as the status followed by an empty login rather than null. Local accounts are checked with
 * newAuth on and off, and Active Directory login is switched on through the starface.ad.activated
 * system property.
 */
package com.obmelix.starface.callboard.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class CheckCredentialsTest {

	@Test
	void checksAccountPassword() throws Exception {
		assertEquals("SUCCESS 1001", check("1001", "secret", true));
		assertEquals("FORBIDDEN ", check("1001", "wrong", true));
		// Login 1100 with this password succeeds with newAuth off and is refused with it on, so
		// the outcome for this account depends on newAuth.
		assertEquals("SUCCESS 1100", check("1100", "klartext", false));
		assertEquals("FORBIDDEN ", check("1100", "klartext", true));
	}

	@Test
	void checksActiveDirectory() throws Exception {
		// Set inside try and cleared in finally so a failed assertion cannot leave Active
		// Directory on for other tests.
		System.setProperty("starface.ad.activated", "true");
		try {
			// A directory name maps to local login 1001; the other three cases each yield their
			// own status: wrong password, unknown remote user, remote user without a local
			// account.
			assertEquals("SUCCESS 1001", check("anna.berger", "adsecret", true));
			assertEquals("AD_INVALID_CREDENTIALS ", check("anna.berger", "secret", true));
			assertEquals("AD_CANNOT_FIND_REMOTE_USER ", check("nobody", "adsecret", true));
			assertEquals("AD_NO_MATCHING_LOCAL_USER ", check("former.staff", "adpass", true));
		} finally {
			System.clearProperty("starface.ad.activated");
		}
	}

	private static String check(String login, String passwd, boolean newAuth) throws Exception {
		CheckCredentials function = new CheckCredentials();
		function.login = login;
		function.passwd = passwd;
		function.newAuth = newAuth;
		function.execute(new RuntimeEnvironment());
		return function.loginStatus + " " + function.sfUserLogin;
	}
}
