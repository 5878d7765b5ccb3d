// Stand-in for the STARFACE PBX: a sort order.
package de.starface.integration.uci.java.v30.values;

public enum OrderDirection {
    ASCENDING, DESCENDING
}
