/*
 * Checks the user list and the call list of account 100. Call list entries come back as maps with
 * string values. The tests compare entry ids under direction and result restrictions, a time
 * window, descending order, an offset and a limit.
 */
package com.obmelix.common.starface.module.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.starface.integration.uci.java.v30.values.CallListEntryDirection;
import de.starface.integration.uci.java.v30.values.CallListEntryResult;
import de.starface.integration.uci.java.v30.values.OrderDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class UserListsTest {

	@Test
	void listsUserAccountIds() throws Exception {
		GetAllUsers function = new GetAllUsers();
		function.execute(new RuntimeEnvironment());
		// Users 1, 2, 3, 100 and 101 are listed, but 110, a queue id, is not.
		assertTrue(function.users.containsAll(Arrays.asList(1, 2, 3, 100, 101)));
		assertFalse(function.users.contains(110));
	}

	@Test
	void callListOfAccount() throws Exception {
		// Without restrictions the three calls come in ascending order. Every value, numbers and
		// booleans included, is a string, and the first call arrived via group 110.
		List<Object> all = callList(f -> { });
		assertEquals(Arrays.asList("111", "120", "121"), ids(all));
		Map<?, ?> viaGroup = (Map<?, ?>) all.get(0);
		assertEquals("1700000001000", viaGroup.get("startTime"));
		assertEquals("0301111111", viaGroup.get("callerNumber"));
		assertEquals("60", viaGroup.get("duration"));
		assertEquals("true", viaGroup.get("groupCall"));
		assertEquals("110", viaGroup.get("groupId"));
		assertEquals("true", viaGroup.get("incoming"));
		assertEquals("true", viaGroup.get("answered"));
		assertEquals("30", ((Map<?, ?>) all.get(1)).get("duration"));
		assertEquals("false", ((Map<?, ?>) all.get(1)).get("incoming"));
		assertEquals("0", ((Map<?, ?>) all.get(2)).get("duration"));
		assertEquals("false", ((Map<?, ?>) all.get(2)).get("answered"));
	}

	@Test
	void callListRestrictionsOrderAndPaging() throws Exception {
		// Inbound keeps 111 and 121 and outbound keeps 120. Answered keeps 111 and 120, and
		// not-answered keeps 121.
		assertEquals(Arrays.asList("111", "121"), ids(callList(f -> f.directionRestriction = CallListEntryDirection.INBOUND)));
		assertEquals(Arrays.asList("120"), ids(callList(f -> f.directionRestriction = CallListEntryDirection.OUTBOUND)));
		assertEquals(Arrays.asList("111", "120"), ids(callList(f -> f.resultRestriction = CallListEntryResult.ANSWERED)));
		assertEquals(Arrays.asList("121"), ids(callList(f -> f.resultRestriction = CallListEntryResult.NOT_ANSWERED)));
		// Call 111 starts exactly at startAfter yet is excluded, so the lower bound is exclusive.
		assertEquals(Arrays.asList("120"), ids(callList(f -> {
			f.startAfter = 1700000001000L;
			f.startBefore = 1700001200000L;
		})));
		// Descending order is 121, 120, 111. Offset 1 skips 121, and limit 1 keeps only 121.
		assertEquals(Arrays.asList("120", "111"), ids(callList(f -> {
			f.orderDirection = OrderDirection.DESCENDING;
			f.countOffset = 1;
		})));
		assertEquals(Arrays.asList("121"), ids(callList(f -> {
			f.orderDirection = OrderDirection.DESCENDING;
			f.countLimit = 1;
		})));
	}

	/**
	 * Fixes account 100 and a startBefore bound later than all three calls, then lets each case
	 * change inputs before execute.
	 */
	private static List<Object> callList(Consumer<GetCallList> inputs) throws Exception {
		GetCallList function = new GetCallList();
		function.accountId = 100;
		function.startBefore = 1800000000000L;
		inputs.accept(function);
		function.execute(new RuntimeEnvironment());
		return function.objList;
	}

	/**
	 * Collects the id value of each map entry in list order.
	 */
	private static List<Object> ids(List<Object> entries) {
		List<Object> ids = new ArrayList<>();
		for (Object entry : entries) {
			ids.add(((Map<?, ?>) entry).get("id"));
		}
		return ids;
	}
}
