/*
 * Checks RouteCallToLine by selecting a call through the starface.call system property, setting
 * caller number, caller name and callee, and reading what it writes to System.err. It covers the
 * commands issued for a reachable callee, when fallbackNeeded is set, and the error messages for
 * missing input or a missing call.
 */
package com.obmelix.common.starface.module.line;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class RouteCallToLineTest {
    /**
     * err keeps the original stream so each run and the after-each hook can restore it; log
     * collects the output of every route call in a test, so later assertions also see earlier
     * runs.
     */
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @AfterEach
    void clearCall() {
        System.clearProperty("starface.call");
        System.setErr(err);
    }

    private RouteCallToLine route(String call, String callerNumber, String callee) throws Exception {
        // A null call sets an empty property instead of an id; otherwise 320 becomes
        // 00000000-0000-0000-0000-000000000320.
        System.setProperty("starface.call", call == null ? "" : "00000000-0000-0000-0000-000000000" + call);
        RouteCallToLine function = new RouteCallToLine();
        function.callerNumber = callerNumber;
        function.callerName = "Dora Ebert";
        function.callee = callee;
        // Redirected only around execute, with autoflush, so the captured text is the function's
        // own; if execute throws, clearCall restores the stream.
        System.setErr(new PrintStream(log, true));
        function.execute(new RuntimeEnvironment());
        System.setErr(err);
        return function;
    }

    @Test
    void answeredCallNeedsNoFallback() throws Exception {
        assertFalse(route("320", "0301301", "4713").fallbackNeeded);
        // The commands act on leg ...321, not on the call id ...320 that was selected.
        String leg = "leg 00000000-0000-0000-0000-000000000321";
        assertTrue(log.toString().contains("Set(CALLERID(num)=0301301) on " + leg), log.toString());
        assertTrue(log.toString().contains("Set(CALLERID(name)=Dora Ebert) on " + leg));
        // The Dial line carries the callee 4713 at the end of its number and 5 as second argument.
        assertTrue(log.toString().contains("Dial(01994713,5) from " + leg));
    }

    @Test
    void fallbackOnlyForUnavailableNumber() throws Exception {
        // Caller and call are the same in both runs, so only the callee decides: 4712 needs no
        // fallback, 4799 does.
        assertFalse(route("320", "0301301", "4712").fallbackNeeded);
        assertTrue(route("320", "0301301", "4799").fallbackNeeded);
    }

    @Test
    void missingInputOrCallLogsError() throws Exception {
        // Each of these three runs returns fallbackNeeded false; together they must log both error
        // messages and no Dial line at all.
        assertFalse(route("320", "", "4799").fallbackNeeded);
        assertFalse(route("320", "0301301", "").fallbackNeeded);
        assertFalse(route(null, "0301301", "4799").fallbackNeeded);
        assertTrue(log.toString().contains("Necessary arguments not supplied"));
        assertTrue(log.toString().contains("Unable to forward non-existent call"));
        assertFalse(log.toString().contains("Dial("));
    }
}
