/*
 * Drives the group-membership functions. Each helper fills a fresh function object's public input
 * fields, calls execute with a new RuntimeEnvironment and reads the public output fields. Users 1,
 * 2 and 3 and groups 10 and 11 appear throughout. The AVAILABLE query reads the per-membership
 * setting straight from the database, so writes are checked without going back through the
 * functions under test.
 */
package com.obmelix.common.starface.module.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Db;
import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class GroupMembershipTest {
    /**
     * Joins each user-to-group link row to its setting row. The two placeholders take the user id
     * and then the group id, which matches the argument order of the Db.value calls below.
     */
    private static final String AVAILABLE = "SELECT s.value FROM account2parent a JOIN logicalgroupagentsetting s"
            + " ON s.account2parentid = a.id WHERE a.accountid = ? AND a.parentid = ?";

    private boolean isMember(int userId, int groupId, boolean activeOnly) throws Exception {
        IsMemberOfGroup function = new IsMemberOfGroup();
        function.userId = userId;
        function.groupId = groupId;
        function.activeOnly = activeOnly;
        function.execute(new RuntimeEnvironment());
        return function.result;
    }

    @Test
    void memberOfGroup() throws Exception {
        // User 2 belongs to group 10 but is inactive, so the check passes only when activeOnly is
        // false. User 3 is not a member at all, so that check fails even without the active
        // filter.
        assertTrue(isMember(2, 10, false));
        assertFalse(isMember(2, 10, true));
        assertTrue(isMember(1, 10, true));
        assertFalse(isMember(3, 10, false));
    }

    private void activate(Integer user, Integer group, boolean active) throws Exception {
        ActivateUserInGroup function = new ActivateUserInGroup();
        function.user = user;
        function.group = group;
        function.active = active;
        function.execute(new RuntimeEnvironment());
    }

    @Test
    void activateUserInGroup() throws Exception {
        // Activation stores "1" and deactivation "0" in the setting row. Activating user 3, who
        // has no membership in group 10, must throw.
        activate(2, 10, true);
        assertEquals("1", Db.value(AVAILABLE, 2, 10));
        activate(1, 10, false);
        assertEquals("0", Db.value(AVAILABLE, 1, 10));
        assertThrows(Exception.class, () -> activate(3, 10, true));
    }

    @Test
    void addUserToGroup() throws Exception {
        // Adding user 3 to group 11 both creates the membership and marks it available, as the two
        // follow-up checks show.
        AddUserToGroup function = new AddUserToGroup();
        function.userId = 3;
        function.groupId = 11;
        function.execute(new RuntimeEnvironment());
        assertTrue(function.result);
        assertTrue(isMember(3, 11, false));
        assertEquals("1", Db.value(AVAILABLE, 3, 11));
    }

    private GetAccountForLogin accountForLogin(String login) throws Exception {
        GetAccountForLogin function = new GetAccountForLogin();
        function.accountIdentifier = login;
        function.execute(new RuntimeEnvironment());
        return function;
    }

    @Test
    void accountForLogin() throws Exception {
        // A numeric login that matches user 2 fills accountId and exists, with errorMsg OK. An
        // unknown number and a non-numeric name both report UNKNOWN_ACCOUNT, and the name also
        // leaves exists false.
        GetAccountForLogin found = accountForLogin("1002");
        assertEquals(2, found.accountId);
        assertTrue(found.exists);
        assertEquals("OK", found.errorMsg);
        assertEquals("UNKNOWN_ACCOUNT", accountForLogin("1999").errorMsg);
        GetAccountForLogin nonNumeric = accountForLogin("anna");
        assertEquals("UNKNOWN_ACCOUNT", nonNumeric.errorMsg);
        assertFalse(nonNumeric.exists);
    }
}
