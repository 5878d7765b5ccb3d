/*
 * Loads the call history of one queue account between two timestamps and returns it as a list of
 * maps, one per call record. execute opens its own JDBC connection to a local PostgreSQL database,
 * binds the account and time range into CDR_QUERY, and copies each result row into a map with
 * fixed keys. Records come back oldest first. An empty range yields an empty list, because
 * historyData is replaced before the query runs.
 */
package com.obmelix.starface.callboard.module;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Function
public class GetHistoryData implements IBaseExecutable {
	//	Inputs
	@InputVar(
			label = "iQueue Account",
			type = VariableType.STARFACE_ACCOUNT
	)
	public Integer queueAccount;

	/**
	 * Lower bound, inclusive, compared against cdrsummary.starttime and so given in the same unit
	 * as that column.
	 */
	@InputVar(
			label = "From",
			type = VariableType.DATE_TIME
	)
	public Long from;

	/**
	 * Exclusive upper bound, so adjacent ranges such as [a, b) and [b, c) never return the same
	 * record twice.
	 */
	@InputVar(
			label = "To",
			type = VariableType.DATE_TIME
	)
	public Long to;

	//	Outputs
	@OutputVar(
			label = "History Data",
			type = VariableType.LIST
	)
	public List<Map<String, Object>> historyData;

	/**
	 * Selects the account's non-deleted cdrsummary rows in the range and derives talk and wait
	 * seconds for each from other cdrsummary rows of the same call. For answered rows, the partner
	 * row is found through the agent account in callresultcausedby when that is positive,
	 * otherwise through an equal called number and serviceid 13. A null callresultcausedby matches
	 * no branch and gives NULL. Waiting starts at the earlier of ringingtime and starttime:
	 * ringingtime 1000, starttime 1500 and first linktime 9000 give (9000 - 1000) / 1000 = 8.
	 * Unanswered rows get 0 talk time and a wait up to callresulttime.
	 */
	private static final String CDR_QUERY = "SELECT "
			+ "  cdr.callid, "
			+ "  cdr.starttime            AS callTime, "
			+ "  cdr.callernumber, "
			+ "  cdr.callbacknumberextern AS external, "
			+ "  cdr.answered, "
			+ "  CASE WHEN cdr.answered "
			+ "    THEN "
			+ "      CASE WHEN cdr.callresultcausedby IS NOT NULL "
			+ "        THEN "
			+ "          CASE WHEN cdr.callresultcausedby > 0 "
			+ "            THEN "
			+ "              (SELECT ((MIN(cdrs.callresulttime) - MIN(cdrs.linktime)) / 1000) "
			+ "               FROM cdrsummary AS cdrs "
			+ "               WHERE cdr.callid = cdrs.callid AND cdr.cdraccountid = cdrs.calledaccountid "
			+ "                     AND cdr.id != cdrs.id AND cdrs.answered AND cdrs.incoming "
			+ "                     AND cdr.callresultcausedby = cdrs.cdraccountid) "
			+ "          ELSE "
			+ "            (SELECT ((MIN(cdrs.callresulttime) - MIN(cdrs.linktime)) / 1000) "
			+ "             FROM cdrsummary AS cdrs "
			+ "             WHERE cdr.callid = cdrs.callid AND cdr.cdraccountid = cdrs.calledaccountid "
			+ "                   AND cdr.id != cdrs.id AND cdrs.answered AND cdrs.incoming AND cdr.callednumber = cdrs.callednumber "
			+ "                   AND cdrs.serviceid = 13) "
			+ "          END "
			+ "      END "
			+ "  ELSE "
			+ "    (SELECT 0) "
			+ "  END                      AS callDurationSeconds, "
			+ "  CASE WHEN cdr.answered "
			+ "    THEN "
			+ "      CASE WHEN cdr.callresultcausedby IS NOT NULL "
			+ "        THEN "
			+ "          CASE WHEN cdr.callresultcausedby > 0 "
			+ "            THEN "
			+ "              (SELECT ((MIN(cdrs.linktime) - CASE WHEN cdr.ringingtime IS NOT NULL AND cdr.ringingtime < cdr.starttime "
			+ "                THEN cdr.ringingtime "
			+ "                                             ELSE cdr.starttime END) / 1000) "
			+ "               FROM cdrsummary AS cdrs "
			+ "               WHERE cdr.callid = cdrs.callid AND cdr.cdraccountid = cdrs.calledaccountid "
			+ "                     AND cdr.id != cdrs.id AND cdrs.answered AND cdrs.incoming "
			+ "                     AND cdr.callresultcausedby = cdrs.cdraccountid) "
			+ "          ELSE "
			+ "            (SELECT ((MIN(cdrs.linktime) - CASE WHEN cdr.ringingtime IS NOT NULL AND cdr.ringingtime < cdr.starttime "
			+ "              THEN cdr.ringingtime "
			+ "                                           ELSE cdr.starttime END) / 1000) "
			+ "             FROM cdrsummary AS cdrs "
			+ "             WHERE cdr.callid = cdrs.callid AND cdr.cdraccountid = cdrs.calledaccountid "
			+ "                   AND cdr.id != cdrs.id AND cdrs.answered AND cdrs.incoming AND cdr.callednumber = cdrs.callednumber "
			+ "                   AND cdrs.serviceid = 13) "
			+ "          END "
			+ "      END "
			+ "  ELSE "
			+ "    ((cdr.callresulttime - CASE WHEN cdr.ringingtime IS NOT NULL AND cdr.ringingtime < cdr.starttime "
			+ "      THEN cdr.ringingtime "
			+ "                           ELSE cdr.starttime END) / 1000) "
			+ "  END                      AS waitDurationSeconds, "
			+ "  CASE WHEN acc.login IS NOT NULL "
			+ "    THEN acc.login "
			+ "  ELSE '0' END             AS agentLoginId "
			+ "FROM cdrsummary AS cdr "
			+ "  LEFT JOIN account AS acc ON cdr.callresultcausedby = acc.id "
			+ "WHERE NOT cdr.deleted "
			+ "      AND cdr.cdraccountid = ? "
			+ "      AND cdr.starttime >= ? "
			+ "      AND cdr.starttime < ? "
			+ "ORDER BY starttime ASC;";

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		historyData = new ArrayList<>();

