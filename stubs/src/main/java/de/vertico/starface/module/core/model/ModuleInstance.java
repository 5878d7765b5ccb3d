// Stand-in for the STARFACE PBX: a module instance, which keeps the values of the modulevariable rows.
package de.vertico.starface.module.core.model;

import standin.Db;

public class ModuleInstance {
    public void setInputValue(String name, String value, boolean valueByReference) {
        Db.update("UPDATE modulevariable SET value = ?, byreference = ? WHERE name = ?", value, valueByReference, name);
    }
}
