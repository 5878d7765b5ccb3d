// Stand-in for the STARFACE PBX: the result of a call list entry.
package de.starface.integration.uci.java.v30.values;

public enum CallListEntryResult {
    ANSWERED, NOT_ANSWERED, BOTH
}
