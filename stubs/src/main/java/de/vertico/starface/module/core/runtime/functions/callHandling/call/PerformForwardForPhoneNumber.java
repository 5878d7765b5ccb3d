// Stand-in for the STARFACE PBX: its built-in forward function, here only its forward cases.
package de.vertico.starface.module.core.runtime.functions.callHandling.call;

public class PerformForwardForPhoneNumber {
    public enum ForwardCase {
        Always, Busy, Timeout
    }
}
