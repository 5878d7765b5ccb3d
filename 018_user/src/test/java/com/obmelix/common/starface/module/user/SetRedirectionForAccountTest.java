/*
 * Checks that SetRedirectionForAccount turns forward rows on and off by account and forward case,
 * running three switches in sequence on the same data and reading the enabled forwards 200 to 299
 * after each, so later expectations depend on earlier switches.
 */
package com.obmelix.common.starface.module.user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.vertico.starface.module.core.runtime.functions.callHandling.call.PerformForwardForPhoneNumber.ForwardCase;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Db;
import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class SetRedirectionForAccountTest {
    /**
     * Executes one switch and returns the enabled forward ids in that range as a comma-joined
     * string in id order.
     */
    private Object enabledAfter(int account, ForwardCase forwardCase, boolean active) throws Exception {
        SetRedirectionForAccount function = new SetRedirectionForAccount();
        function.accountId = account;
        function.forwardCase = forwardCase;
        function.active = active;
        function.execute(new RuntimeEnvironment());
        return Db.value("SELECT string_agg(id::text, ',' ORDER BY id) FROM forward WHERE enabled AND id BETWEEN 200 AND 299");
    }

    @Test
    void switchesForwardsWithDestination() throws Exception {
        // Enabling Always for 200 yields 200,203,205; enabling Busy for 200 then adds 201;
        // disabling Always for 201 then removes 205.
        assertEquals("200,203,205", enabledAfter(200, ForwardCase.Always, true));
        assertEquals("200,201,203,205", enabledAfter(200, ForwardCase.Busy, true));
        assertEquals("200,201,203", enabledAfter(201, ForwardCase.Always, false));
    }
}
