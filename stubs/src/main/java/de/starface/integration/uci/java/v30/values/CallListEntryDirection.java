// Stand-in for the STARFACE PBX: the direction of a call list entry.
package de.starface.integration.uci.java.v30.values;

public enum CallListEntryDirection {
    INBOUND, OUTBOUND, BOTH
}
