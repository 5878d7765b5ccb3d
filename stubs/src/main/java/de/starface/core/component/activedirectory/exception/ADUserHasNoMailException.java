// Stand-in for the STARFACE PBX: an Active Directory login failure.
package de.starface.core.component.activedirectory.exception;

public class ADUserHasNoMailException extends Exception {
    public ADUserHasNoMailException(String message) {
        super(message);
    }
}
