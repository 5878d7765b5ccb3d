// Stand-in for the STARFACE PBX: an Active Directory login failure.
package de.starface.core.component.activedirectory.exception;

public class ADAmbiguousEMailException extends Exception {
    public ADAmbiguousEMailException(String message) {
        super(message);
    }
}