		try (Connection connection = createPostgreSQLConnection()) {
			CallableStatement statement = connection.prepareCall(CDR_QUERY);
			// The Integer and Long inputs are unboxed here, so a null account or bound throws
			// NullPointerException before the query runs.
			statement.setInt(1, queueAccount);
			statement.setLong(2, from);
			statement.setLong(3, to);
			statement.execute();
			ResultSet rs = statement.getResultSet();
			while (rs.next()){
				Map<String, Object> call = new HashMap<>();
				call.put("callId", rs.getString("callId"));
				call.put("callTime", rs.getString("callTime"));
				call.put("callerNumber", rs.getString("callerNumber"));
				call.put("external", rs.getBoolean("external"));
				call.put("answered", rs.getBoolean("answered"));
				// getInt returns 0 for SQL NULL, so rows whose duration branches yield NULL show 0
				// seconds.
				call.put("callDurationSeconds", rs.getInt("callDurationSeconds"));
				call.put("waitDurationSeconds", rs.getInt("waitDurationSeconds"));
				// Holds '0' when callresultcausedby links to no account, because of the LEFT JOIN
				// and the CASE in the query.
				call.put("agentLoginId", rs.getString("agentLoginId"));

				historyData.add(call);
			}
		}
	}

	private Connection createPostgreSQLConnection() throws ClassNotFoundException, SQLException {
		// Loads the PostgreSQL driver class by name so DriverManager can find it. A missing driver
		// raises ClassNotFoundException out of execute.
		Class.forName("org.postgresql.Driver");
		String url =  "jdbc:postgresql://localhost/asterisk";
		return DriverManager.getConnection(url, "asterisk", "asterisk");
	}
}
