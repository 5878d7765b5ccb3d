/*
 * Checks ActivateUserInGroup and LogOffUserFromAllGroups against logicalgroupagentsetting, reading
 * the value of one membership row by its account2parentid. User 101 is switched on and off in
 * group 110, activating in group 10 must throw and change no setting, and logging off user 100
 * reports the groups it left.
 */
package com.obmelix.starface.callboard.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Db;
import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class GroupLoginTest {

	@Test
	void activatesUserInGroup() throws Exception {
		// The value of membership row 103 follows the switch: 1 after activating, 0 after
		// deactivating.
		ActivateUserInGroup function = activate(101, 110, true);
		assertTrue(function.success);
		assertEquals("1", available(103));
		activate(101, 110, false);
		assertEquals("0", available(103));
	}

	@Test
	void activatingInForeignGroupThrows() {
		// Every setting row in a fixed order, so comparing afterwards shows that the failed run
		// wrote nothing.
		List<Map<String, Object>> before = settings();
		ActivateUserInGroup function = new ActivateUserInGroup();
		function.user = 101;
		function.group = 10;
		function.active = true;
		assertThrows(RuntimeException.class, () -> function.execute(new RuntimeEnvironment()));
		// After the exception, success must still read false and the rows must equal the snapshot.
		assertFalse(function.success);
		assertEquals(before, settings());
	}

	@Test
	void logsOffFromAllGroups() throws Exception {
		// User 100 leaves groups 110 and 10 in that order, and membership rows 100 to 102 all end
		// at 0; a second log-off and user -1 both return an empty list.
		assertEquals(Arrays.asList(110, 10), logOff(100));
		assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(available(100), available(101), available(102)));
		assertEquals(Collections.emptyList(), logOff(100));
		assertEquals(Collections.emptyList(), logOff(-1));
	}

	private static ActivateUserInGroup activate(int user, int group, boolean active) throws Exception {
		ActivateUserInGroup function = new ActivateUserInGroup();
		function.user = user;
		function.group = group;
		function.active = active;
		function.execute(new RuntimeEnvironment());
		return function;
	}

	private static List<Integer> logOff(int user) throws Exception {
		LogOffUserFromAllGroups function = new LogOffUserFromAllGroups();
		function.user = user;
		function.execute(new RuntimeEnvironment());
		return function.groupIds;
	}

	/**
	 * Reads the raw value of one membership row, compared as the strings 1 and 0.
	 */
	private static Object available(int membership) {
		return Db.value("SELECT value FROM logicalgroupagentsetting WHERE account2parentid = ?", membership);
	}

	private static List<Map<String, Object>> settings() {
		return Db.rows("SELECT * FROM logicalgroupagentsetting ORDER BY account2parentid, logicalgroupagentsettingtypeid");
	}
}
