// Stand-in for the STARFACE PBX: the failure of a call of its client interface.
package de.starface.integration.uci.java.v30.exceptions;

public class UciException extends Exception {
    public UciException(String message) {
        super(message);
    }
}
