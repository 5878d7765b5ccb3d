/*
 * Checks whether the caller of the current call is on an FMC phone. The current call is chosen
 * through the starface.call system property before each execute.
 */
package com.obmelix.common.starface.module.call;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class IsIFmcTest {
    @AfterEach
    void clearCall() {
        // Cleared after each test so no later test sees a current call.
        System.clearProperty("starface.call");
    }

    private boolean isIFmc(String call) throws Exception {
        // Appends three digits to a fixed UUID prefix to pick one of the prepared calls. Only the
        // one ending in 310 is expected to count as FMC.
        System.setProperty("starface.call", "00000000-0000-0000-0000-000000000" + call);
        IsIFmc function = new IsIFmc();
        function.execute(new RuntimeEnvironment());
        return function.IsIFmc;
    }

    @Test
    void callerOnFmcPhone() throws Exception {
        assertTrue(isIFmc("310"));
        assertFalse(isIFmc("320"));
        assertFalse(isIFmc("330"));
    }
}
