/*
 * Fetches one account's call list through the CallListBusinessObject, filtered and ordered by the
 * input fields, and turns each entry into a map of string values appended to objList. The inputs
 * default to both directions, both results, ascending order by start time and offset zero. execute
 * passes them all in a single query and then copies selected fields from each returned entry.
 * Because objList is created in the constructor and only appended to, entries from repeated runs
 * on one instance accumulate.
 */
package com.obmelix.common.starface.module.user;

import de.starface.bo.CallListBusinessObject;
import de.starface.integration.uci.java.v30.types.CallList;
import de.starface.integration.uci.java.v30.types.CallListEntry;
import de.starface.integration.uci.java.v30.values.CallListEntryDirection;
import de.starface.integration.uci.java.v30.values.CallListEntryProperties;
import de.starface.integration.uci.java.v30.values.CallListEntryResult;
import de.starface.integration.uci.java.v30.values.OrderDirection;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Function(name = "GetCallList", visibility = Visibility.Private)
public class GetCallList implements IBaseExecutable {

	@InputVar(type = VariableType.STARFACE_ACCOUNT)
	public long accountId = -1;

	@InputVar(type = VariableType.DATE_TIME)
	public long startBefore = 0;

	@InputVar(type = VariableType.DATE_TIME)
	public long startAfter = 0;

	@InputVar()
	public CallListEntryDirection directionRestriction = CallListEntryDirection.BOTH;

	@InputVar()
	public CallListEntryResult resultRestriction = CallListEntryResult.BOTH;

	@InputVar(type = VariableType.STRING)
	public String groupRestriction;

	@InputVar()
	public CallListEntryProperties orderProperty = CallListEntryProperties.startTime;

	@InputVar()
	public OrderDirection orderDirection = OrderDirection.ASCENDING;

	@InputVar(type = VariableType.NUMBER)
	public int countOffset = 0;

	@InputVar(type = VariableType.NUMBER)
	public int countLimit = 0;

	@InputVar(type = VariableType.BOOLEAN)
	public boolean withPstnPrefix = false;

	@OutputVar(label = "Object List", type = VariableType.LIST)
	public List<Object> objList;

	public GetCallList() {
		objList = new LinkedList<Object>();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		CallListBusinessObject callListBo = context.provider().fetch(CallListBusinessObject.class);

		// The last two arguments are fixed false values rather than inputs.
		CallList uciCallList = callListBo.getCallList((int) accountId, new Date(startBefore), new Date(startAfter),
				directionRestriction, resultRestriction, groupRestriction, orderProperty, orderDirection, countOffset,
				countLimit, withPstnPrefix, false, false);

		// Each call list entry is exposed as a map of string values
		for (CallListEntry uciCallInfo : uciCallList.getEntries()) {
			Map<String, String> entry = new HashMap<String, String>();
			// Getter results are stored as returned; HashMap accepts null values, so a missing
			// field yields a null entry rather than an error.
			entry.put("id", uciCallInfo.getId());
			// Start time is stored as epoch milliseconds in decimal text, for example a start 1000
			// ms after the epoch becomes "1000".
			entry.put("startTime", String.valueOf(uciCallInfo.getStartTime().getTime()));
			entry.put("callerNumber", uciCallInfo.getCallerNumber());
			entry.put("calledNumber", uciCallInfo.getCalledNumber());
			entry.put("callDescription", uciCallInfo.getCallDescription());
			entry.put("duration", String.valueOf(uciCallInfo.getDuration()));
			entry.put("groupCall", String.valueOf(uciCallInfo.isGroupCall()));
			entry.put("groupId", uciCallInfo.getGroupId());
			// Comparing from the constant side means a null direction gives "false" rather than an
			// exception; only INBOUND gives "true".
			entry.put("incoming", String.valueOf(CallListEntryDirection.INBOUND.equals(uciCallInfo.getDirection())));
			// Only ANSWERED gives "true"; every other result, including null, gives "false".
			entry.put("answered", String.valueOf(CallListEntryResult.ANSWERED.equals(uciCallInfo.getResult())));
			objList.add(entry);
		}
	}
}
