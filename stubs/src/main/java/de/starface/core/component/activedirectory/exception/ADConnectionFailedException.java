// Stand-in for the STARFACE PBX: an Active Directory login failure.
package de.starface.core.component.activedirectory.exception;

public class ADConnectionFailedException extends Exception {
    public ADConnectionFailedException(String message) {
        super(message);
    }
}
