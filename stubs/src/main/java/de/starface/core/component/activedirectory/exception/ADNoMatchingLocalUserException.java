// Stand-in for the STARFACE PBX: an Active Directory login failure.
package de.starface.core.component.activedirectory.exception;

public class ADNoMatchingLocalUserException extends Exception {
    public ADNoMatchingLocalUserException(String message) {
        super(message);
    }
}
