/*
 * Hangs up the calls of account 200, then reads back the call leg ids left in the callleg table.
 */
package com.obmelix.common.starface.module.call;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Db;
import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class HangupCallsOfUserTest {
    @Test
    void hangsUpEveryCallOfUser() throws Exception {
        HangupCallsOfUser function = new HangupCallsOfUser();
        function.userAccountId = 200;
        function.execute(new RuntimeEnvironment());
        // Each _ in LIKE matches one character, so the pattern selects ids whose text ends in
        // 0000000002 plus two more characters. right(...,3) keeps the last three digits, and the
        // result is comma-joined in id order.
        assertEquals("231,232", Db.value("SELECT string_agg(right(id::text, 3), ',' ORDER BY id) FROM callleg"
                + " WHERE id::text LIKE '%0000000002__'"));
    }
}
