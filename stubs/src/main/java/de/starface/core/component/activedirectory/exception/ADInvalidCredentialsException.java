// Stand-in for the STARFACE PBX: an Active Directory login failure.
package de.starface.core.component.activedirectory.exception;

public class ADInvalidCredentialsException extends Exception {
    public ADInvalidCredentialsException(String message) {
        super(message);
    }
}
