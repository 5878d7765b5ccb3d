/*
 * Checks GetLineName against three calls chosen through the starface.call system property,
 * expecting two different line names and Unbekannt for the third.
 */
package com.obmelix.common.starface.module.line;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class GetLineNameTest {
    /**
     * Clearing the property keeps the selected call from reaching other tests.
     */
    @AfterEach
    void clearCall() {
        System.clearProperty("starface.call");
    }

    private String lineName(String call) throws Exception {
        // The argument supplies the last three digits of the call id, so 310 selects
        // 00000000-0000-0000-0000-000000000310.
        System.setProperty("starface.call", "00000000-0000-0000-0000-000000000" + call);
        GetLineName function = new GetLineName();
        function.execute(new RuntimeEnvironment());
        return function.linename;
    }

    @Test
    void lineOfCallerElseCalled() throws Exception {
        assertEquals("Telekom SIP-Trunk", lineName("310"));
        assertEquals("ISDN Amt", lineName("320"));
        assertEquals("Unbekannt", lineName("330"));
    }
}
