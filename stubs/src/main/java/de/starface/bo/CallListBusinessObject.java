// Stand-in for the STARFACE PBX: the call lists of accounts, over the cdrsummary rows.
package de.starface.bo;

import de.starface.integration.uci.java.v30.types.CallList;
import de.starface.integration.uci.java.v30.types.CallListEntry;
import de.starface.integration.uci.java.v30.values.CallListEntryDirection;
import de.starface.integration.uci.java.v30.values.CallListEntryProperties;
import de.starface.integration.uci.java.v30.values.CallListEntryResult;
import de.starface.integration.uci.java.v30.values.OrderDirection;
import standin.Db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CallListBusinessObject {
    /**
     * The account's calls (not deleted) that start before startBefore and after startAfter, kept by direction, result
     * and group (a group's id, null or empty for any), ordered by start time, from countOffset on, at most countLimit
     * of them (0: all). A call reached the account through a group when its called account is a group. The numbers
     * are given as stored, whatever withPstnPrefix says.
     */
    @Deprecated
    public CallList getCallList(int accountId, Date startBefore, Date startAfter, CallListEntryDirection direction,
            CallListEntryResult result, String groupRestriction, CallListEntryProperties orderProperty, OrderDirection orderDirection,
            int countOffset, int countLimit, boolean withPstnPrefix, boolean withHidden, boolean withDeleted) {
        StringBuilder sql = new StringBuilder("SELECT c.id, c.starttime, c.callernumber, c.callednumber, c.incoming, c.answered,"
                + " CASE WHEN c.answered THEN COALESCE((c.callresulttime - c.linktime) / 1000, 0) ELSE 0 END AS duration,"
                + " CASE WHEN g.accounttypeid = 5 THEN g.id END AS groupid, CASE WHEN g.accounttypeid = 5 THEN g.comment END AS groupname"
                + " FROM cdrsummary c LEFT JOIN account g ON g.id = c.calledaccountid"
                + " WHERE NOT c.deleted AND c.cdraccountid = ? AND c.starttime < ? AND c.starttime > ?");
        List<Object> params = new ArrayList<>(Arrays.<Object>asList(accountId, startBefore.getTime(), startAfter.getTime()));
        if (direction != CallListEntryDirection.BOTH) {
            sql.append(" AND c.incoming = ?");
            params.add(direction == CallListEntryDirection.INBOUND);
        }
        if (result != CallListEntryResult.BOTH) {
            sql.append(" AND c.answered = ?");
            params.add(result == CallListEntryResult.ANSWERED);
        }
        if (groupRestriction != null && !groupRestriction.isEmpty()) {
            sql.append(" AND g.accounttypeid = 5 AND g.id = ?");
            params.add(Integer.valueOf(groupRestriction));
        }
        sql.append(" ORDER BY c.starttime ").append(orderDirection == OrderDirection.DESCENDING ? "DESC" : "ASC").append(", c.id OFFSET ?");
        params.add(countOffset);
        if (countLimit > 0) {
            sql.append(" LIMIT ?");
            params.add(countLimit);
        }
        List<CallListEntry> entries = new ArrayList<>();
        for (Map<String, Object> row : Db.rows(sql.toString(), params.toArray())) {
            Object groupId = row.get("groupid");
            entries.add(new CallListEntry(String.valueOf(row.get("id")), new Date((Long) row.get("starttime")),
                    (String) row.get("callernumber"), (String) row.get("callednumber"), (String) row.get("groupname"),
                    ((Number) row.get("duration")).intValue(), groupId == null ? null : groupId.toString(),
                    (Boolean) row.get("incoming") ? CallListEntryDirection.INBOUND : CallListEntryDirection.OUTBOUND,
                    (Boolean) row.get("answered") ? CallListEntryResult.ANSWERED : CallListEntryResult.NOT_ANSWERED));
        }
        return new CallList(entries);
    }
}
