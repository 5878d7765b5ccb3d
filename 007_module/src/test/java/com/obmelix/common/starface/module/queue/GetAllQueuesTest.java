/*
 * Lists queue ids and checks that 10, 11 and 110 are included and 100, a user account, is not. It
 * does not require an exact set, so extra queues in the data do not break it.
 */
package com.obmelix.common.starface.module.queue;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class GetAllQueuesTest {

	@Test
	void listsGroupIds() throws Exception {
		GetAllQueues function = new GetAllQueues();
		function.execute(new RuntimeEnvironment());
		assertTrue(function.queues.containsAll(Arrays.asList(10, 11, 110)));
		assertFalse(function.queues.contains(100));
	}
}
