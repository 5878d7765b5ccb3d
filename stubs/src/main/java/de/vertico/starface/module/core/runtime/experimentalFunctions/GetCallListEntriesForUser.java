// Stand-in for the STARFACE PBX: its built-in function listing the calls of users, over cdrsummary.
package de.vertico.starface.module.core.runtime.experimentalFunctions;

import de.vertico.starface.manager.ExternConnectorManager;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.persistence.connector.addressbook.ResolveObject;
import standin.Db;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCallListEntriesForUser implements IBaseExecutable {
    public List<Integer> accountIds;
    public long from;
    public long to;
    /** 1 incoming, 2 outgoing, else both. */
    public int callDirection;
    /** 1 answered, 2 not answered, else both. */
    public int callAnswer;
    public boolean sortAscending;
    /** 1 date, 2 called number, 3 caller number, 4 time of day, 5 duration, 6 name; else date. */
    public int sortBy;

    public List<HashMap<String, String>> callListEntries;

    @Override
    @SuppressWarnings("unchecked")
    public void execute(IRuntimeEnvironment context) {
        List<Object[]> calls = new ArrayList<>();
        for (Integer accountId : accountIds == null ? Collections.<Integer>emptyList() : accountIds) {
            for (Map<String, Object> row : Db.rows("SELECT c.starttime, c.linktime, c.callresulttime, c.callernumber, c.callednumber,"
                    + " c.answered, c.incoming, a.login FROM cdrsummary c LEFT JOIN account a ON a.id = c.cdraccountid"
                    + " WHERE c.cdraccountid = ? AND NOT c.deleted AND c.starttime BETWEEN ? AND ?"
                    + " AND (? OR c.incoming = ?) AND (? OR c.answered = ?) ORDER BY c.starttime",
                    accountId, from, to, callDirection != 1 && callDirection != 2, callDirection == 1,
                    callAnswer != 1 && callAnswer != 2, callAnswer == 1)) {
                long start = (Long) row.get("starttime");
                boolean incoming = (Boolean) row.get("incoming");
                String caller = (String) row.get("callernumber");
                String called = (String) row.get("callednumber");
                String number = incoming ? caller : called;
                ResolveObject resolved = new ExternConnectorManager.ResolvePhoneNumberTask(number, accountId, false).call();
                long duration = (Boolean) row.get("answered") ? ((Long) row.get("callresulttime") - (Long) row.get("linktime")) / 1000 : 0;
                HashMap<String, String> entry = new HashMap<>();
                entry.put("Name", resolved == null || resolved.getDisplayString() == null ? "" : resolved.getDisplayString());
                entry.put("CallNumber", number);
                entry.put("LoginID", (String) row.get("login"));
                entry.put("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start)));
                entry.put("Duration", String.valueOf(duration));
                entry.put("Source", caller);
                entry.put("Destination", called);
                entry.put("AccountID", String.valueOf(accountId));
                calls.add(new Object[] {sortKey(start, entry, duration), entry});
            }
        }
        Comparator<Object[]> order = (a, b) -> compare(a[0], b[0]);
        calls.sort(sortAscending ? order : order.reversed());
        callListEntries = new ArrayList<>();
        for (Object[] call : calls) {
            callListEntries.add((HashMap<String, String>) call[1]);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        return a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b);
    }

    private Object sortKey(long start, Map<String, String> entry, long duration) {
        switch (sortBy) {
            case 2:
                return entry.get("Destination");
            case 3:
                return entry.get("Source");
            case 4:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(start);
                return ((calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND)) * 1000L
                        + calendar.get(Calendar.MILLISECOND);
            case 5:
                return duration;
            case 6:
                return entry.get("Name");
            default:
                return start;
        }
    }
}
