/*
 * Exercises the callboard functions by setting their public input fields, calling execute with a
 * new RuntimeEnvironment and reading the public result fields. The system property
 * starface.ad.activated selects one of two credential modes. In local mode the login is checked
 * against its password. In directory mode a directory account is checked and then mapped to a
 * local login. The other tests cover queue login state, group lookup by name and the groups of a
 * user.
 */
package com.obmelix.starface.callboard.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class CallboardTest {
    @AfterEach
    void deactivateAd() {
        // The directory switch is a JVM-wide system property. It must be cleared after every test,
        // or later local-login checks would run in directory mode.
        System.clearProperty("starface.ad.activated");
    }

    private CheckCredentials checkCredentials(String login, String passwd) throws Exception {
        CheckCredentials function = new CheckCredentials();
        function.login = login;
        function.passwd = passwd;
        function.execute(new RuntimeEnvironment());
        return function;
    }

    @Test
    void checkCredentialsAgainstLocalLogins() throws Exception {
        // On success, local mode returns the login itself as sfUserLogin. A wrong password yields
        // FORBIDDEN and an empty, not null, login.
        CheckCredentials success = checkCredentials("1001", "secret");
        assertEquals("SUCCESS", success.loginStatus);
        assertEquals("1001", success.sfUserLogin);
        CheckCredentials forbidden = checkCredentials("1001", "wrong");
        assertEquals("FORBIDDEN", forbidden.loginStatus);
        assertEquals("", forbidden.sfUserLogin);
    }

    @Test
    void checkCredentialsAgainstActiveDirectory() throws Exception {
        // Directory mode maps a directory account name to local login 1002. It tells apart an
        // unknown remote user, a wrong password and a directory user with no local counterpart,
        // and the last case again leaves the login empty.
        System.setProperty("starface.ad.activated", "true");
        CheckCredentials success = checkCredentials("bernd.krause", "adgeheim");
        assertEquals("SUCCESS", success.loginStatus);
        assertEquals("1002", success.sfUserLogin);
        assertEquals("AD_CANNOT_FIND_REMOTE_USER", checkCredentials("nobody", "adgeheim").loginStatus);
        assertEquals("AD_INVALID_CREDENTIALS", checkCredentials("bernd.krause", "secret").loginStatus);
        CheckCredentials noLocalUser = checkCredentials("former.staff", "adpass");
        assertEquals("AD_NO_MATCHING_LOCAL_USER", noLocalUser.loginStatus);
        assertEquals("", noLocalUser.sfUserLogin);
    }

    private String loginState(String agentLoginId, String groupLoginId) throws Exception {
        GetAgentQueueLoginState function = new GetAgentQueueLoginState();
        function.agentLoginId = agentLoginId;
        function.groupLoginId = groupLoginId;
        function.execute(new RuntimeEnvironment());
        return function.state;
    }

    @Test
    void agentQueueLoginStates() throws Exception {
        // The three agents of queue 2010 cover the three AgentQueueLoginState names, compared as
        // strings. A blank agent id or a null queue id gives a null state rather than an
        // exception.
        assertEquals("ACTIVE", loginState("1001", "2010"));
        assertEquals("INACTIVE", loginState("1002", "2010"));
        assertEquals("DISABLED", loginState("1003", "2010"));
        assertNull(loginState(" ", "2010"));
        assertNull(loginState("1001", null));
    }

    @Test
    void groupForName() throws Exception {
        // Group names resolve to their account id. The same id 11 appears among user 1's groups in
        // the next test.
        GetGroupForName function = new GetGroupForName();
        function.groupname = "Sales";
        function.execute(new RuntimeEnvironment());
        assertEquals(11, function.accountId);
    }

    @Test
    void groupsOfUser() throws Exception {
        GetGroupsOfUser function = new GetGroupsOfUser();
        // The input id is a Long and the ids come back as Longs in the order 10 then 11, which the
        // list equality depends on. An id with no account, here -1, yields an empty list rather
        // than null.
        function.user = 1L;
        function.execute(new RuntimeEnvironment());
        assertEquals(Arrays.asList(10L, 11L), function.groupIds);
        GetGroupsOfUser negative = new GetGroupsOfUser();
        negative.user = -1L;
        negative.execute(new RuntimeEnvironment());
        assertEquals(0, negative.groupIds.size());
    }
}
