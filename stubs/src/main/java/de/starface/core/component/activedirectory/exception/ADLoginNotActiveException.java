// Stand-in for the STARFACE PBX: an Active Directory login failure.
package de.starface.core.component.activedirectory.exception;

public class ADLoginNotActiveException extends Exception {
    public ADLoginNotActiveException(String message) {
        super(message);
    }
}
