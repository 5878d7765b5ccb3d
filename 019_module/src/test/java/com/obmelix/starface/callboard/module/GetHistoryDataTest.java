/*
 * Checks GetHistoryData for queue account 110 over a window from 1700000000000 to 1700086400000
 * ms, 86400000 ms or one day apart. Each result map is flattened into a string of id, time,
 * answered, external, call and wait seconds and agent login, so the whole list is compared in one
 * assertion, with the first entry's caller number checked separately.
 */
package com.obmelix.starface.callboard.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class GetHistoryDataTest {

	@Test
	void historyOfQueue() throws Exception {
		GetHistoryData function = new GetHistoryData();
		function.queueAccount = 110;
		function.from = 1700000000000L;
		function.to = 1700086400000L;
		function.execute(new RuntimeEnvironment());
		// Answered through callresultcausedby (ringing before start), through service 13, unanswered;
		// the deleted row 115 and row 116 at "to" are left out.
		List<String> calls = new ArrayList<>();
		for (Map<String, Object> call : function.historyData) {
			calls.add(call.get("callId") + " " + call.get("callTime") + " " + call.get("answered") + " " + call.get("external") + " "
					+ call.get("callDurationSeconds") + " " + call.get("waitDurationSeconds") + " " + call.get("agentLoginId"));
		}
		// Entries come in callTime order, 3600000 ms apart; answered h-112 has agent 0 like
		// unanswered h-114, so agent 0 alone does not mark a call as unanswered.
		assertEquals(Arrays.asList("h-110 1700000000000 true true 60 25 1100", "h-112 1700003600000 true false 30 10 0",
				"h-114 1700007200000 false true 0 45 0"), calls);
		assertEquals("0301111111", function.historyData.get(0).get("callerNumber"));
	}
}
