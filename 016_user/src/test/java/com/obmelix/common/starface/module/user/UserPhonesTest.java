/*
 * Checks GetAllUserLogins and UnregisterUserFromAllPhones against the telephone table.
 * Unregistering login 1100 runs twice, first with ignoreFMCPhones true and then false, and each
 * run is checked by listing the login of phones 100 to 103 in id order, so the second expectation
 * builds on the first.
 */
package com.obmelix.common.starface.module.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Db;
import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class UserPhonesTest {

	@Test
	void listsUserLogins() throws Exception {
		GetAllUserLogins function = new GetAllUserLogins();
		function.execute(new RuntimeEnvironment());
		// containsAll only demands these logins be present, so others may appear; 2110 must not.
		assertTrue(function.loginIDs.containsAll(Arrays.asList("1001", "1002", "1003", "1100", "1101")));
		assertFalse(function.loginIDs.contains("2110"));
	}

	@Test
	void unregistersLoginFromItsAccountsPhones() throws Exception {
		unregister(true);
		// The first run clears phone 100 but 101 keeps 1100; the second also clears 101. Phone 103
		// keeps 1101 throughout, and 102 is never changed.
		assertEquals(Arrays.asList(null, "1100", "1101", "1101"), logins());
		unregister(false);
		assertEquals(Arrays.asList(null, null, "1101", "1101"), logins());
	}

	private static void unregister(boolean ignoreFMCPhones) throws Exception {
		UnregisterUserFromAllPhones function = new UnregisterUserFromAllPhones();
		function.loginId = "1100";
		function.ignoreFMCPhones = ignoreFMCPhones;
		function.execute(new RuntimeEnvironment());
	}

	/** The logins at phones 100 (Egon's desk), 101 (Egon's FMC), 102 (Greta's), 103 (Egon's, Greta logged in). */
	private static List<Object> logins() {
		List<Object> logins = new ArrayList<>();
		// A NULL login column gives null from row.get, so cleared phones show as null entries.
		for (Map<String, Object> row : Db.rows("SELECT login FROM telephone WHERE id BETWEEN 100 AND 103 ORDER BY id")) {
			logins.add(row.get("login"));
		}
		return logins;
	}
}
