// Stand-in for the STARFACE PBX: the cases of a redirect, as forward.type holds them.
package de.starface.integration.uci.java.v30.values;

public enum RedirectSettingType {
    ALWAYS, BUSY, TIMEOUT
}
