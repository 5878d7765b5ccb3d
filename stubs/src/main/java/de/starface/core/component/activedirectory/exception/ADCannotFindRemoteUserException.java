// Stand-in for the STARFACE PBX: an Active Directory login failure.
package de.starface.core.component.activedirectory.exception;

public class ADCannotFindRemoteUserException extends Exception {
    public ADCannotFindRemoteUserException(String message) {
        super(message);
    }
}
