/*
 * Queries the call entries of one or more accounts within a fixed window given in epoch
 * milliseconds. Direction, answer and sorting are passed as integer codes. The returned list of
 * string maps is checked one column at a time.
 */
package com.obmelix.starface.autoredial.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class MyGetCallEntriesForUserTest {
	@BeforeAll
	static void pbxInUtc() {
		// Fixing the default zone to UTC keeps the expected Date text from depending on the
		// machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	private List<HashMap<String, String>> entries(int direction, int answer, int sortBy, boolean ascending, Integer... accounts) throws Exception {
		MyGetCallEntriesForUser function = new MyGetCallEntriesForUser();
		function.accountIds = Arrays.asList(accounts);
		function.from = 1772400000000L;
		function.to = 1772700000000L;
		function.callDirection = direction;
		function.callAnswer = answer;
		function.sortBy = sortBy;
		function.sortAscending = ascending;
		function.execute(new RuntimeEnvironment());
		return function.callListEntries;
	}

	/**
	 * Joins one key across all entries in list order. A missing key prints as "null", while an
	 * empty value leaves nothing after the last comma, as in the Name column.
	 */
	private static String column(List<HashMap<String, String>> entries, String key) {
		return entries.stream().map(entry -> entry.get(key)).collect(Collectors.joining(","));
	}

	@Test
	void listsCallsOfUser() throws Exception {
		// Code 3 for both direction and answer takes all three calls, and sort code 5 descending
		// yields durations 60, 30, 0. A number with no contact leaves Name empty.
		List<HashMap<String, String>> entries = entries(3, 3, 5, false, 200);
		assertEquals("60,30,0", column(entries, "Duration"));
		assertEquals("Ida (privat),Anton Lang (Lang KG),", column(entries, "Name"));
		assertEquals("+4930555001,+4989777002,+4917000003", column(entries, "CallNumber"));
		assertEquals("+4930555001,1200,+4917000003", column(entries, "Source"));
		assertEquals("+49301234200,+4989777002,1200", column(entries, "Destination"));
		assertEquals("1200,1200,1200", column(entries, "LoginID"));
		assertEquals("200,200,200", column(entries, "AccountID"));
		assertEquals("2026-03-02 14:30:00", entries.get(0).get("Date"));
	}

	@Test
	void filtersAndSorts() throws Exception {
		// Direction 1 with answer 1 keeps only the 60-second call, and direction 2 keeps only the
		// 30-second one. Answer 2 across accounts 200 and 201 yields two numbers. The sort codes
		// then only reorder the same three durations, so a changed mapping from code to column
		// shows up here.
		assertEquals("60", column(entries(1, 1, 1, true, 200), "Duration"));
		assertEquals("30", column(entries(2, 3, 1, true, 200), "Duration"));
		assertEquals("+4917000003,+4930555001", column(entries(3, 2, 1, true, 200, 201), "CallNumber"));
		assertEquals("0,60,30", column(entries(3, 3, 1, true, 200), "Duration"));
		assertEquals("60,30,0", column(entries(3, 3, 2, true, 200), "Duration"));
		assertEquals("30,60,0", column(entries(3, 3, 3, false, 200), "Duration"));
		assertEquals("60,0,30", column(entries(3, 3, 4, false, 200), "Duration"));
		assertEquals("0,30,60", column(entries(3, 3, 6, true, 200), "Duration"));
	}
}
