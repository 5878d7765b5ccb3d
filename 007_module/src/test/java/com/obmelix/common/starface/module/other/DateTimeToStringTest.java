/*
 * Formats epoch milliseconds with a pattern. Showing only year and month keeps the expected text
 * the same in any time zone for this instant.
 */
package com.obmelix.common.starface.module.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.RuntimeEnvironment;

class DateTimeToStringTest {

	@Test
	void formatsEpochMilliseconds() throws Exception {
		DateTimeToString function = new DateTimeToString();
		function.date = 1700000000000L;
		function.pattern = "yyyy-MM";
		function.execute(new RuntimeEnvironment());
		assertEquals("2023-11", function.timeString);
	}
}
