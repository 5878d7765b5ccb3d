// Stand-in for the STARFACE PBX: a variable a module declares.
package de.vertico.starface.module.core.model;

public class Variable {
    private final String name;
    private final boolean valueByReference;

    public Variable(String name, boolean valueByReference) {
        this.name = name;
        this.valueByReference = valueByReference;
    }

    public String getName() {
        return name;
    }

    public boolean getValueByReference() {
        return valueByReference;
    }
}
