/*
 * Checks GetCWI and SetCWI against the persondata value under datakey CALL_WAITING_INDICATION, and
 * GetDND for two accounts. The first test runs in order: it reads both accounts, flips each one,
 * then checks the stored string and the value read back, so each step relies on the one before.
 */
package com.obmelix.common.starface.module.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Db;
import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class UserSettingsTest {

    @Test
    void callWaitingRoundTrips() throws Exception {
        // Account 1 starts on and 101 off; setting 101 on stores the string 1, setting 1 off
        // stores 0, and each reads back through GetCWI.
        assertTrue(getCWI(1));
        assertFalse(getCWI(101));
        setCWI(101, true);
        assertEquals("1", stored(101));
        assertTrue(getCWI(101));
        setCWI(1, false);
        assertEquals("0", stored(1));
        assertFalse(getCWI(1));
    }

    @Test
    void callWaitingOfNonUserThrows() {
        // Account 110 makes both functions throw, and afterwards no stored value exists for it, so
        // the failed set wrote nothing.
        assertThrows(Exception.class, () -> getCWI(110));
        assertThrows(Exception.class, () -> setCWI(110, true));
        assertNull(stored(110));
    }

    @Test
    void readsDnd() throws Exception {
        // One instance runs twice with userAccountId changed in between: 100 reads as on, 1 as
        // off.
        GetDND function = new GetDND();
        function.userAccountId = 100;
        function.execute(new RuntimeEnvironment());
        assertTrue(function.dndStatus);
        function.userAccountId = 1;
        function.execute(new RuntimeEnvironment());
        assertFalse(function.dndStatus);
    }

    private static boolean getCWI(int account) throws Exception {
        GetCWI function = new GetCWI();
        function.userAccountId = account;
        function.execute(new RuntimeEnvironment());
        return function.cwiStatus;
    }

    private static void setCWI(int account, boolean on) throws Exception {
        SetCWI function = new SetCWI();
        function.userAccountId = account;
        function.setCWI = on;
        function.execute(new RuntimeEnvironment());
    }

    /**
     * Passes the account number as personid, so these checks rely on the two ids being equal for
     * the accounts used.
     */
    private static Object stored(int person) {
        return Db.value("SELECT value FROM persondata WHERE personid = ? AND datakey = 'CALL_WAITING_INDICATION'", person);
    }
}
