/*
 * Checks that SendReloadLines writes a Reload lines message to System.err, capturing the stream
 * for that one call and restoring it in a finally block even if execute throws.
 */
package com.obmelix.common.starface.module.line;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import standin.RuntimeEnvironment;

class SendReloadLinesTest {
    @Test
    void tellsPbxToReloadLines() throws Exception {
        PrintStream stderr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            new SendReloadLines().execute(new RuntimeEnvironment());
        } finally {
            System.setErr(stderr);
        }
        assertTrue(log.toString().contains("Reload lines"), log.toString());
    }
}
