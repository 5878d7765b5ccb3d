// Stand-in for the STARFACE PBX: the property a call list is ordered by.
package de.starface.integration.uci.java.v30.values;

public enum CallListEntryProperties {
    startTime
}
