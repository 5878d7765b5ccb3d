/*
 * Resolves a phone number to a contact as seen by one account. The helper joins the four outputs
 * with pipes so that each case is a single assertion.
 */
package com.obmelix.common.starface.module.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Pbx;
import standin.RuntimeEnvironment;

@ExtendWith(Pbx.class)
class ResolvePhonenumberTest {
	private String resolve(String number, int account) {
		ResolvePhonenumber function = new ResolvePhonenumber();
		function.phonenumber = number;
		function.accountId = account;
		function.execute(new RuntimeEnvironment());
		return function.displayName + "|" + function.name + "|" + function.firstname + "|" + function.company;
	}

	@Test
	void resolvesPublicEntry() {
		// Account -1 sees only the public entry, with display name, surname, first name and
		// company filled.
		assertEquals("Ida Jung (Jung AG)|Jung|Ida|Jung AG", resolve("+4930555001", -1));
	}

	@Test
	void privateEntryOfUserOnly() {
		// Account 200 gets its own private entry for the same number instead of the public one,
		// while account 210 still sees the public one. Unknown and empty numbers give empty
		// strings, not null, since null would print as "null".
		assertEquals("Ida (privat)|Jung|Ida|", resolve("+4930555001", 200));
		assertEquals("Ida Jung (Jung AG)|Jung|Ida|Jung AG", resolve("+4930555001", 210));
		assertEquals("|||", resolve("+4917000003", 200));
		assertEquals("|||", resolve("", 200));
	}
}
