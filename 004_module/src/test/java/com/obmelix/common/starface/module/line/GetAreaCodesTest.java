/*
 * Reads the line settings from three system properties. amt comes back as an int, and the area and
 * country codes as strings.
 */
package com.obmelix.common.starface.module.line;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.RuntimeEnvironment;

class GetAreaCodesTest {
    /**
     * All three properties are JVM-wide, so they are cleared after the test to keep them out of
     * other tests.
     */
    @AfterEach
    void clearSettings() {
        System.clearProperty("starface.amt");
        System.clearProperty("starface.areaCode");
        System.clearProperty("starface.countryCode");
    }

    @Test
    void readsSettings() throws Exception {
        // The property text "9" is parsed to the int 9, while the two codes come back unchanged as
        // strings.
        System.setProperty("starface.amt", "9");
        System.setProperty("starface.areaCode", "30");
        System.setProperty("starface.countryCode", "49");
        GetAreaCodes function = new GetAreaCodes();
        function.execute(new RuntimeEnvironment());
        assertEquals(9, function.amt);
        assertEquals("30", function.areaCode);
        assertEquals("49", function.countryCode);
    }
}
