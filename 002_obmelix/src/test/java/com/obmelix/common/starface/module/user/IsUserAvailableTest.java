/*
 * Checks the availability of single accounts. The helper joins the boolean result and the error
 * code into one string per case.
 */
package com.obmelix.common.starface.module.user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class IsUserAvailableTest {
	private String availability(int user, boolean ignoreFMCPhones) throws Exception {
		IsUserAvailable function = new IsUserAvailable();
		function.userAccountId = user;
		function.ignoreFMCPhones = ignoreFMCPhones;
		function.execute(new RuntimeEnvironment());
		return function.isAvailable + " " + function.errorMsg;
	}

	@Test
	void freeUserIsAvailable() throws Exception {
		assertEquals("true OK", availability(203, true));
	}

	@Test
	void unavailableUsers() throws Exception {
		// Account 200 is busy and 201 is on do-not-disturb. Account 202's phones count only when
		// FMC phones are not ignored, so it is available with false and has no phone with true. An
		// unknown account gives UNKNOWN_ACCOUNT.
		assertEquals("false BUSY", availability(200, false));
		assertEquals("false DO_NOT_DISTURB", availability(201, false));
		assertEquals("false USER_HAS_NO_PHONE", availability(202, true));
		assertEquals("true OK", availability(202, false));
		assertEquals("false UNKNOWN_ACCOUNT", availability(-1, false));
	}
}
