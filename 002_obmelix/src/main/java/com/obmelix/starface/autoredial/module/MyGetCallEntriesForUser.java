/*
 * Publishes the platform's GetCallListEntriesForUser as a public module function. Each input is
 * copied field by field onto a fresh instance, which is run with the same runtime environment. Its
 * callListEntries then becomes this function's output. This class checks none of the inputs,
 * neither the listed number codes nor whether from precedes to.
 */
package com.obmelix.starface.autoredial.module;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.module.core.runtime.experimentalFunctions.GetCallListEntriesForUser;

import java.util.HashMap;
import java.util.List;

@Function(visibility = Visibility.Public, rookieFunction = false,
		name = "GetCallListEntriesForUser", description = "Retrieves Call List Entries of STARFACE users. Note that results may be empty if the users does not exist.")
public class MyGetCallEntriesForUser implements IBaseExecutable {
	/**
	 * The list reference itself is handed on, so the wrapped function works on the caller's list
	 * object.
	 */
	@InputVar(label = "Users", description = "The STARFACE accountIds you want to collect call information for.", valueByValueAllowed = false)
	public List<Integer> accountIds;
	@InputVar(label = "From", description = "The start point of the desired interval.", type = VariableType.DATE_TIME)
	public long from;
	@InputVar(label = "To", description = "The end point of the desired interval.", type = VariableType.DATE_TIME)
	public long to;
	@InputVar(label = "CallDirection", description = "1 - incomming, 2 - outgoing, 3 - both", type = VariableType.NUMBER, possibleValues = {
			"1", "2", "3" })
	public int callDirection;
	@InputVar(label = "CallAnswer", description = "1 - answered, 2 - not answered, 3 - both", type = VariableType.NUMBER, possibleValues = {
			"1", "2", "3" })
	public int callAnswer;
	@InputVar(label = "SortAscending", description = "true for ascending, false for descending", type = VariableType.BOOLEAN)
	public boolean sortAscending;
	@InputVar(label = "SortBy", description = "1 - Call Date, 2 - Called Number, 3 - Caller Number, 4 - Call Time, 5 - Duration, 6 - Name", type = VariableType.NUMBER, possibleValues = {
			"1", "2", "3", "4", "5", "6" })
	public int sortBy;

	/**
	 * Holds the same list reference the wrapped function produced; nothing here copies or filters
	 * it.
	 */
	@OutputVar(label = "CallListEntries", description = "List of all call list entries for the user(s) in question. Every list element is a Map with the following keys: Name, CallNumber, LoginID, Date, Duration, Source, Destination, AccountID")
	public List<HashMap<String, String>> callListEntries;

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		// A new instance per call keeps one execution's inputs and results apart from another's.
		GetCallListEntriesForUser gcl = new GetCallListEntriesForUser();
		gcl.accountIds = accountIds;
		gcl.from = from;
		gcl.to = to;
		gcl.callDirection = callDirection;
		gcl.callAnswer = callAnswer;
		gcl.sortAscending = sortAscending;
		gcl.sortBy = sortBy;
		// Any exception from the wrapped call propagates out of execute, and the next line is then
		// skipped, so callListEntries keeps its earlier value, null on a fresh instance.
		gcl.execute(context);
		callListEntries = gcl.callListEntries;
	}
}
