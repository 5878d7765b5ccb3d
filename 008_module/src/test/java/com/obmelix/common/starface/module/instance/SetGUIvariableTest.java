/*
 * Checks that SetGUIvariable writes a new value into the modulevariable row of a declared name
 * while keeping its byreference flag, and that setting an undeclared name leaves every row of the
 * table as it was; results are read back through Db under the Pbx extension.
 */
package com.obmelix.common.starface.module.instance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Db;
import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class SetGUIvariableTest {
	/**
	 * Lists every variable with all three columns, ordered by name, so two snapshots give equal
	 * strings only when no row was added or changed.
	 */
	private static final String VARIABLES = "SELECT name, value, byreference FROM modulevariable ORDER BY name";

	/**
	 * Fills the function's two inputs and runs it once with a fresh RuntimeEnvironment.
	 */
	private static void set(String name, String value) throws Exception {
		SetGUIvariable function = new SetGUIvariable();
		function.variableName = name;
		function.value = value;
		function.execute(new RuntimeEnvironment());
	}

	@Test
	void setsDeclaredVariableKeepingByReference() throws Exception {
		set("announcement", "closed.wav");
		assertEquals("[{value=closed.wav, byreference=true}]",
				Db.rows("SELECT value, byreference FROM modulevariable WHERE name = ?", "announcement").toString());

		// Taken after the first set, so the comparison isolates the second call: an undeclared
		// name must add or change no row.
		String before = Db.rows(VARIABLES).toString();
		set("undeclared", "x");
		assertEquals(before, Db.rows(VARIABLES).toString());
	}
}
