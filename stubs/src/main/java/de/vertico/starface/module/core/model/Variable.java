// Stand-in for the STARFACE PBX: a variable a module declares.
package de.vertico.starface.module.core.model;

public class Variable {
    private final boolean valueByReference;

    public Variable(boolean valueByReference) {
        this.valueByReference = valueByReference;
    }

    public boolean getValueByReference() {
        return valueByReference;
    }
}
