/*
 * Switches do-not-disturb on for account 203 and off for 201, then reads which accounts in the
 * range 200 to 299 have the dnd flag set.
 */
package com.obmelix.common.starface.module.user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Db;
import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class SetDNDTest {
    private void setDND(int user, boolean dnd) throws Exception {
        SetDND function = new SetDND();
        function.userAccountId = user;
        function.setDND = dnd;
        function.execute(new RuntimeEnvironment());
    }

    @Test
    void switchesDND() throws Exception {
        setDND(203, true);
        setDND(201, false);
        // Only 203 is listed, so the switch-off took effect for 201 and no other account in the
        // range has the flag.
        assertEquals("203", Db.value("SELECT string_agg(id::text, ',' ORDER BY id) FROM account WHERE dnd AND id BETWEEN 200 AND 299"));
    }
}
