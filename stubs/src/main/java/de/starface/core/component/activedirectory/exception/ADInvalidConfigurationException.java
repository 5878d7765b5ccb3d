// Stand-in for the STARFACE PBX: an Active Directory login failure.
package de.starface.core.component.activedirectory.exception;

public class ADInvalidConfigurationException extends Exception {
    public ADInvalidConfigurationException(String message) {
        super(message);
    }
}
