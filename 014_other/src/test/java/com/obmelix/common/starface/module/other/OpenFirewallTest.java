/*
 * Checks that OpenFirewall adds one iptables rule per distinct protocol, remote and port, skips a
 * rule already present, and adds nothing for invalid input. Rules end up as lines of protocol,
 * source and port in the file named by the IPTABLES_RULES environment variable, which each call
 * reads back.
 */
package com.obmelix.common.starface.module.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.RuntimeEnvironment;

/** Runs against the iptables stand-in in stubs/bin, which Surefire puts first on the PATH. */
class OpenFirewallTest {
	/**
	 * Resolved once at class load; if IPTABLES_RULES is unset, Paths.get receives null and class
	 * initialization fails.
	 */
	private static final Path RULES = Paths.get(System.getenv("IPTABLES_RULES"));

	@BeforeEach
	void noRules() throws Exception {
		// Each test starts with no rule file, so the expected lists hold only rules added within
		// that test.
		Files.deleteIfExists(RULES);
	}

	private static List<String> open(int port, String protocol, String remote) throws Exception {
		OpenFirewall firewall = new OpenFirewall();
		firewall.port = port;
		firewall.protocol = protocol;
		firewall.remote = remote;
		firewall.execute(new RuntimeEnvironment());
		// No file means no rule was written, reported as an empty list.
		return Files.exists(RULES) ? Files.readAllLines(RULES) : Collections.<String>emptyList();
	}

	@Test
	void appendsRuleOnlyOnce() throws Exception {
		assertEquals(Arrays.asList("tcp 0.0.0.0/0 5060"), open(5060, "tcp", ""));
		assertEquals(Arrays.asList("tcp 0.0.0.0/0 5060"), open(5060, "tcp", ""));
		assertEquals(Arrays.asList("tcp 0.0.0.0/0 5060", "udp 10.0.0.7 5061"), open(5061, "udp", "10.0.0.7"));
		assertEquals(Arrays.asList("tcp 0.0.0.0/0 5060", "udp 10.0.0.7 5061"), open(5061, "udp", "10.0.0.7"));
	}

	@Test
	void longerPortOrRemoteIsAnotherRule() throws Exception {
		open(8080, "tcp", "");
		assertEquals(Arrays.asList("tcp 0.0.0.0/0 8080", "tcp 0.0.0.0/0 80"), open(80, "tcp", ""));
		open(5060, "udp", "10.0.0.10");
		assertEquals(Arrays.asList("tcp 0.0.0.0/0 8080", "tcp 0.0.0.0/0 80", "udp 10.0.0.10 5060", "udp 10.0.0.1 5060"),
				open(5060, "udp", "10.0.0.1"));
	}

	@Test
	void refusesIllegalInput() throws Exception {
		// Port 0, protocol icmp and a remote containing a semicolon each leave the rule file
		// absent.
		assertEquals(Collections.emptyList(), open(0, "tcp", ""));
		assertEquals(Collections.emptyList(), open(5060, "icmp", ""));
		assertEquals(Collections.emptyList(), open(5060, "tcp", "10.0.0.7;reboot"));
	}
}
